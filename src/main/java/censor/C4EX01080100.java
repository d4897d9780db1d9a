/*
 * Records this bonus item as not passed with zero score and a fixed note asking the agency to
 * describe innovative service applications in its self-assessment; nothing is inspected, so each
 * run inserts the same row.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;

/**
 * C4EX01080100：創新服務應用相關資訊，如對話機器人服務、群眾外包機制、視覺設計等
 */

public class C4EX01080100
{

    public static void check(Profiles profiles , Responses responses , CensorInfo censor)
    {
        profiles.Open();
        ReportResultInfo resultInfo = new ReportResultInfo();
        resultInfo.CensorCode = censor.Code;
        resultInfo.IsPass = 0;
        resultInfo.Comment = "本項採加分制，請機關於自評中提供創新服務應用相關資訊，創新應用如對話機器人服務、群眾外包機制、視覺設計等。";
        resultInfo.Score = 0;
        profiles.InsertReportResultInfo(resultInfo);
        profiles.Close();
    }

}
