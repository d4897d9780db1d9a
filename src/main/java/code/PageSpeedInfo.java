/*
 * Runs Lighthouse performance audits for mobile, then desktop, through GoogleLighthouseInfo.Run
 * and stores their mean as an integer from 0 to 100. state becomes true only when both audits
 * produced a score.
 */
package code;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Google PageSpeed 評分：行動裝置與桌機的 Lighthouse 效能分數平均(0..100)
 */
public class PageSpeedInfo {

    /*是否取得評分*/
    public boolean state = false;

    /*平均分數(0..100)*/
    public int score = 0;

    /*PageSpeed Insights 的檢測頁，供人工複查*/
    public String url = "";

    public PageSpeedInfo(String pageUrl) {
        url = "https://pagespeed.web.dev/report?url=" + URLEncoder.encode(pageUrl, StandardCharsets.UTF_8);

        double Mobile = Audit(pageUrl, false);
        // Desktop is skipped when mobile already failed, saving a run that could not change the
        // outcome.
        double Desktop = Mobile < 0 ? -1 : Audit(pageUrl, true);
        if (Mobile >= 0 && Desktop >= 0) {
            // Scores of 0.6 and 0.9 average to 0.75, which is stored as 75.
            score = (int) Math.round((Mobile + Desktop) / 2 * 100);
            state = true;
        }
    }

    private static double Audit(String pageUrl, boolean desktop) {
        try {
            // Run reads its JSON report from exactly this path, and the file is deleted once the
            // score is read.
            File Report = File.createTempFile("pagespeed", ".json");
            double Score = GoogleLighthouseInfo.Run(pageUrl, "performance", Report.getPath(), false, desktop);
            Report.delete();
            return Score;
        } catch (Exception ex) {
            WebSettings.Log("Error: PageSpeedInfo " + pageUrl + " " + ex.toString());
            return -1;
        }
    }
}
