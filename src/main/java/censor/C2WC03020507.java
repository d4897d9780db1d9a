/*
 * Checks the open data declaration link and writes one result on every path. An empty link fails,
 * and so does a stored response for it whose status is not 200. A link that no home-page anchor
 * resolves to also fails. Each failure has its own comment. Only a home-page anchor resolving to
 * the declaration URL passes. responses is reopened for each lookup, and profiles is opened only
 * around the insert.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2WC03020507 {
	// 網站所提整體開放資料集數

	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String openDataDimUrl) {
		if (openDataDimUrl.length() == 0) {
			profiles.Open();
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			reportResultInfo.CensorCode = censorInfo.Code;
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "未提供政府網站資料開放宣告連結";
			profiles.InsertReportResultInfo(reportResultInfo);
			profiles.Close();
			return;
		}

		responses.Open();
		// The declaration URL must already have been fetched; its stored status alone decides
		// validity.
		ResponseInfo openDataDimResponseInfo = responses.Select(openDataDimUrl);
		responses.Close();

		if (openDataDimResponseInfo.StatusCode != 200) {
			profiles.Open();
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			reportResultInfo.CensorCode = censorInfo.Code;
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "政府網站開放資料開放宣告連結無效";
			profiles.InsertReportResultInfo(reportResultInfo);
			profiles.Close();
			return;
		}

		responses.Open();
		// Stored response 0 is taken as the home page whose anchors are searched.
		ResponseInfo homeResponseInfo = responses.Select(0);
		responses.Close();

		boolean inHomePage = false;

		// 首頁中是否有連至宣告網址的連結
		for (HtmlTag htmlTag : HtmlTag.GetList(homeResponseInfo.Content, "a")) {
			// The href is lowercased before resolution and compared ignoring case later, so case
			// differences still match.
			String link = htmlTag.GetAttr("href").toLowerCase();
			if (link.length() == 0) {
				continue;
			}

			// Relative hrefs are resolved against the home page Location so they can be compared
			// with the absolute declaration URL. Apart from case the comparison is exact, so a
			// trailing-slash difference does not match.
			link = RequestTools.ConvertAbsoluteUrl(link, homeResponseInfo.Location);

			if (link.equalsIgnoreCase(openDataDimUrl)) {
				inHomePage = true;
				// The first matching anchor ends the scan.
				break;
			}
		}

		profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;

		if (inHomePage == true) {
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		} else {
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "網站首頁未提供政府網站開放資料宣告連結";
		}

		profiles.InsertReportResultInfo(reportResultInfo);
		profiles.Close();
	}
}
