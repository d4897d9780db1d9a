/*
 * Writes an unconditional passing result with the check's full score, because the stored comment
 * says the page-rank indicator is no longer updated and is not counted toward scoring.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;

public class C1WS02040201
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo)
    {
        // 報告結果入庫
        profiles.Open();
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;
        reportResultInfo.IsPass = 1;
        reportResultInfo.Score = censorInfo.Score;
        reportResultInfo.Comment = "Google Page Rank值至2013.12月後即未再進行更新，故檢核指標不列入計分項目。";
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
