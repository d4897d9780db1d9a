/*
 * Grades the item from self-assessed report parameters. The list is read in one open/close of the
 * profile store, and the first entry whose name matches the censor code (ignoring case) decides
 * the outcome. One result row is then written in a second open/close.
 */
package censor;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;

/**
 * C3WC06020100：系統安全性測試檢測報告，依自評參數值判定（"0" 為未通過）
 */

public class C3WC06020100
{

    public static void check(Profiles profiles , Responses responses , CensorInfo censor)
    {
        profiles.Open();
        List<ReportParameterInfo> list = profiles.GetReportParameterInfoList();
        profiles.Close();
        boolean IsPass = true;

        for (ReportParameterInfo p : list)
            if (p.Parameter.equalsIgnoreCase(censor.Code) == true)
            {
                // An empty value writes no row, and so does a missing match; the break still stops
                // at the first match.
                if (p.Value.length() > 0)
                {
                    // Only exactly "0" fails, so a value of "1" or "00" passes with the full
                    // censor score.
                    IsPass = p.Value.equalsIgnoreCase("0") == false;
                    profiles.Open();
                    ReportResultInfo resultInfo = new ReportResultInfo();
                    resultInfo.CensorCode = censor.Code;
                    if (IsPass == true)
                    {
                        resultInfo.IsPass = 1;
                        resultInfo.Score = censor.Score;
                    }
                    else
                    {
                        resultInfo.IsPass = 0;
                        resultInfo.Score = 0;
                    }
                    profiles.InsertReportResultInfo(resultInfo);
                    profiles.Close();
                }
                break;
            }
    }

}
