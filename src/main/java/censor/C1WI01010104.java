/*
 * Scores the open-data declaration link. The supplied URL must be non-empty, its stored response
 * must have status 200, and some home page anchor must resolve to exactly that URL. Every path
 * inserts one ReportResultInfo, with full CensorInfo.Score only on the final success.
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

public class C1WI01010104 {

	public static void check(Profiles Profiles, Responses Responses, CensorInfo CensorInfo, String OpenDataDimUrl) {
		
		//這條目檢測政府網站開放資料開放宣告連結，有開放資料開放宣告連結給分，未填提供檢核資料給0分
		if (OpenDataDimUrl.length() == 0) {
			ReportResultInfo ReportResultInfo = new ReportResultInfo();
			ReportResultInfo.CensorCode = CensorInfo.Code;
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			ReportResultInfo.Comment = "檢核資訊未提供政府網站資料開放宣告連結。";

			Profiles.Open();
			Profiles.InsertReportResultInfo(ReportResultInfo);
			Profiles.Close();

			return;
		}
		
		Responses.Open();
		// Looked up by URL, while the home page below is looked up by index 0.
		ResponseInfo OpenDataDimResponseInfo = Responses.Select(OpenDataDimUrl);
		Responses.Close();

		if (OpenDataDimResponseInfo.StatusCode != 200) {
			Profiles.Open();
			
			ReportResultInfo ReportResultInfo = new ReportResultInfo();
			ReportResultInfo.CensorCode = CensorInfo.Code;
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			ReportResultInfo.Comment = "政府網站開放資料開放宣告連結無效。";

			Profiles.InsertReportResultInfo(ReportResultInfo);
			Profiles.Close();

			return;
		}

		Responses.Open();
		ResponseInfo HomeResponseInfo = Responses.Select(0);
		
		Responses.Close();

		boolean InHomePage = false;

		List<HtmlTag> AList = HtmlTag.GetList(HomeResponseInfo.Content, "a");
		for (HtmlTag A : AList) {

			String href = A.GetAttr("href").toLowerCase();
			
			// Empty hrefs are skipped before resolution.
			if (href.length() == 0)
				continue;
			
			// Relative links are resolved against the home page Location before the whole-string,
			// case-insensitive comparison, so a trailing slash or extra query in either URL
			// prevents a match.
			href = RequestTools.ConvertAbsoluteUrl(href, HomeResponseInfo.Location);

			if ( href.equalsIgnoreCase(OpenDataDimUrl))
			{
				InHomePage = true;
				break;
			}
		}
		
		ReportResultInfo ReportResultInfo = new ReportResultInfo();
		ReportResultInfo.CensorCode = CensorInfo.Code;
		if (InHomePage) {
			ReportResultInfo.IsPass = 1;
			ReportResultInfo.Score = CensorInfo.Score;
		} else {
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			ReportResultInfo.Comment = "網站首頁未檢測出政府網站開放資料宣告連結，請確定於檢核資訊提供的網址與網站上的連結一致。";
		}

		Profiles.Open();
		Profiles.InsertReportResultInfo(ReportResultInfo);
		Profiles.Close();		
	}
}
