/*
 * Writes one fixed failing result for this censor code, with zero score and a comment asking for a
 * foreign-language site check; responses is never read.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;

public class C1FL01070002 {
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;
        reportResultInfo.IsPass = 0;
        reportResultInfo.Score = 0;
        // The comment is the only guidance the agency gets, because this check never passes.
        reportResultInfo.Comment = "請機關於正式檢核期間完程至少一次外語網站機器檢核，並於自評階段點選[檢查外語報告]。";
        profiles.Open();
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
