/*
 * Scores how the site-search page is named, with one branch per language. Codes starting with "1",
 * "2" or "3" expect a Chinese phrase in the page title, and codes starting with "5" expect
 * "Search". In both branches an empty searchUrl passes at full score without any lookup. Each
 * branch writes exactly one ReportResultInfo and returns. Codes with any other leading digit
 * record nothing. Responses are opened only around the single Select, and profiles only around the
 * insert.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2WI01020401
{
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String searchUrl)
	{
		// Only the first character of the code picks the branch, so "1", "2" and "3" codes share
		// the same rule.
		if((censorInfo.Code.startsWith("1") == true) || (censorInfo.Code.startsWith("2") == true) || (censorInfo.Code.startsWith("3") == true))
		{
			// searchUrl must be non-null; an empty string means there is no search page to judge
			// and is scored as a pass.
			if(searchUrl.length() == 0)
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
			
			ResponseInfo SearchResponseInfo = responses.Select(searchUrl);
        
			responses.Close();
			
	        // The host is compared with equalsIgnoreCase, so case differences in the domain do not
	        // matter. On this path the fetched response is never inspected.
	        String SearchUrlDomain = RequestTools.GetDomain(searchUrl);
	        
	        // A search delegated to Google counts as passing
	        if(SearchUrlDomain.equalsIgnoreCase("www.google.com.tw") == true)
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
	        
			boolean IsPass = false;
			
			String[] SearchStrings = {"全站搜尋"};
			
			// The title check uses a lowercased substring, so any title that contains the phrase
			// anywhere passes.
			for(HtmlTag tag : HtmlTag.GetList(SearchResponseInfo.Content, "title"))
			{
				for(String search : SearchStrings)
				{
					if(tag.GetText().toLowerCase().contains(search.toLowerCase()) == true)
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
				// A failure carries a fixed comment naming the expected phrase and a score of
				// zero.
				reportResultInfo.Comment = "網站全站搜尋功能，命名非「全站搜尋」";
			}
			
			profiles.InsertReportResultInfo(reportResultInfo);
			
			profiles.Close();
			
			return;
		}
		
		// The English branch has no domain exception, so every non-empty search URL is judged by
		// its title alone.
		if(censorInfo.Code.startsWith("5") == true)
		{
			if(searchUrl.length() == 0)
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
			
			ResponseInfo SearchResponseInfo = responses.Select(searchUrl);
        
			responses.Close();
			
			boolean IsPass = false;
			
			String[] SearchStrings = {"Search"};
			
			// Because the test is a substring match after lowercasing, titles like "Site Search
			// Results" pass.
			for(HtmlTag tag : HtmlTag.GetList(SearchResponseInfo.Content, "title"))
			{
				for(String search : SearchStrings)
				{
					if(tag.GetText().toLowerCase().contains(search.toLowerCase()) == true)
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
				reportResultInfo.Comment = "網站全站搜尋功能，命名非「Search」";
			}
			
			profiles.InsertReportResultInfo(reportResultInfo);
			
			profiles.Close();
			
			return;
		}
	}
}
