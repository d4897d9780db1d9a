/*
 * Tests checks that read only the stored home page. Home writes a single 200 text/html row into
 * responses.db, so most tests need no network at all; the favicon test also serves the icon from a
 * live TestSite. Each test builds profiles in its own directory, runs one check with its code and
 * reads IsPass from profiles.db.
 */
package censor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import database.Profiles;
import database.Responses;

import object.ResponseInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestSite;

/** 只讀首頁內容的檢核：社群連結(1EP01050102)、子網站連結(1WC05020400)、超連結數量(1WI04010400)、語言版本(1WI01010102)、favicon(1WI01010110)、消息排序(1WO03030302)、機關地址(1WI01010107) */
class HomePageLinkChecksTest {

    /**
     * Url and Location are the same, as if no redirect occurred; SitePageChecksTest reuses this
     * helper for its home row.
     */
    static Responses Home(Path dir, String location, String content) {
        Responses responses = new Responses(dir.resolve("responses.db").toString());
        ResponseInfo home = new ResponseInfo();
        home.Url = location;
        home.Location = location;
        home.ContentType = "text/html";
        home.Content = content;
        home.StatusCode = 200;
        responses.Insert(home);
        return responses;
    }

    /**
     * Reads all stored results from profiles.db in dir and picks the one for code.
     */
    static int IsPass(Path dir, String code) throws Exception {
        return TestSite.Results(dir.resolve("profiles.db").toString()).get(code).IsPass;
    }

    @Test
    void FacebookPagePluginCounts(@TempDir Path dir) throws Exception {
        // Settings are passed as alternating names and values; here the agency's page address is
        // the setting.
        Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[] { "FacebookUrl", "https://www.facebook.com/ExampleAgency" }));
        // The plugin iframe carries the page address percent-encoded in its href parameter, after
        // an &amp; entity, and the pass shows the check matches it to the setting.
        Responses responses = Home(dir, "https://www.example.gov.tw/", "<html><body><iframe src=\"https://www.facebook.com/plugins/page.php?"
                + "href=https%3A%2F%2Fwww.facebook.com%2FExampleAgency&amp;tabs=timeline\"></iframe></body></html>");
        C1EP01050102.check(profiles, responses, TestSite.Censor("21EP01050102"));
        assertEquals(1, IsPass(dir, "21EP01050102"));
    }

    @Test
    void RelativeLinkToSubSiteCounts(@TempDir Path dir) throws Exception {
        Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[0]));
        // A root-relative link, resolved against the home address, is accepted as a sub-site link.
        Responses responses = Home(dir, "https://www.example.gov.tw/", "<html><body><a href=\"/sub/\">子網站</a></body></html>");
        C1WC05020400.check(profiles, responses, TestSite.Censor("21WC05020400"));
        assertEquals(1, IsPass(dir, "21WC05020400"));
    }

    @Test
    void OnlyAnchorTagsAreLinks(@TempDir Path dir) throws Exception {
        Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[0]));
        // Twelve anchors plus four elements whose names also start with "a"; only the anchors are
        // expected to count.
        String links = "<a href=\"p.html\">頁面</a>".repeat(12) + "<article>文章</article><aside>側欄</aside><abbr>縮寫</abbr><address>地址</address>";
        Responses responses = Home(dir, "https://www.example.gov.tw/", "<html><body>" + links + "</body></html>");
        C1WI04010400.check(profiles, responses, TestSite.Censor("21WI04010400"));
        assertEquals(0, IsPass(dir, "21WI04010400"));  // 12 個超連結，仍為歡迎頁面
    }

    @Test
    void LanguageVersionLinkIsAWholeWordInTheAddress(@TempDir Path dir) throws Exception {
        Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[0]));
        // Each address holds a short letter pair only inside a longer word (en within event), so
        // none counts as a language version.
        Responses responses = Home(dir, "https://www.example.gov.tw/", "<html><body><a href=\"event.html\">活動</a> <a href=\"photo.jpg\">照片</a>"
                + " <a href=\"search.html\">查詢</a></body></html>");
        C1WI01010102.check(profiles, responses, TestSite.Censor("21WI01010102"));
        assertEquals(0, IsPass(dir, "21WI01010102"));

        // A separate directory keeps the second case's databases apart from the first.
        Path other = Files.createDirectories(dir.resolve("en"));
        profiles = new Profiles(TestSite.Profiles(other, new String[0]));
        // Here en is a whole path segment, so the link counts.
        responses = Home(other, "https://www.example.gov.tw/", "<html><body><a href=\"/en/index.html\">Site</a></body></html>");
        C1WI01010102.check(profiles, responses, TestSite.Censor("21WI01010102"));
        assertEquals(1, IsPass(other, "21WI01010102"));
    }

    @Test
    void ShortcutIconIsTheDeclaredFavicon(@TempDir Path dir) throws Exception {
        try (TestSite site = new TestSite()) {
            // The icon is really served so that the check can fetch the declared address.
            site.Page("/icons/site.png", "image/png", "PNG", 200);
            Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[0]));
            // The home location is the live site, so the root-relative icon path resolves there.
            Responses responses = Home(dir, site.Url, "<html><head><link rel=\"shortcut icon\" href=\"/icons/site.png\"></head><body></body></html>");
            C1WI01010110.check(profiles, responses, TestSite.Censor("21WI01010110"));
            assertEquals(1, IsPass(dir, "21WI01010110"));
        }
    }

    @Test
    void NewsOfTheSameDateSortedNewestFirstPass(@TempDir Path dir) throws Exception {
        Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[0]));
        // Dates never increase down the list, and equal neighbouring dates are allowed.
        String news = "<li>2026-12-10 公告</li><li>2026-12-10 公告</li><li>2026-12-09 公告</li><li>2026-12-08 公告</li><li>2026-12-08 公告</li>";
        Responses responses = Home(dir, "https://www.example.gov.tw/", "<html><body><ul>" + news + "</ul></body></html>");
        C1WO03030302.check(profiles, responses, TestSite.Censor("21WO03030302"));
        assertEquals(1, IsPass(dir, "21WO03030302"));
    }

    @Test
    void OfficeAddressNeedsItsDistrict(@TempDir Path dir) throws Exception {
        Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[0]));
        Responses responses = Home(dir, "https://www.example.gov.tw/", "<html><body>11049 臺北市信義路五段7號</body></html>");
        // The home text has exactly the given postcode and address, yet a fail is expected because
        // that address has no district.
        C1WI01010107.check(profiles, responses, TestSite.Censor("21WI01010107"), "臺北市信義路五段7號", "11049");
        assertEquals(0, IsPass(dir, "21WI01010107"));
    }
}
