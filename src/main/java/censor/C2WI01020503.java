/*
 * Checks that every crawled HTML page on the home page's domain mentions officeCity. It walks all
 * stored responses by index and collects the URL of each page whose raw content lacks the text. It
 * then writes one summary result, followed by the list of failing links.
 */
package censor;

import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

public class C2WI01020503
{
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String officeCity)
	{
		responses.Open();
		
        int ResponsesCount = responses.Count();
		
		// The response at index 0 is treated as the home page, and its Location supplies the
		// domain to compare against.
		ResponseInfo HomeResponseInfo = responses.Select(0);
        
        String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
        
        List<ReportResultLinkInfo> ReportResultLinkInfoList = new ArrayList<ReportResultLinkInfo>();
        
        // Responses stay open for the whole loop, because Select(i) is called once per index.
        for(int i = 0; i < ResponsesCount; i++)
        {
        	ResponseInfo responseInfo = responses.Select(i);
        	
        	// Non-HTML responses and pages on other domains are skipped; they count neither as
        	// passes nor as failures.
        	if(responseInfo.ContentType.contains("html") == true)
        	{
        		String Domain = RequestTools.GetDomain(responseInfo.Location);
        		
        		if(Domain.equalsIgnoreCase(HomeDomain) == true)
        		{
        			// This is a plain case-sensitive substring search over the raw content, so the
        			// city name inside markup or scripts also counts.
        			boolean IsPass = responseInfo.Content.contains(officeCity);
        			
        			if(IsPass == false)
        			{
        				ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
        				
        				reportResultLinkInfo.CensorCode = censorInfo.Code;
        				reportResultLinkInfo.Link = responseInfo.Url;
        				
        				ReportResultLinkInfoList.add(reportResultLinkInfo);
        			}
        		}
        	}
        }
        
		responses.Close();
		
		profiles.Open();
		
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		
        reportResultInfo.CensorCode = censorInfo.Code;
        
		// The item passes only when no page failed. For example, one failing page out of fifty
		// still gives a score of 0.
		if(ReportResultLinkInfoList.size() == 0)
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "網站部分頁面未提供縣市名";
		}
		
		profiles.InsertReportResultInfo(reportResultInfo);
		
		// The link list is inserted after the summary row, even when it is empty.
		profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
		
		profiles.Close();
	}
}
