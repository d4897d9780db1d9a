/*
 * Scores site loading performance. The URL comes from the first stored response and is handed to
 * PageSpeedInfo, whose score is mapped to a pass flag and points. A result row with the score and
 * an HTML report link in its comment is inserted after the measurement, so the profile store is
 * open only for the write.
 */
package censor;

import code.PageSpeedInfo;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

/**
 * C4MF02050200：網站 Google PageSpeed 評分，並附評分結果
 */

public class C4MF02050200
{

    public static void check(Profiles profiles , Responses responses , CensorInfo censor)
    {
        // 網站首頁網址
        responses.Open();
        // Response index 0 is treated as the home page; its Location field supplies the URL that
        // is measured.
        ResponseInfo HomeResponseInfo = responses.Select(0);
        responses.Close();
        String HomeURL = HomeResponseInfo.Location;

        // 使用 Google PageSpeed 檢測
        ReportResultInfo resultInfo = new ReportResultInfo();
        resultInfo.CensorCode = censor.Code;
        try
        {
            PageSpeedInfo speed = new PageSpeedInfo(HomeURL);
            if (speed.state == true)
            {
                // Bands: 70 and up passes with the full censor score, 50 to 69 earns 5, 30 to 49
                // earns 3, and below 30 earns 0; for example, a score of 62 stores IsPass 0 and
                // Score 5.
                if (speed.score >= 70)
                {
                    resultInfo.IsPass = 1;
                    resultInfo.Score = censor.Score;
                }
                else if (speed.score >= 50)
                {
                    resultInfo.IsPass = 0;
                    resultInfo.Score = 5;
                }
                else if (speed.score >= 30)
                {
                    resultInfo.IsPass = 0;
                    resultInfo.Score = 3;
                }
                else
                {
                    resultInfo.IsPass = 0;
                    resultInfo.Score = 0;
                }
                resultInfo.Comment = "本次Google PageSpeed Insights評分平均分數為:"+speed.score+"分，建議遵照Google PageSpeed Insights建議改善事項，確保網站載入時間維持適當水準提升使用者體驗。["+
                        "<a href=\"" + speed.url + "\" target=\"_blank\">相關連結</a>"+
                        "]";
            }
            else
            {
                // A failed measurement, whether signalled by state or by an exception below, gives
                // the same zero result and asks the agency to run the test itself and submit it.
                resultInfo.IsPass = 0;
                resultInfo.Score = 0;
                resultInfo.Comment = "無法連線至檢核系統，請機關使用下方[<a href=\"https://developers.google.com/speed/pagespeed/insights/\" target=\"_blank\">PageSpeed Insights</a>]自我檢核其檢測結果並提交於自評中。";
            }
        }
        catch (Exception e)
        {
            resultInfo.IsPass = 0;
            resultInfo.Score = 0;
            resultInfo.Comment = "無法連線至檢核系統，請機關使用下方[<a href=\"https://developers.google.com/speed/pagespeed/insights/\" target=\"_blank\">PageSpeed Insights</a>]自我檢核其檢測結果並提交於自評中。";
        }
        profiles.Open();
        profiles.InsertReportResultInfo(resultInfo);
        profiles.Close();
    }

}
