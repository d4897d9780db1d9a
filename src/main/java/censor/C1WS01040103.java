/*
 * Records a result from a report parameter whose name equals the check code, ignoring case. Only
 * the first matching parameter is examined: a value of 0 fails, any other non-empty value passes
 * with the check's full score, and an empty value or no match writes no result at all.
 */
package censor;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;

public class C1WS01040103
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo)
    {
        // 取資料
        profiles.Open();
        List<ReportParameterInfo> ReportParameterInfoList = profiles.GetReportParameterInfoList();
        profiles.Close();

        // 執行檢測
        boolean IsPass = true;

        for (ReportParameterInfo item : ReportParameterInfoList)
        {
            if (!item.Parameter.equalsIgnoreCase(censorInfo.Code))
            {
                continue;
            }

            if (item.Value.length() > 0)
            {
                IsPass = !item.Value.equalsIgnoreCase("0");
                profiles.Open();
                ReportResultInfo reportResultInfo = new ReportResultInfo();
                reportResultInfo.CensorCode = censorInfo.Code;

                if (IsPass)
                {
                    reportResultInfo.IsPass = 1;
                    reportResultInfo.Score = censorInfo.Score;
                }
                else
                {
                    reportResultInfo.IsPass = 0;
                    reportResultInfo.Score = 0;
                }

                profiles.InsertReportResultInfo(reportResultInfo);
                profiles.Close();
            }

            // The break follows the first match even when its value is empty, so later parameters
            // with the same name are never read.
            break;
        }
    }
}
