/*
 * Validates the home page CSS through CSSValidatorInfo and writes one result, following the same
 * decision rules as the HTML check. The home URL comes from the Location of stored response 0.
 * Validation runs before profiles is opened, and there is no catch. An exception from the
 * validator therefore propagates and nothing is written.
 */
package censor;

import code.CSSValidatorInfo;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2BC02090202 {
	// 網站CSS檢測

	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
		responses.Open();
		ResponseInfo responseInfo = responses.Select(0);
		responses.Close();

		String url = responseInfo.Location;
		CSSValidatorInfo cssValidatorInfo = new CSSValidatorInfo(url);

		profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;

		// A true state with 0 errors passes. An error count of 3 fails and reports "3". A false
		// state with 0 errors is reported as a timeout.
		if (cssValidatorInfo.state && cssValidatorInfo.error == 0) {
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		} else if (cssValidatorInfo.error != 0) {
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "檢測出 " + cssValidatorInfo.error + "個錯誤，建議使用W3C CSS Validator檢測工具，以確保網站符合國際通用標準，提高網站跨瀏覽器相容性。" + String.format("[<a href=\"%s\" target=\"_blank\">相關連結</a>]", cssValidatorInfo.url);
		} else {
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "檢測逾時，請機關使用下方W3C CSS Validator檢測工具連結，自我檢核其檢測結果並提交於自評中。" + String.format("[<a href=\"%s\" target=\"_blank\">相關連結</a>]", cssValidatorInfo.url);
		}

		profiles.InsertReportResultInfo(reportResultInfo);
		profiles.Close();
	}
}
