/*
 * Scores the security-policy requirement across the stored pages rather than just the home page.
 * check rejects an empty URL, or one whose stored response is not status 200. It then examines
 * every stored HTML response on the home page's domain: a page passes if its content contains one
 * of two security keywords or it has a link resolving to the policy URL. Each failing page is
 * recorded as a ReportResultLinkInfo, and the item passes only if none fail. test applies the same
 * per-page rule to a single RequestObject.
 */
package censor;

import code.HtmlTag;
import code.RequestObject;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

public class C1WI01010106 {

	public static boolean test(RequestObject RequestObject, String SecurityUrl) {
		boolean IsPass = false;
		
		// A plain substring search over the raw content, so either phrase appearing anywhere, even
		// inside markup or scripts, passes the page without looking at links.
		String[] SecurityStrings = new String[] { "資訊安全", "安全政策"};
		
		for (String security : SecurityStrings ){
			if (RequestObject.Content.contains(security)) {
				IsPass = true;
				break;
			}
		}
		
		if (!IsPass) {
			List<HtmlTag> AList = HtmlTag.GetList(RequestObject.Content, "a");
			for (HtmlTag A : AList) {
				String href = A.GetAttr("href");
				// Fragment, javascript:, mailto: and tel: hrefs, and ones starting with a
				// backslash and quote, are skipped before resolution.
				if ((href.length() == 0) || href.startsWith("#") || href.toLowerCase().startsWith("javascript:") || href.toLowerCase().startsWith("mailto:") || href.toLowerCase().startsWith("tel:") || href.toLowerCase().startsWith("\\\"")) {
					continue;
				}

				href = RequestTools.ConvertAbsoluteUrl(href, RequestObject.Location);

				if (href.equalsIgnoreCase(SecurityUrl)) {
					IsPass = true;
					break;
				}
			}
		}
		
		return IsPass;
	}

	public static void check(Profiles Profiles, Responses Responses, CensorInfo CensorInfo, String SecurityUrl) {
		if (SecurityUrl.length() == 0) {
			Profiles.Open();

			ReportResultInfo ReportResultInfo = new ReportResultInfo();
			ReportResultInfo.CensorCode = CensorInfo.Code;
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			ReportResultInfo.Comment = "未提供資訊安全政策連結";

			Profiles.InsertReportResultInfo(ReportResultInfo);
			Profiles.Close();

			return;
		}

		Responses.Open();
		ResponseInfo SecurityResponseInfo = Responses.Select(SecurityUrl);
		Responses.Close();
		if (SecurityResponseInfo.StatusCode != 200) {
			
			Profiles.Open();
			
			ReportResultInfo ReportResultInfo = new ReportResultInfo();
			ReportResultInfo.CensorCode = CensorInfo.Code;
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			ReportResultInfo.Comment = "網站資訊安全政策連結無效";
			
			Profiles.InsertReportResultInfo(ReportResultInfo);
			Profiles.Close();

			return;
		}

		// Responses stays open from here to the end of the loop because Count and each Select(i)
		// are read while iterating.
		Responses.Open();
		int ResponsesCount = Responses.Count();
		ResponseInfo HomeResponseInfo = Responses.Select(0);
		String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);

		List<ReportResultLinkInfo> ReportResultLinkInfoList = new ArrayList<ReportResultLinkInfo>();
		for (int i = 0; i < ResponsesCount; i++) {
			ResponseInfo ResponseInfo = Responses.Select(i);

			// The content-type test is a case-sensitive substring, so "text/html" and
			// "application/xhtml+xml" both qualify; pages on other domains are neither checked nor
			// listed.
			if (ResponseInfo.ContentType.contains("html")) {
				String Domain = RequestTools.GetDomain(ResponseInfo.Location);
				if (Domain.equalsIgnoreCase(HomeDomain)) {
					
					boolean IsPass = false;
					
					
					String[] SecurityStrings = new String[] { "資訊安全", "安全政策"};
					
					for (String security : SecurityStrings ){
						if (ResponseInfo.Content.contains(security)) {
							IsPass = true;
							break;
						}
					}
					
					if (!IsPass) {
						List<HtmlTag> AList = HtmlTag.GetList(ResponseInfo.Content, "a");
						for (HtmlTag A : AList) {
							String href = A.GetAttr("href");
							if ((href.length() == 0) || href.startsWith("#") || href.toLowerCase().startsWith("javascript:") || href.toLowerCase().startsWith("mailto:") || href.toLowerCase().startsWith("tel:") || href.toLowerCase().startsWith("\\\"")) {
								continue;
							}

							href = RequestTools.ConvertAbsoluteUrl(href, ResponseInfo.Location);

							if (href.equalsIgnoreCase(SecurityUrl)) {
								IsPass = true;
								break;
							}
						}
					}

					if (!IsPass) {
						ReportResultLinkInfo ReportResultLinkInfo = new ReportResultLinkInfo();
						ReportResultLinkInfo.CensorCode = CensorInfo.Code;
						// The page's Url, not its Location, is recorded.
						ReportResultLinkInfo.Link = ResponseInfo.Url;

						ReportResultLinkInfoList.add(ReportResultLinkInfo);
					}
				}
			}
		}
		Responses.Close();

		Profiles.Open();
		ReportResultInfo ReportResultInfo = new ReportResultInfo();
		ReportResultInfo.CensorCode = CensorInfo.Code;
		// If no stored page qualifies, the list is empty and the item passes.
		if (ReportResultLinkInfoList.size() == 0) {
			ReportResultInfo.IsPass = 1;
			ReportResultInfo.Score = CensorInfo.Score;
		} else {
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			ReportResultInfo.Comment = "網站部分頁面未檢測到資訊安全政策資訊";
		}
		Profiles.InsertReportResultInfo(ReportResultInfo);
		// The failing-page list is inserted even when empty, after the summary row.
		Profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
		Profiles.Close();
	}
}
