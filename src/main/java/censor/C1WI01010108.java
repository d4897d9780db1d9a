/*
 * Checks that the home page, taken as the first stored response, shows the office telephone. The
 * number must appear exactly as given or, for codes not starting with 5, rewritten into the
 * (oo)oooo-oooo form; one pass or fail result is stored.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WI01010108
{
	/**
	 * The website provides contact telephone number in the format (oo)oooo-oooo.
	 */	
	
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String officeTelephone)
	{
		
		//1. 網站首頁判斷
		responses.Open();
		ResponseInfo HomeResponseInfo = responses.Select(0);
		responses.Close();
		
		
		
		boolean IsPass = HomeResponseInfo.Content.contains(officeTelephone);
		//檢查機關格式 (oo)oooo-oooo
		//5開頭的項目不另外檢查格式
		if (!IsPass && !censorInfo.Code.startsWith("5"))
		{
			String OtherOfficeTelephone="";
			// Only a number with exactly two hyphens is rewritten, e.g. 02-1234-5678 becomes
			// (02)1234-5678; any other shape keeps the failed exact-match result.
			String[] OfficeTelephoneArray = officeTelephone.split("-");

			//檢查電話是否以"-"分為三段
			if(OfficeTelephoneArray.length==3)
			{
				//組成 (oo)oooo-oooo格式字串
				OtherOfficeTelephone = String.format("(%s)%s-%s", OfficeTelephoneArray[0], OfficeTelephoneArray[1], OfficeTelephoneArray[2]);
				//檢查是否有符合
				IsPass = HomeResponseInfo.Content.contains(OtherOfficeTelephone);
			}
		}
		
		//2. 記錄結果
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		if (IsPass)
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;

			// The message mentions the bracketed format only for codes that went through the
			// rewrite step.
			if(!censorInfo.Code.startsWith("5"))
				reportResultInfo.Comment = "網站首頁未檢測出機關聯絡電話資訊，請確定於檢核資訊提供的聯絡電話與網站上的資訊一致，並確認格式是否為 (oo)oooo-oooo。";
			else
				reportResultInfo.Comment = "網站首頁未檢測出機關聯絡電話資訊，請確定於檢核資訊提供的聯絡電話與網站上的資訊一致。";
		}
		profiles.Open();
		profiles.InsertReportResultInfo(reportResultInfo);
		profiles.Close();
	}
}
