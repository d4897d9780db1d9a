/*
 * Records a single pass or fail result for the online service link item. An empty link, or a
 * stored response for that link whose status is not 200, writes a failing result with zero score
 * and an explanatory comment, then returns early. Otherwise the censor's full score is written.
 * Every path opens profiles only around its one insert.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WS03040303 {
	// 線上服務連結

	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String onlineUrl) {
		// onlineUrl must be non-null; an empty string fails the item before any stored response is
		// looked up.
		if (onlineUrl.length() == 0) {
			profiles.Open();
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			reportResultInfo.CensorCode = censorInfo.Code;
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "未提供線上服務連結";
			profiles.InsertReportResultInfo(reportResultInfo);
			profiles.Close();
			return;
		}

		responses.Open();
		// The link must already have been fetched into responses; only its stored status is
		// examined here.
		ResponseInfo onlineResponseInfo = responses.Select(onlineUrl);
		responses.Close();

		// Only exactly 200 passes, so a redirect such as 301 or an error such as 404 counts as an
		// invalid link.
		if (onlineResponseInfo.StatusCode != 200) {
			profiles.Open();
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			reportResultInfo.CensorCode = censorInfo.Code;
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "線上服務連結無效";
			profiles.InsertReportResultInfo(reportResultInfo);
			profiles.Close();
			return;
		}

		profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		reportResultInfo.IsPass = 1;
		reportResultInfo.Score = censorInfo.Score;
		profiles.InsertReportResultInfo(reportResultInfo);
		profiles.Close();
	}
}
