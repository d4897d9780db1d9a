/*
 * Scores the office postal code and address against the home page. The postal code must be a 5- or
 * 6-character integer, and for codes not starting with 5 the address must name a county or city
 * followed by a district-level unit. Both strings must then appear in the content of the first
 * stored response. Each failing stage writes a zero-score result and returns, so every call stores
 * exactly one ReportResultInfo through profiles.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WI01010107
{
	/**
	 * 檢查機關郵遞區號及地址格式, 並確認網站首頁是否含有該郵遞區號及地址
	 */
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String officeAddress, String PostalCode)
	{

		System.out.println("C1WI01010107.PostalCode:["+PostalCode+"]");
		boolean AddressIsPass = false;
		//確認郵遞區號五碼或六碼是否為數字格式正確
		try
		{
			// parseInt runs before the length test, so non-numeric input lands in the catch and
			// leaves AddressIsPass false; for example 10048 parses and has length 5, so it passes,
			// while 1004 parses but fails the length rule.
			Integer.parseInt(PostalCode);
			if (PostalCode.length()==5 || PostalCode.length()==6)
				AddressIsPass = true;
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		if (!AddressIsPass)
		{
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			reportResultInfo.CensorCode = censorInfo.Code;
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "機關地址資訊郵遞區號填寫不正確。";
			profiles.Open();
			profiles.InsertReportResultInfo(reportResultInfo);
			profiles.Close();
			System.out.println("C1WI01010107.機關地址資訊郵遞區號填寫不正確:"+PostalCode);
			return;
		}		
		
		//非5開頭的項目需檢查地址是否含有縣市及鄉市鎮區
		if(!censorInfo.Code.startsWith("5")){
			officeAddress=officeAddress.trim();		
			AddressIsPass = false;
			String[] CityStrings={"縣","市"};
			String[] AreaStrings={"市","鎮","鄉","區"};
	
			// Only the first of 縣 or 市 found in the address is tried, because both branches break
			// out of searchCity; 臺北市中正區 has no 縣, so 市 is used, and the text after it contains 區.
			searchCity:for(String City : CityStrings)
			{
				if(officeAddress.contains(City))
				{
					for(String Area:AreaStrings)
					{
						if(officeAddress.substring(officeAddress.indexOf(City)+1).contains(Area))
						{
							AddressIsPass = true;
							break searchCity;
						}
					}
					break searchCity;
				}
			}
		}else{
			AddressIsPass = true;
		}
		
		
		if(!AddressIsPass)
		{
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			reportResultInfo.CensorCode = censorInfo.Code;
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "機關地址資訊不完整(未包含縣市或鄉市鎮區資訊)。";
			profiles.Open();
			profiles.InsertReportResultInfo(reportResultInfo);
			profiles.Close();

			return;
		}
		

		responses.Open();
		ResponseInfo HomeResponseInfo = responses.Select(0);
		responses.Close();

		// Both matches ignore case, and the whole address must appear in the page as one
		// contiguous string.
		boolean HasPostcode = HomeResponseInfo.Content.toLowerCase().contains(PostalCode.toLowerCase());
		boolean HasAddress = HomeResponseInfo.Content.toLowerCase().contains(officeAddress.toLowerCase().trim());

		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		if(HasPostcode && HasAddress)
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			// When both are missing, the two messages are appended one after the other.
			if(!HasPostcode)
				reportResultInfo.Comment += "網站首頁未檢測出機關郵遞區號資訊，請確定於檢核資訊提供的郵遞區號與網站上的資訊一致。";
			if(!HasAddress)
				reportResultInfo.Comment += "網站首頁未檢測出機關地址資訊，請確定於檢核資訊提供的地址與網站上的資訊一致。";
		}
		profiles.Open();
		profiles.InsertReportResultInfo(reportResultInfo);
		profiles.Close();
	}
}
