/*
 * Writes a fixed not-passed, zero-score result whose note asks the agency to describe its use of
 * site traffic data in the self-assessment; no page content is examined, and the store is opened
 * only around the insert.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;

/**
 * C4EX02080200：整體網站流量數據解析相關資訊，如設定事件或utm，報表能看出各來源成效等
 */

public class C4EX02080200
{

    public static void check(Profiles profiles, Responses responses, CensorInfo censor, String homeUrl)
    {
        ReportResultInfo resultInfo = new ReportResultInfo();
        resultInfo.CensorCode = censor.Code;
        resultInfo.IsPass = 0;
        resultInfo.Comment = "本項採加分制，請機關於自評中提供網站流量數據應用相關資訊，例如設定事件或 utm，報表能看出各來源成效。";
        resultInfo.Score = 0;

        profiles.Open();
        profiles.InsertReportResultInfo(resultInfo);
        profiles.Close();
    }

}
