/*
 * Scores the privacy-statement and security-policy links together. Both URLs must be supplied,
 * both stored responses must have status 200, and the home page must link to each. Each stage
 * appends one message per failing link to Comment, so when both fail the comment holds two
 * sentences. One ReportResultInfo is inserted per call, with CensorInfo.Score only when both links
 * are found.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WI01010105 {

	public static void check(Profiles Profiles, Responses Responses, CensorInfo CensorInfo, String PrivacyUrl, String SecurityUrl) {
		if ((PrivacyUrl.length() == 0) || (SecurityUrl.length() ==0)) {
			ReportResultInfo ReportResultInfo = new ReportResultInfo();
			ReportResultInfo.CensorCode = CensorInfo.Code;
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;

			if (PrivacyUrl.length() == 0)
				ReportResultInfo.Comment+="檢核資訊未提供隱私權宣告連結。";
			
			if (SecurityUrl.length() == 0)
				ReportResultInfo.Comment+="檢核資訊未提供資訊安全政策連結。";

			Profiles.Open();
			Profiles.InsertReportResultInfo(ReportResultInfo);
			Profiles.Close();

			return;
		}
		Responses.Open();
		ResponseInfo PrivacyResponseInfo = Responses.Select(PrivacyUrl);
		// Both responses are read before either status is tested, so one result can report both
		// broken links.
		ResponseInfo SecurityResponseInfo = Responses.Select(SecurityUrl);
		Responses.Close();
		
		if ((PrivacyResponseInfo.StatusCode != 200) || (SecurityResponseInfo.StatusCode !=200)){
			
			ReportResultInfo ReportResultInfo = new ReportResultInfo();
			ReportResultInfo.CensorCode = CensorInfo.Code;
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			
			if (PrivacyResponseInfo.StatusCode != 200)
				ReportResultInfo.Comment+="網站隱私權宣告連結無效。";
			
			if (SecurityResponseInfo.StatusCode != 200)
				ReportResultInfo.Comment+="網站資訊安全政策連結無效。";

			Profiles.Open();
			Profiles.InsertReportResultInfo(ReportResultInfo);
			Profiles.Close();

			return;
		}
		
		Responses.Open();
		ResponseInfo HomeResponseInfo = Responses.Select(0);
		Responses.Close();

		boolean PrivacyInHomePage = false;
		boolean SecurityInHomePage = false;

		List<HtmlTag> AList = HtmlTag.GetList(HomeResponseInfo.Content, "a");
		for (HtmlTag A : AList) {

			String href = A.GetAttr("href").toLowerCase();
			
			if (href.length() == 0)
				continue;
			
			// Hrefs are resolved against the home page Location and compared whole and
			// case-insensitively with each URL; one href matching both URLs sets both flags.
			href = RequestTools.ConvertAbsoluteUrl(href, HomeResponseInfo.Location);
			
			if (href.equalsIgnoreCase(PrivacyUrl))
				PrivacyInHomePage = true;
			
			if (href.equalsIgnoreCase(SecurityUrl))
				SecurityInHomePage = true;
			
			// The scan stops early only once both links are seen; otherwise every anchor is
			// checked.
			if (PrivacyInHomePage && SecurityInHomePage)
				break;
		}
		
		ReportResultInfo ReportResultInfo = new ReportResultInfo();
		ReportResultInfo.CensorCode = CensorInfo.Code;
		if (PrivacyInHomePage && SecurityInHomePage) {
			ReportResultInfo.IsPass = 1;
			ReportResultInfo.Score = CensorInfo.Score;
		} else {
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			// Each missing link adds its own sentence, so the comment names which link is absent.
			if (!PrivacyInHomePage)
				ReportResultInfo.Comment += "網站首頁未檢測出隱私權宣告連結，請確定於檢核資訊提供的網址與網站上的連結一致。";
			
			if (!SecurityInHomePage)
				ReportResultInfo.Comment += "網站首頁未檢測出資訊安全政策連結，請確定於檢核資訊提供的網址與網站上的連結一致。";
		}

		Profiles.Open();
		Profiles.InsertReportResultInfo(ReportResultInfo);
		Profiles.Close();		
	}
}
