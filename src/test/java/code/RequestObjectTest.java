/*
 * Tests RequestObject against a live TestSite for redirect following, charset choice, requesting
 * decoded links, a 404 page, and a site that no longer answers. One test checks
 * RequestTools.ConvertAbsoluteUrl on its own.
 */
package code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import support.TestSite;

class RequestObjectTest {

    @Test
    void RedirectsAreFollowedToTheFinalPage() throws Exception {
        try (TestSite site = new TestSite()) {
            // This Page overload also sets a Location header, here the absolute path /moved/.
            site.Page("/old", "text/html", "", 301, "/moved/");
            // A relative Location, which must resolve against /moved/.
            site.Page("/moved/", "text/html", "", 302, "page.html");
            site.Page("/moved/page.html", "<html><body>新頁面</body></html>");

            RequestObject requestObject = new RequestObject(site.Url + "old");
            assertEquals(site.Url + "old", requestObject.Url);
            // Url keeps the requested address and Location the last hop.
            assertEquals(site.Url + "moved/page.html", requestObject.Location);
            assertEquals(200, requestObject.StatusCode);
            // ContentType is stored lowercased, charset parameter included.
            assertEquals("text/html; charset=utf-8", requestObject.ContentType);
            assertTrue(requestObject.Content.contains("新頁面"));
        }
    }

    @Test
    void Big5PageIsDecodedFromHeaderOrMetaTag() throws Exception {
        try (TestSite site = new TestSite()) {
            site.Page("/header", "text/html; charset=big5", "<p>臺北市政府</p>", 200);
            // This header lacks "charset=", so the meta tag decides the decoding.
            site.Page("/meta", "text/html; big5", "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=big5\"><p>臺北市政府</p>", 200);

            assertTrue(new RequestObject(site.Url + "header").Content.contains("臺北市政府"));
            assertTrue(new RequestObject(site.Url + "meta").Content.contains("臺北市政府"));
        }
    }

    @Test
    void DecodedLinkWithSpacesAndChineseIsRequested() throws Exception {
        try (TestSite site = new TestSite()) {
            site.Page("/最新 消息.html", "<p>最新消息</p>");
            // ConvertAbsoluteUrl yields a link with a space and Chinese characters, which
            // RequestObject re-escapes before sending.
            RequestObject requestObject = new RequestObject(RequestTools.ConvertAbsoluteUrl("%E6%9C%80%E6%96%B0%20%E6%B6%88%E6%81%AF.html", site.Url));
            assertEquals(200, requestObject.StatusCode);
        }
    }

    @Test
    void LinkWithMalformedEscapeIsKeptAsItIs() {
        // A percent sign not followed by two hex digits is left as written.
        assertEquals("https://www.example.gov.tw/news/100%.html?id=1", RequestTools.ConvertAbsoluteUrl("100%.html?id=1", "https://www.example.gov.tw/news/"));
    }

    @Test
    void ErrorPageKeepsStatusAndNoAnswerIsStatusZero() throws Exception {
        String url;
        try (TestSite site = new TestSite()) {
            url = site.Url + "missing";
            RequestObject requestObject = new RequestObject(url);
            assertEquals(404, requestObject.StatusCode);
            // The 404 body is read from the error stream.
            assertTrue(requestObject.Content.contains("Not Found"));
        }
        // The site is closed by now, so the same URL gets no answer and every field falls back to
        // its failure value.
        RequestObject requestObject = new RequestObject(url);
        assertEquals(0, requestObject.StatusCode);
        assertEquals(url, requestObject.Location);
        assertEquals("", requestObject.ContentType);
        assertEquals("", requestObject.Content);
    }
}
