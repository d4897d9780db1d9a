/*
 * Finds same-domain HTML pages among the stored responses whose content yields no date, then
 * writes one pass or fail result plus the list of those page links. Stored response 0 is the home
 * page, and its domain defines which pages count. responses stays open for the whole scan and is
 * closed before profiles is opened for both inserts.
 */
package censor;

import code.HtmlTools;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

public class C2WC03020401 {
	// 機關網站內容更新日期註記

	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
		responses.Open();
		// Count is read once, and indices 0 to count minus 1 are scanned, so the home page itself
		// is checked too.
		int count = responses.Count();
		ResponseInfo homeResponseInfo = responses.Select(0);
		String homeDomain = RequestTools.GetDomain(homeResponseInfo.Location);

		ResponseInfo responseInfo;
		List<ReportResultLinkInfo> reportResultLinkInfoList = new ArrayList<ReportResultLinkInfo>();

		for (int i = 0; i < count; i++) {
			responseInfo = responses.Select(i);

			// The match is case-sensitive, and pages whose content type lacks "html", such as
			// images or documents, are skipped.
			if (responseInfo.ContentType.contains("html") == false) {
				continue;
			}

			// 排除其他網域
			String domain = RequestTools.GetDomain(responseInfo.Location);

			// Pages whose domain differs from the home page's domain, compared ignoring case, are
			// left out of the result.
			if (domain.equalsIgnoreCase(homeDomain) == false) {
				continue;
			}

			// 盤查日期
			List<Date> dateList = HtmlTools.GetBCDateList(responseInfo.Content);
			// A single recognized date is enough to count as annotated; which text qualifies is
			// decided by HtmlTools.GetBCDateList.
			boolean isMatch = dateList.size() > 0;

			if (isMatch == false) {
				ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
				reportResultLinkInfo.CensorCode = censorInfo.Code;
				reportResultLinkInfo.Link = responseInfo.Url;
				reportResultLinkInfoList.add(reportResultLinkInfo);
			}
		}

		responses.Close();

		profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;

		if (reportResultLinkInfoList.size() == 0) {
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		} else {
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "網站部分頁面未註明更新日期";
		}

		profiles.InsertReportResultInfo(reportResultInfo);
		// The link list is inserted even when it is empty, which is the passing case.
		profiles.InsertReportResultLinkInfo(reportResultLinkInfoList);
		profiles.Close();
	}
}
