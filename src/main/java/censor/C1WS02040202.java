/*
 * Turns the site's Taiwan rank, fetched for homeUrl by HtmlTools.GetTaiwanRankByAlexa, into a
 * tiered score. It stores that score together with a comment stating the rank and the scoring
 * bands.
 */
package censor;

import code.HtmlTools;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;

public class C1WS02040202
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String homeUrl)
    {
        // 取資料
        int rank = HtmlTools.GetTaiwanRankByAlexa(homeUrl);

        // 報告結果入庫
        profiles.Open();
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;

        // A negative rank is treated as a failed lookup. Only ranks up to 1000 pass, with 3
        // points. A rank of 4200 gives IsPass 0 and Score 2, 8000 gives Score 1, and anything
        // above 9000 gives 0.
        if (rank < 0)
        {
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
        }
        else if (rank <= 1000)
        {
            reportResultInfo.IsPass = 1;
            reportResultInfo.Score = 3;
        }
        else if (rank <= 5000)
        {
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 2;
        }
        else if (rank <= 9000)
        {
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 1;
        }
        else
        {
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
        }

        // The bands text is repeated in both branches, so the stored comment always lists them.
        // Only the opening line differs, depending on whether a rank was found.
        if (rank < 0)
        {
            reportResultInfo.Comment = "無法查詢到臺灣網站之總排名 \r\n排名在1000內給3分 \r\n排名1001~5000給2分 \r\n排名5001~9000給1分";
        }
        else
        {
            reportResultInfo.Comment = String.format(
                    "臺灣網站之總排名為 %s \r\n排名在1000內給3分 \r\n排名1001~5000給2分 \r\n排名5001~9000給1分"
                    , rank);
        }

        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
