/*
 * Scores the FAQ page naming. For codes starting with "5", it reads the stored response for
 * questionUrl and looks for a title containing "FAQs", ignoring case. It then writes one result:
 * the full score on a match, or zero with a fixed comment otherwise. Codes with any other prefix
 * record nothing.
 */
package censor;

import code.HtmlTag;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2WI01020203
{
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String questionUrl)
	{
		responses.Open();
		
		ResponseInfo QuestionResponseInfo = responses.Select(questionUrl);
        
		responses.Close();
		
		if(censorInfo.Code.startsWith("5") == true)
		{
			boolean IsPass = false;
			
			String[] FAQsStrings = {"FAQs"};
			
			// The first title containing the phrase sets the flag and breaks both loops, so later
			// titles are never examined.
			for(HtmlTag tag : HtmlTag.GetList(QuestionResponseInfo.Content, "title"))
			{
				for(String faq : FAQsStrings)
				{
					if(tag.GetText().toLowerCase().contains(faq.toLowerCase()) == true)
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
				reportResultInfo.Comment = "常見問答英文版命名非「FAQs」";
			}
			
			profiles.InsertReportResultInfo(reportResultInfo);
			
			profiles.Close();
			
			return;
		}
	}
}
