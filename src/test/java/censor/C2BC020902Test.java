/*
 * Tests the HTML and CSS validation checks on a page served by a live TestSite. Check crawls the
 * home page, runs both checks over the same profiles and responses, and returns results keyed by
 * code. ValidPage has both a linked stylesheet and an inline style block, so each CSS source is
 * covered. The tests cover a clean page, error counts reported at the start of the comment, and a
 * home page whose site has gone before the checks run.
 */
package censor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import database.Profiles;
import database.Responses;

import object.ReportResultInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestSite;

/** 網站HTML檢測(2BC02090201)與網站CSS檢測(2BC02090202) */
class C2BC020902Test {

    /**
     * Valid HTML with a language, a charset and a title; the error test derives its broken page
     * from it by string replacement.
     */
    static final String ValidPage = "<!DOCTYPE html><html lang=\"zh-Hant\"><head><meta charset=\"utf-8\"><title>首頁</title>"
            + "<link rel=\"stylesheet\" href=\"site.css\"><style>p { margin: 0; }</style></head><body><p>首頁</p></body></html>";

    /**
     * Both checks write into the same profiles.db, so one read returns both results.
     */
    static Map<String, ReportResultInfo> Check(Path dir, String homeUrl) throws Exception {
        Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[0]));
        Responses responses = new Responses(TestSite.Crawl(dir, homeUrl));
        C2BC02090201.check(profiles, responses, TestSite.Censor("22BC02090201"));
        C2BC02090202.check(profiles, responses, TestSite.Censor("22BC02090202"));
        return TestSite.Results(dir.resolve("profiles.db").toString());
    }

    @Test
    void ValidPagePassesBoth(@TempDir Path dir) throws Exception {
        try (TestSite site = new TestSite()) {
            // Page chains: the short overload gives the page content, the long one also sets a
            // content type and a status.
            site.Page("/", ValidPage).Page("/site.css", "text/css", "body { color: #333; }", 200);
            Map<String, ReportResultInfo> results = Check(dir, site.Url);
            assertEquals(1, results.get("22BC02090201").IsPass);
            // A clean HTML result gets a score of 5 as well as a pass.
            assertEquals(5, results.get("22BC02090201").Score);
            assertEquals(1, results.get("22BC02090202").IsPass);
        }
    }

    @Test
    void ErrorsAreCountedInTheComment(@TempDir Path dir) throws Exception {
        try (TestSite site = new TestSite()) {
            // HTML 檢測 4 個錯誤：img 缺 alt、foo 未知且不可在 p 內、style 區塊的 CSS 錯誤
            // CSS 檢測 3 個錯誤：連結樣式表兩個、style 區塊一個
            site.Page("/", ValidPage.replace("<p>首頁</p>", "<p>首頁<img src=\"a.png\"><foo>x</foo></p>")
                    .replace("margin: 0", "margin: 0; colr: red"));
            // The linked stylesheet has two errors: an invalid colour value and an invalid length
            // unit.
            site.Page("/site.css", "text/css", "body { color: redd; width: 10pxx; }", 200);
            Map<String, ReportResultInfo> results = Check(dir, site.Url);
            assertEquals(0, results.get("22BC02090201").IsPass);
            assertTrue(results.get("22BC02090201").Comment.startsWith("檢測出 4個錯誤"), results.get("22BC02090201").Comment);
            // A failing HTML result also points to the public validator for the page.
            assertTrue(results.get("22BC02090201").Comment.contains("https://validator.w3.org/nu/?doc="));
            assertEquals(0, results.get("22BC02090202").IsPass);
            assertTrue(results.get("22BC02090202").Comment.startsWith("檢測出 3個錯誤"), results.get("22BC02090202").Comment);
        }
    }

    @Test
    void HomePageThatCannotBeFetchedDoesNotPass(@TempDir Path dir) throws Exception {
        try (TestSite site = new TestSite()) {
            site.Page("/", ValidPage).Page("/site.css", "text/css", "body { color: #333; }", 200);
            // The crawl is stored while the site is still up; once the try block closes the site,
            // anything the checks fetch from it gets no answer.
            TestSite.Crawl(dir, site.Url);
        }
        // 網站已關閉：檢測無法執行
        Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[0]));
        // Opens the existing responses.db directly instead of crawling again, so the stored home
        // page is reused.
        Responses responses = new Responses(dir.resolve("responses.db").toString());
        C2BC02090201.check(profiles, responses, TestSite.Censor("22BC02090201"));
        C2BC02090202.check(profiles, responses, TestSite.Censor("22BC02090202"));
        Map<String, ReportResultInfo> results = TestSite.Results(dir.resolve("profiles.db").toString());
        assertEquals(0, results.get("22BC02090201").IsPass);
        // Both checks report the timeout text instead of an error count.
        assertTrue(results.get("22BC02090201").Comment.startsWith("檢測逾時"));
        assertEquals(0, results.get("22BC02090202").IsPass);
        assertTrue(results.get("22BC02090202").Comment.startsWith("檢測逾時"));
    }
}
