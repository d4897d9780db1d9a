/*
 * Tests AutoDetect, which is given a home URL and a number and finds key pages from the home
 * page's links and from the sitemap page it finds. The first test checks relative links resolved
 * to absolute addresses, a page reached only through the sitemap, an external mark link kept as
 * written, and an empty result when no news link exists. The second checks that a sitemap
 * candidate that does not answer is passed over for a later one.
 */
package code;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import support.TestSite;

class AutoDetectTest {

    @Test
    void FindsKeyPagesFromHomeAndSitemap() throws Exception {
        try (TestSite site = new TestSite()) {
            site.Page("/", "<html><body><a href=\"/map/\">網站導覽</a> <a href=\"privacy.html\">隱私權政策</a>"
                    + " <a href=\"https://www.handicap-free.nat.gov.tw/Applications/Detail?category=ABC\">無障礙</a></body></html>");
            site.Page("/map/", "<html><body><a href=\"../security.html\">資訊安全政策</a> <a href=\"/faq\">常見問答</a></body></html>");
            site.Page("/privacy.html", "<html><body>privacy</body></html>");

            // All detection happens in the constructor, which fetches from the live site.
            AutoDetect autoDetect = new AutoDetect(site.Url, 2);

            assertEquals(site.Url, autoDetect.HomeUrl);
            assertEquals(site.Url + "map/", autoDetect.SitemapUrl);
            assertEquals(site.Url + "privacy.html", autoDetect.PrivacyUrl);
            assertEquals(site.Url + "security.html", autoDetect.SecurityUrl);  // 由網站導覽頁找到
            assertEquals(site.Url + "faq", autoDetect.QuestionUrl);
            assertEquals("https://www.handicap-free.nat.gov.tw/Applications/Detail?category=ABC", autoDetect.FreeUrl);
            // No news link on either page leaves an empty string, not null.
            assertEquals("", autoDetect.NewsUrl);
        }
    }

    @Test
    void SitemapLinkThatDoesNotAnswerIsSkipped() throws Exception {
        try (TestSite site = new TestSite()) {
            // gone.html is not served, so the first sitemap link gets an error status and the
            // second is used.
            site.Page("/", "<html><body><a href=\"gone.html\">網站地圖</a> <a href=\"map.html\">網站導覽</a></body></html>");
            site.Page("/map.html", "<html><body>map</body></html>");

            assertEquals(site.Url + "map.html", new AutoDetect(site.Url, 2).SitemapUrl);
        }
    }
}
