/*
 * Scores search-engine optimisation from a Lighthouse audit of the home page. The first stored
 * response supplies the URL, GoogleLighthouseInfo is built from it, and its SEO value is mapped to
 * a full, partial or zero score. Failures fall back to a comment asking the agency to self-check
 * with the Chrome Lighthouse extension. One result row is inserted per call.
 */
package censor;

import code.GoogleLighthouseInfo;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1UX03010101 {
    //網站搜尋引擎優化(SEO)，依首頁的 Google Lighthouse SEO 分數給分
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
        responses.Open();
        // Index 0 is treated as the home page response, and its Location is the URL audited.
        ResponseInfo HomeResponseInfo = responses.Select(0);
        responses.Close();
        String HomeURL = HomeResponseInfo.Location;

        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;

        try {
            GoogleLighthouseInfo LHInfo = new GoogleLighthouseInfo(HomeURL);
            //取得報檔名稱
            String LHRLink = "../../Home/LHReport/?RSN=" + LHInfo.htmlReport.replace("_lh.report.html", "");
            // seo is treated as a fraction, so 0.874 becomes 87 after scaling and rounding.
            int seoScore = (int) Math.round(LHInfo.seo * 100);
            reportResultInfo.Comment = "本次Google Lighthouse評分分數為 :"
                    + seoScore
                    + "分，建議遵照 Google Lighthouse建議改善事項，確保網站SEO維持適當水準，以提升使用者體驗。"
                    + "[<a href=\""
                    + LHRLink
                    + "\" target=\"_blank\">相關連結</a>]";
            System.out.println("Info: C1UX03010101 LHInfo.seo :" + seoScore);
            // A negative score means there is no audit data for the URL, and the fallback comment
            // replaces the score text.
            if (seoScore >= 0) {
                // Bands: 90 and up passes with full score, 50 to 89 fails but earns 1 point, and
                // below 50 earns 0. For example, 87 gives Score 1.
                if (seoScore >= 90) {
                    reportResultInfo.IsPass = 1;
                    reportResultInfo.Score = censorInfo.Score;
                }
                else
                if (seoScore >= 50) {
                    reportResultInfo.IsPass = 0;
                    reportResultInfo.Score = 1;
                }
                else
                {
                    reportResultInfo.IsPass = 0;
                    reportResultInfo.Score = 0;
                }
            } else {
                reportResultInfo.IsPass = 0;
                reportResultInfo.Score = 0;
                reportResultInfo.Comment = "無法連線至檢核系統，請機關請啟chrome瀏覽器並下載擴充功能[Lighthouse]自我檢核其檢測結果並提交於自評中";
                System.out.println("Error: C1UX03010101 無查到URL資料 " + HomeURL);
            }
        }
        catch (Exception ex)
        {
            // Errors while auditing or reading its fields still produce a zero-score row rather
            // than skipping the insert.
            System.out.println("Error: C1UX03010101 " + ex.toString());
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            reportResultInfo.Comment = "無法連線至檢核系統，請機關請啟chrome瀏覽器並下載擴充功能[Lighthouse]自我檢核其檢測結果並提交於自評中";
        }


        profiles.Open();
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
