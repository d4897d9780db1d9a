/*
 * Decides whether an RSS link is valid in two steps. A response whose content type contains "xml"
 * passes at once; otherwise it passes only if some title tag contains "RSS", ignoring case. test
 * applies this rule to a RequestObject and only returns the boolean. check applies the same rule
 * to a stored response and records one result. Unlike its neighbours, check does not branch on the
 * code prefix, so every code is scored.
 */
package censor;

import code.HtmlTag;
import code.RequestObject;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2WI01020403
{
	public static boolean test(RequestObject requestObject)
	{
		// The content-type test is a case-sensitive substring check, so "application/rss+xml"
		// passes here without any title parsing.
		boolean IsPass = requestObject.ContentType.contains("xml");
		
		if(IsPass == false)
		{
			String[] RssStrings = {"RSS"};
			
			for(HtmlTag tag : HtmlTag.GetList(requestObject.Content, "title"))
			{
				for(String rss : RssStrings)
				{
					if(tag.GetText().toLowerCase().contains(rss.toLowerCase()) == true)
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
		}
		
		return IsPass;
	}
	
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String rssUrl)
	{
		// An empty rssUrl records a full-score pass and skips the lookup.
		if(rssUrl.length() == 0)
		{
			profiles.Open();
			
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			
			reportResultInfo.CensorCode = censorInfo.Code;
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
			
			profiles.InsertReportResultInfo(reportResultInfo);
			
			profiles.Close();
			
			return;
		}
		
		responses.Open();
		
		ResponseInfo RssResponseInfo = responses.Select(rssUrl);
        
		responses.Close();
		
		// This is the same two-step rule as test, applied to the ResponseInfo fields.
		boolean IsPass = RssResponseInfo.ContentType.contains("xml");
		
		if(IsPass == false)
		{
			String[] RssStrings = {"RSS"};
			
			for(HtmlTag tag : HtmlTag.GetList(RssResponseInfo.Content, "title"))
			{
				for(String rss : RssStrings)
				{
					if(tag.GetText().toLowerCase().contains(rss.toLowerCase()) == true)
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
			reportResultInfo.Comment = "網站RSS連結，命名非「RSS」";
		}
		
		profiles.InsertReportResultInfo(reportResultInfo);
		
		profiles.Close();
	}
}
