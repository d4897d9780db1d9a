/*
 * Scans the stored HTML responses on the home page's domain and flags each page that links to a
 * Word, Excel or PowerPoint file without also linking to any OpenDocument file. The URLs of
 * flagged pages are collected. One pass or fail result and that link list are then written to
 * profiles. Responses stay open for the whole scan, and profiles are opened only around the
 * inserts.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

public class C1WS03040401 {
	// 文件通用格式

	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
		responses.Open();
		int count = responses.Count();
		// The response at index 0 is taken as the home page, and every other page's domain must
		// match its domain, ignoring case.
		ResponseInfo homeResponseInfo = responses.Select(0);
		String homeDomain = RequestTools.GetDomain(homeResponseInfo.Location);

		ResponseInfo responseInfo;
		List<ReportResultLinkInfo> reportResultLinkInfoList = new ArrayList<ReportResultLinkInfo>();

		for (int i = 0; i < count; i++) {
			responseInfo = responses.Select(i);

			if (responseInfo.ContentType.contains("html") == false) {
				continue;
			}

			String domain = RequestTools.GetDomain(responseInfo.Location);

			if (domain.equalsIgnoreCase(homeDomain) == false) {
				continue;
			}

			boolean hasOffice = false;
			boolean hasOpenDocument = false;

			for (HtmlTag htmlTag : HtmlTag.GetList(responseInfo.Content, "a")) {
				// Lowercasing lets "/files/Plan.DOCX" match ".docx"; a query string such as "?v=1"
				// after the extension prevents a match.
				String href = htmlTag.GetAttr("href").toLowerCase();

				if (href.endsWith(".doc") || href.endsWith(".docx")) {
					hasOffice = true;
				}
				if (href.endsWith(".xls") || href.endsWith(".xlsx")) {
					hasOffice = true;
				}
				if (href.endsWith(".ppt") || href.endsWith(".pptx")) {
					hasOffice = true;
				}

				if (href.endsWith(".odt") || href.endsWith(".ods")) {
					hasOpenDocument = true;
				}
				if (href.endsWith(".odp") || href.endsWith(".odf")) {
					hasOpenDocument = true;
				}
			}

			// 頁面僅提供 Office 格式而無 OpenDocument 格式者列入
			if (hasOffice && !hasOpenDocument) {
				ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
				reportResultLinkInfo.CensorCode = censorInfo.Code;
				reportResultLinkInfo.Link = responseInfo.Url;
				reportResultLinkInfoList.add(reportResultLinkInfo);
			}
		}

		responses.Close();

		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;

		// A pass needs zero flagged pages and earns the full censor score; a single flagged page
		// fails the check with score 0.
		if (reportResultLinkInfoList.size() == 0) {
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		} else {
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "網站部分頁面供下載之文件未提供通用格式。";
		}

		profiles.Open();
		profiles.InsertReportResultInfo(reportResultInfo);
		// The link list is inserted even when it is empty.
		profiles.InsertReportResultLinkInfo(reportResultLinkInfoList);
		profiles.Close();
	}
}
