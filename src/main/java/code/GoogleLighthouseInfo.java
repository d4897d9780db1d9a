/*
 * Runs the lighthouse command line as a child process and reads one category score from its JSON
 * report. Run builds the argument list, waits up to TimeoutMinutes, then parses the report, and
 * every failure path returns -1 instead of throwing. The constructor uses it for the SEO category
 * with mobile settings and keeps the HTML report name. PageSpeedInfo reuses Run for the
 * performance category.
 */
package code;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Google Lighthouse SEO 評分：以 npm 套件 lighthouse 與 chromium(headless)檢測網頁
 */
public class GoogleLighthouseInfo {

    private static final String LighthouseCommand = "lighthouse";
    private static final int TimeoutMinutes = 5;

    /*SEO 分數(0..1)，無結果時為負數*/
    public double seo = -1;

    /*HTML 報告檔名 <RSN>_lh.report.html*/
    public String htmlReport = "";

    public GoogleLighthouseInfo(String url) {
        // A millisecond timestamp serves as the report file prefix in the working directory, so
        // each run writes its own pair of reports.
        String RSN = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        // With html true, the JSON lands in RSN_lh.report.json and the HTML in RSN_lh.report.html.
        seo = Run(url, "seo", RSN + "_lh", true, false);
        // htmlReport stays empty when the run produced no HTML file.
        if (new File(RSN + "_lh.report.html").exists()) {
            htmlReport = RSN + "_lh.report.html";
        }
    }

    /**
     * 執行 Lighthouse，傳回該類別分數(0..1)，無結果時 -1
     *
     * @param outputPath 報告路徑；html 為 true 時另寫 HTML 報告，檔名為 outputPath.report.html 與 outputPath.report.json
     * @param desktop    以桌機設定檢測，否則為行動裝置
     */
    static double Run(String url, String category, String outputPath, boolean html, boolean desktop) {
        List<String> Command = new ArrayList<>();
        Command.add(LighthouseCommand);
        Command.add(url);
        Command.add("--output=json");
        if (html) Command.add("--output=html");
        Command.add("--output-path=" + outputPath);
        Command.add("--only-categories=" + category);
        if (desktop) Command.add("--preset=desktop");
        Command.add("--quiet");
        Command.add("--chrome-flags=--headless --no-sandbox --disable-gpu --disable-dev-shm-usage --no-first-run"
                + " --disable-background-networking --disable-component-update --disable-sync");

        // With both outputs requested, the JSON gets the .report.json suffix; with JSON only, the
        // output path itself is the file.
        File JsonReport = new File(html ? outputPath + ".report.json" : outputPath);
        try {
            // Output is discarded so the child process cannot stall on a full, unread pipe.
            Process process = new ProcessBuilder(Command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // waitFor returns false on timeout; the process is then killed and -1 is returned.
            if (!process.waitFor(TimeoutMinutes, TimeUnit.MINUTES)) {
                process.destroyForcibly();
                WebSettings.Log("Error: Lighthouse timeout " + url);
                return -1;
            }
            if (!JsonReport.exists()) return -1;
            JSONObject Report = new JSONObject(Files.readString(JsonReport.toPath()));
            if (Report.has("runtimeError")) return -1;
            // A missing categories or category object throws and is caught as -1; an absent or
            // non-numeric score also gives -1.
            return Report.getJSONObject("categories").getJSONObject(category).optDouble("score", -1);
        } catch (Exception ex) {
            WebSettings.Log("Error: Lighthouse " + url + " " + ex.toString());
            return -1;
        }
    }
}
