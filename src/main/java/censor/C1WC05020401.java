/*
 * Records this item for manual review: one ReportResultInfo is always stored with IsPass 0 and
 * score 0, carrying a note that explains what to submit in the self-assessment.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;

public class C1WC05020401
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo)
    {
        //寫入人工審核
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;
        reportResultInfo.IsPass = 0;
        reportResultInfo.Comment = "本項目採人工審核，請於自評中提供重要業務資訊或熱門議題資訊圖表或資訊圖像之所在連結網址，資訊圖像可搭配原始資料來源或說明，審核通過後獲得5分。";
        reportResultInfo.Score = 0;
        profiles.Open();
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
