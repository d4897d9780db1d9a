/*
 * Scores the digital sensitivity item from the first report parameter whose name matches the
 * censor code, ignoring case. Exactly one result is always written.
 */
package censor;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;

public class C2EP01010100 {
	// 依機關網站整體數位敏感度總分，符合者|不符合者。

	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
		profiles.Open();
		List<ReportParameterInfo> reportParameterInfoList = profiles.GetReportParameterInfoList();
		profiles.Close();

		// Defaults to pass, so a missing parameter or an empty value gives the full score. Only a
		// value equal to "0" fails.
		boolean isPass = true;

		for (ReportParameterInfo reportParameterInfo : reportParameterInfoList) {
			if (reportParameterInfo.Parameter.equalsIgnoreCase(censorInfo.Code)) {
				isPass = reportParameterInfo.Value.equalsIgnoreCase("0") == false;
				break;
			}
		}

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
}
