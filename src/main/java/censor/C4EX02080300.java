/*
 * Inserts a fixed not-passed, zero-score row for a manually reviewed bonus item, with a note
 * asking the agency to supply its online application service details in the self-assessment.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;

/**
 * C4EX02080300：網站是否有設定線上申辦人工審核加分
 */

public class C4EX02080300
{

    public static void check(Profiles profiles , Responses responses , CensorInfo censor)
    {
        profiles.Open();
        ReportResultInfo resultInfo = new ReportResultInfo();
        resultInfo.CensorCode = censor.Code;
        resultInfo.IsPass = 0;
        resultInfo.Comment = "本項採人工審核加分制，請機關於自評中提供網站線上申辦服務資訊。";
        resultInfo.Score = 0;
        profiles.InsertReportResultInfo(resultInfo);
        profiles.Close();
    }

}
