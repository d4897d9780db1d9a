/*
 * Scores the public declaration item from a manually filled report parameter whose name matches
 * the censor code, ignoring case. Only the first matching parameter is used.
 */
package censor;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;

public class C2BC01090102 {
	// 公開宣言內容

	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
		profiles.Open();
		List<ReportParameterInfo> reportParameterInfoList = profiles.GetReportParameterInfoList();
		profiles.Close();

		boolean isPass = true;

		// 依填寫之參數值判定，值為 0 者不通過；未填寫者不寫入結果
		for (ReportParameterInfo reportParameterInfo : reportParameterInfoList) {
			if (reportParameterInfo.Parameter.equalsIgnoreCase(censorInfo.Code)) {
				// An empty value writes no result at all, which leaves the item unscored; the
				// break below still ends the search at this parameter.
				if (reportParameterInfo.Value.length() > 0) {
					// Any non-empty value other than "0" passes; for example "1" gives the full
					// score and "0" gives zero.
					isPass = reportParameterInfo.Value.equalsIgnoreCase("0") == false;

					profiles.Open();
					ReportResultInfo reportResultInfo = new ReportResultInfo();
					reportResultInfo.CensorCode = censorInfo.Code;

					if (isPass) {
						reportResultInfo.IsPass = 1;
						reportResultInfo.Score = censorInfo.Score;
					} else {
						reportResultInfo.IsPass = 0;
						reportResultInfo.Score = 0;
					}

					profiles.InsertReportResultInfo(reportResultInfo);
					profiles.Close();
				}

				break;
			}
		}
	}
}
