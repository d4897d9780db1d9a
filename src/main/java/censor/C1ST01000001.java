/*
 * Writes one report result row for the given censor code through Profiles, opening the store
 * before building the row and closing it after the insert.
 */
package censor;

import database.Profiles;

import object.CensorInfo;
import object.ReportResultInfo;

public class C1ST01000001 {
    /**
     * 一律記為通過並給予滿分。
     */
    public static void check(Profiles profiles, CensorInfo censorInfo) {
        profiles.Open();
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;
        reportResultInfo.IsPass = 1;
        // Full marks come from the censor definition, so the award follows CensorInfo.Score.
        reportResultInfo.Score = censorInfo.Score;
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
