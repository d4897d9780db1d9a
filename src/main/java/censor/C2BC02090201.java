/*
 * Validates the home page HTML through HtmlCheckInfo and writes exactly one result. The URL comes
 * from the Location of stored response 0. A pass needs a true state and zero errors. A nonzero
 * error count fails with that count and a checker link. A false state with no errors is reported
 * as a timeout.
 */
package censor;

import code.HtmlCheckInfo;
import code.WebSettings;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2BC02090201 {
	// 網站HTML檢測

	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
		responses.Open();
		ResponseInfo responseInfo = responses.Select(0);
		String url = responseInfo.Location;
		responses.Close();

		// profiles stays open across the whole validation and is closed only after the single
		// insert at the end.
		profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;

		try {
			HtmlCheckInfo htmlCheckInfo = new HtmlCheckInfo(url);

			if (htmlCheckInfo.state && htmlCheckInfo.error == 0) {
				reportResultInfo.IsPass = 1;
				reportResultInfo.Score = censorInfo.Score;
			} else if (htmlCheckInfo.error != 0) {
				reportResultInfo.IsPass = 0;
				reportResultInfo.Score = 0;
				reportResultInfo.Comment = "檢測出 " + htmlCheckInfo.error + "個錯誤，建議使用W3C Html Checker檢測工具，以確保網站符合國際通用標準，提高網站跨瀏覽器相容性。" + String.format("[<a href=\"%s\" target=\"_blank\">相關連結</a>]", htmlCheckInfo.url);
			} else {
				reportResultInfo.IsPass = 0;
				reportResultInfo.Score = 0;
				reportResultInfo.Comment = "檢測逾時，請機關使用下方W3C Html Checker檢測工具連結，自我檢核其檢測結果並提交於自評中。" + String.format("[<a href=\"%s\" target=\"_blank\">相關連結</a>]", htmlCheckInfo.url);
			}

		} catch (Exception ex) {
			WebSettings.Log("Error: C2BC02090201 ex:" + ex.toString());
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "檢測逾時，請機關使用下方W3C Html Checker檢測工具連結，自我檢核其檢測結果並提交於自評中。" + String.format("[<a href=\"%s\" target=\"_blank\">相關連結</a>]", url);
		}

		profiles.InsertReportResultInfo(reportResultInfo);
		profiles.Close();
	}
}
