/*
 * Runs the SEO audit and the page-speed audit on a crawled home page and checks that IsPass and
 * Score follow the score printed in each comment. Score pulls that number out with a regex. The
 * first test needs external audit tools and a real page; the second closes the site before
 * auditing and expects score 0 with a cannot-connect comment for both checks.
 */
package censor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import database.Profiles;
import database.Responses;

import object.ReportResultInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestSite;

/** Google Lighthouse SEO(1UX03010101)與 Google PageSpeed(4MF02050200)，需要 lighthouse 與 chromium */
class LighthouseChecksTest {

    /**
     * The checks use only the stored crawl in dir; nothing is crawled here.
     */
    static Map<String, ReportResultInfo> Check(Path dir) throws Exception {
        Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[0]));
        Responses responses = new Responses(dir.resolve("responses.db").toString());
        C1UX03010101.check(profiles, responses, TestSite.Censor("21UX03010101"));
        C4MF02050200.check(profiles, responses, TestSite.Censor("24MF02050200"));
        return TestSite.Results(dir.resolve("profiles.db").toString());
    }

    /**
     * Takes the digits right before "分" that follow the label; a missing match fails the test and
     * shows the whole comment.
     */
    static int Score(String comment, String pattern) {
        Matcher matcher = Pattern.compile(pattern + "([0-9]+)分").matcher(comment);
        assertTrue(matcher.find(), comment);
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    void ScoresAreWrittenWithTheirBand(@TempDir Path dir) throws Exception {
        Map<String, ReportResultInfo> results;
        try (TestSite site = new TestSite()) {
            site.Page("/", "<!DOCTYPE html><html lang=\"zh-Hant\"><head><meta charset=\"utf-8\"><title>範例機關</title>"
                    + "<meta name=\"viewport\" content=\"width=device-width\"></head><body><h1>範例機關</h1><p>首頁</p></body></html>");
            TestSite.Crawl(dir, site.Url);
            results = Check(dir);
        }

        ReportResultInfo seo = results.get("21UX03010101");
        int seoScore = Score(seo.Comment, "評分分數為 :");
        // SEO passes at 90 or more.
        assertEquals(seoScore >= 90 ? 1 : 0, seo.IsPass);
        // SEO scores 5 at 90 or more, 1 from 50 to 89, else 0; e.g. 72 gives a fail with score 1.
        assertEquals(seoScore >= 90 ? 5 : seoScore >= 50 ? 1 : 0, seo.Score);
        // The RSN number in the comment names the report file.
        Matcher rsn = Pattern.compile("RSN=([0-9]+)").matcher(seo.Comment);
        assertTrue(rsn.find());
        // The relative name resolves against the JVM's working directory.
        assertTrue(new File(rsn.group(1) + "_lh.report.html").exists());  // 報告寫在工作目錄

        ReportResultInfo speed = results.get("24MF02050200");
        int speedScore = Score(speed.Comment, "平均分數為:");
        // Zero is rejected here, so a run that produced no real score fails the test.
        assertTrue(speedScore > 0 && speedScore <= 100);
        assertEquals(speedScore >= 70 ? 1 : 0, speed.IsPass);
        // Speed passes at 70 or more; 50 to 69 still scores 5 but fails, 30 to 49 scores 3; e.g.
        // 55 gives IsPass 0 and Score 5.
        assertEquals(speedScore >= 70 ? 5 : speedScore >= 50 ? 5 : speedScore >= 30 ? 3 : 0, speed.Score);
    }

    @Test
    void HomePageThatCannotBeAuditedGivesNoScore(@TempDir Path dir) throws Exception {
        try (TestSite site = new TestSite()) {
            site.Page("/", "<html><body>首頁</body></html>");
            TestSite.Crawl(dir, site.Url);
        }
        // 網站已關閉
        Map<String, ReportResultInfo> results = Check(dir);
        // With the site closed, both audits give score 0.
        assertEquals(0, results.get("21UX03010101").Score);
        assertTrue(results.get("21UX03010101").Comment.startsWith("無法連線至檢核系統"));
        assertEquals(0, results.get("24MF02050200").Score);
        assertTrue(results.get("24MF02050200").Comment.startsWith("無法連線至檢核系統"));
    }
}
