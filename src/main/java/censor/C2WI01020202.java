/*
 * Scores a Contact Us naming item. It loads the stored response for the given URL and passes when
 * any of that page's title tags contains "Contact Us", ignoring case. Only codes starting with "5"
 * are scored, and they write exactly one result row; any other code returns without recording
 * anything.
 */
package censor;

import code.HtmlTag;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2WI01020202
{
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String contactUsUrl)
	{
		responses.Open();
		
		// The response is looked up before the code check, so it is read even when no result will
		// be recorded.
		ResponseInfo ContactUsResponseInfo = responses.Select(contactUsUrl);
        
		responses.Close();
		
		if(censorInfo.Code.startsWith("5") == true)
		{
			boolean IsPass = false;
			
			String[] ContactStrings = {"Contact Us"};
			
			for(HtmlTag tag : HtmlTag.GetList(ContactUsResponseInfo.Content, "title"))
			{
				for(String contact : ContactStrings)
				{
					// Both sides are lowercased before the substring test, so a title such as
					// "CONTACT US | Agency" matches.
					if(tag.GetText().toLowerCase().contains(contact.toLowerCase()) == true)
					{
						IsPass = true;
						
						break;
					}
				}
				
				if(IsPass == true)
				{
					break;
				}
			}
			
			profiles.Open();
			
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			
	        reportResultInfo.CensorCode = censorInfo.Code;
	        
			if(IsPass == true)
			{
				reportResultInfo.IsPass = 1;
				reportResultInfo.Score = censorInfo.Score;
			}
			else
			{
				reportResultInfo.IsPass = 0;
				reportResultInfo.Score = 0;
				reportResultInfo.Comment = "意見信箱英文版命名非「Contact Us」";
			}
			
			profiles.InsertReportResultInfo(reportResultInfo);
			
			profiles.Close();
			
			return;
		}
	}
}
