/*
 * Tests how dates and social counts are pulled out of page text, both from a plain string and from
 * pages served by a live TestSite.
 */
package code;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.Test;

import support.TestSite;

/** 由網頁內容取出日期與社群數字 */
class PageParsingTest {

    @Test
    void GregorianDateIsNotTakenForAMinguoDate() throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Only the slash-form date is taken as a Minguo date; its year 113 plus 1911 gives 2024,
        // and the hyphenated Gregorian date is not returned.
        assertEquals(List.of(dateFormat.parse("2024-12-10")), HtmlTools.GetMCDateList("公告 2026-12-11，前次 113/12/10"));
    }

    @Test
    void GooglePostDatesAreGregorian() throws Exception {
        try (TestSite site = new TestSite()) {
            // The post date sits in link text, and the view count uses a thousands comma that must
            // be removed, giving 1234.
            site.Page("/posts", "<html><body><a href=\"p1\">2026-12-10</a> 1,234 次瀏覽</body></html>");
            GoogleInfo googleInfo = new GoogleInfo(site.Url + "posts");
            assertEquals(List.of(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-10")), googleInfo.PostDateList);
            assertEquals(1234, googleInfo.view_count);
        }
    }

    @Test
    void TwitterLabelWithoutCountIsSkipped() throws Exception {
        try (TestSite site = new TestSite()) {
            // The post-count label has no digits before it, so the count stays 0 while the
            // comma-separated follower count parses as 1234.
            site.Page("/profile", "<html><body><p> 則推文</p><p>1,234 位跟隨者</p></body></html>");
            TwitterInfo twitterInfo = new TwitterInfo(site.Url + "profile");
            assertEquals(0, twitterInfo.post_count);
            assertEquals(1234, twitterInfo.order_count);
        }
    }
}
