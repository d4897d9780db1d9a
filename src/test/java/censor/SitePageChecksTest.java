/*
 * Tests checks that go page by page over stored crawl rows. Pages writes the home row plus any
 * extra pages into responses.db, and Links reads the URLs a check flagged from the
 * ReportResultLinkInfo table in profiles.db. Each test runs one check against a fresh profiles
 * file and asserts IsPass, and where given, the flagged pages or the score. Two tests use no crawl
 * data: one runs a static test on a RequestObject, and one leaves manual settings blank.
 */
package censor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import code.RequestObject;

import database.Profiles;
import database.Responses;

import object.ReportResultInfo;
import object.ResponseInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestSite;

/** 逐頁檢查爬取網頁的檢核：必填標示、標題重複、回首頁、標楷體、嵌入物件，以及人工設定空白時的自動檢查 */
class SitePageChecksTest {

    static final String Home = "https://www.example.gov.tw/";

    /** 首頁與其他網頁：網址、Content-Type、內容 交替 */
    static Responses Pages(Path dir, String homeContent, String... urlTypeContent) {
        // The home row always uses the fixed example address, so relative links in homeContent
        // resolve against it.
        Responses responses = HomePageLinkChecksTest.Home(dir, Home, homeContent);
        // Arguments come in groups of three; an incomplete trailing group makes the index run past
        // the array and throw.
        for (int i = 0; i < urlTypeContent.length; i += 3) {
            ResponseInfo page = new ResponseInfo();
            page.Url = urlTypeContent[i];
            page.Location = urlTypeContent[i];
            page.ContentType = urlTypeContent[i + 1];
            page.Content = urlTypeContent[i + 2];
            page.StatusCode = 200;
            responses.Insert(page);
        }
        return responses;
    }

    /**
     * Reads the flagged links straight from SQLite through JDBC, bypassing Profiles.
     */
    static List<String> Links(String profilesPath) throws Exception {
        List<String> LinkList = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + profilesPath);
             ResultSet resultSet = connection.createStatement().executeQuery("SELECT Link FROM ReportResultLinkInfo")) {
            while (resultSet.next()) LinkList.add(resultSet.getString(1));
        }
        return LinkList;
    }

    @Test
    void FormAskingForMandatoryFieldsWithoutRequiredInputsFails(@TempDir Path dir) throws Exception {
        String profiles = TestSite.Profiles(dir, new String[0]);
        // The form announces mandatory fields but marks none of its four inputs as required, so it
        // fails and is the only page flagged.
        Responses responses = Pages(dir, "<html><body>首頁</body></html>", Home + "form.html", "text/html",
                "<form>*為必填 <input name=a><input name=b><input name=c><input name=d></form>");
        C2WS08070100.check(new Profiles(profiles), responses, TestSite.Censor("22WS08070100"));
        assertEquals(0, TestSite.Results(profiles).get("22WS08070100").IsPass);
        assertEquals(List.of(Home + "form.html"), Links(profiles));
    }

    @Test
    void AllRepeatedTitlesAreFoundPastASlashPair(@TempDir Path dir) throws Exception {
        String profiles = TestSite.Profiles(dir, new String[0]);
        // Pages a and a/ differ only by a trailing slash and share title A, yet only b and c are
        // expected to be flagged.
        Responses responses = Pages(dir, "<title>首頁</title>", Home + "a", "text/html", "<title>A</title>", Home + "a/", "text/html", "<title>A</title>",
                Home + "b", "text/html", "<title>B</title>", Home + "c", "text/html", "<title>B</title>");
        C2WO02030500.check(new Profiles(profiles), responses, TestSite.Censor("22WO02030500"));
        assertEquals(0, TestSite.Results(profiles).get("22WO02030500").IsPass);
        assertEquals(List.of(Home + "b", Home + "c"), Links(profiles));
    }

    @Test
    void CorrectlyNamedHomeLinkAfterAnotherPasses(@TempDir Path dir) throws Exception {
        String profiles = TestSite.Profiles(dir, new String[0]);
        // The first link to / has other text; the pass shows a correctly named link later on the
        // page is still found.
        Responses responses = Pages(dir, "<a href=\"/\">首頁</a> <a href=\"/\">回首頁</a>");
        C2WI01020201.check(new Profiles(profiles), responses, TestSite.Censor("22WI01020201"), Home);
        assertEquals(1, TestSite.Results(profiles).get("22WI01020201").IsPass);
    }

    @Test
    void KaiFontInStylesheetIsFoundWhateverItsCase(@TempDir Path dir) throws Exception {
        String profiles = TestSite.Profiles(dir, new String[0]);
        // The font name appears in mixed case inside a stylesheet, not an HTML page, and is still
        // found.
        Responses responses = Pages(dir, "<html><body>首頁</body></html>", Home + "site.css", "text/css", "body { font-family: DFKai-SB, serif; }");
        C2WI06050201.check(new Profiles(profiles), responses, TestSite.Censor("22WI06050201"));
        assertEquals(0, TestSite.Results(profiles).get("22WI06050201").IsPass);
    }

    @Test
    void EmbedAtTheEndOfThePageIsTested() {
        // An empty URL makes RequestObject fail before any network request, giving status 0 with
        // blank fields, so Content can be set by hand.
        RequestObject requestObject = new RequestObject("");
        // The embed tag is the very last thing in the content, with nothing after it.
        requestObject.Content = "<object data=\"a.swf\"><embed src=\"a.swf\">";
        assertTrue(C2WC09060500.test(requestObject));
    }

    @Test
    void EmptyManualSettingLeavesTheAutomaticCheck(@TempDir Path dir) throws Exception {
        // Both manual settings are present but empty, so the automatic checks run.
        String profiles = TestSite.Profiles(dir, new String[] { "21WS03040301", "", "52WC08050600", "" });
        Responses responses = Pages(dir, "<a href=\"report.doc\">報告</a>");
        // All three link arguments are empty.
        C1WS03040301.check(new Profiles(profiles), responses, TestSite.Censor("21WS03040301"), "", "", "");
        C2WC08050600.check(new Profiles(profiles), responses, TestSite.Censor("52WC08050600"));

        Map<String, ReportResultInfo> results = TestSite.Results(profiles);
        assertEquals(0, results.get("21WS03040301").IsPass);
        assertEquals(2, results.get("21WS03040301").Score);  // 三個連結都未提供
        assertEquals(0, results.get("52WC08050600").IsPass);  // 只有 doc，沒有 odt
    }
}
