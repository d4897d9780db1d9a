/*
 * Turns a manually entered value into a result, using the report parameter named after the censor
 * code to decide pass or fail.
 */
package censor;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;

public class C1EP01050202 {

	public C1EP01050202() {
	}
	
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {

		profiles.Open();
		List<ReportParameterInfo> ReportParameterInfoList = profiles.GetReportParameterInfoList();
		profiles.Close();

		boolean IsPass = true;

		for (ReportParameterInfo item: ReportParameterInfoList) {
			// Only the first parameter whose name matches the code, ignoring case, is used. If its
			// value is empty, or no parameter matches, no result is written.
			if( item.Parameter.equalsIgnoreCase(censorInfo.Code) ) {
				if( item.Value.length() > 0 ) {
					// Any non-empty value other than "0" passes, for example "1" or "yes".
					IsPass = (item.Value.equalsIgnoreCase("0") == false);
					profiles.Open();

					ReportResultInfo reportResultInfo = new ReportResultInfo();
					reportResultInfo.CensorCode = censorInfo.Code;
					if( IsPass ) {
						reportResultInfo.IsPass = 1;
						reportResultInfo.Score  = censorInfo.Score;
					}
					else {
						reportResultInfo.IsPass  = 0;
						reportResultInfo.Score   = 0;
					}
					profiles.InsertReportResultInfo(reportResultInfo);
					profiles.Close();
				}
				break;
			}
		}
	}
}
