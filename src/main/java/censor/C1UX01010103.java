/*
 * Writes a fixed failing result for the given censor code, with a message asking for the scores
 * testers gave on the user-experience scale; responses is never read.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;

public class C1UX01010103 {
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;

        reportResultInfo.IsPass = 0;
        reportResultInfo.Comment = "請機關於自評中提供執行網站使用者體驗量表，測試人員填寫之分數。";
        reportResultInfo.Score = 0;

        // Profiles is opened only around this single insert.
        profiles.Open();
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
