/*
 * Decides whether the site offers social-share links and records a pass or fail result for one
 * censor item. The domain of the first stored response counts as the home domain. Only HTML
 * responses on that domain are scanned for share-URL fragments, and the outcome is written as a
 * ReportResultInfo through profiles.
 */
package censor;

import code.RequestTools;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1EP01050101 {

	public C1EP01050101() {
	}
	
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {

		responses.Open();

		int ResponsesCount = responses.Count();

		ResponseInfo HomeResponseInfo = responses.Select(0);
		// Response 0 is taken as the home page, and its Location fixes which domain counts, so
		// pages from other hosts are skipped below.
		String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
		boolean IsPass = false;
		for( int i = 0; i < ResponsesCount; i++) {
			ResponseInfo responseInfo = responses.Select(i);
			if( responseInfo.ContentType.toLowerCase().contains("html")==false )
				continue;
			String Domain = RequestTools.GetDomain(responseInfo.Location);
			if( !Domain.equalsIgnoreCase(HomeDomain) )
				continue;
			// Content is lowercased before matching, so the fragments must stay lowercase. One hit
			// is enough, and the loop stops after the page that produced it.
			if( responseInfo.Content.toLowerCase().contains("facebook.com/share") )
				IsPass = true;
			if( responseInfo.Content.toLowerCase().contains("google.com/share") )
				IsPass = true;
			if( responseInfo.Content.toLowerCase().contains("plus.google.com") )
				IsPass = true;
			if( responseInfo.Content.toLowerCase().contains("plurk.com/?qualifier=share") )
				IsPass = true;
			if( responseInfo.Content.toLowerCase().contains("twitter.com/home/?status") )
				IsPass = true;
			if( responseInfo.Content.toLowerCase().contains("www.addtoany.com/share") )
				IsPass = true;
			if( responseInfo.Content.toLowerCase().contains("addthis.com") )
				IsPass = true;
			if( IsPass )
				break;
		}
		responses.Close();

		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		// A pass earns the full score configured for this censor item, while a fail scores zero
		// and carries an explanatory comment.
		if( IsPass ) {
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else {
			reportResultInfo.IsPass  = 0;
			reportResultInfo.Score   = 0;
			reportResultInfo.Comment = "網站未檢測出社群網路媒體分享功能，若有提供，請於自評中提出。";
		}
		profiles.Open();
		profiles.InsertReportResultInfo(reportResultInfo);
		profiles.Close();
	}
}
