/*
 * Starts process.MainProcess in a separate JVM whose working directory is the temporary directory
 * holding profiles.db, then checks what it leaves behind: a responses.db beside it and result rows
 * in profiles.db. The local site has a home page linking to a news page, a missing page and a
 * sub-site, and the news and sub-site pages link back. The test expects the single 404 link to be
 * recorded both against one check and in the invalid-link table. A private helper reads one text
 * column from any query.
 */
package process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import object.ReportResultInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestSite;

class MainProcessTest {

    @Test
    void AssessesSiteInWorkingDirectory(@TempDir Path dir) throws Exception {
        try (TestSite site = new TestSite()) {
            // removed.html is never registered, so TestSite answers it with its default 404 page;
            // ../news.html from /sub/ resolves to /news.html and news.html links back to the root,
            // so every other link target exists.
            site.Page("/", "<html><head><title>範例機關</title></head><body><a href=\"news.html\">最新消息</a>"
                    + " <a href=\"removed.html\">已移除</a> <a href=\"sub/\">子網站</a></body></html>");
            site.Page("/news.html", "<html><body><a href=\"/\">首頁</a></body></html>");
            site.Page("/sub/", "<html><body><a href=\"../news.html\">最新消息</a></body></html>");
            // SiteType is stored as the string "2", like every parameter, because Insert binds all
            // values with setString.
            String profiles = TestSite.Profiles(dir, new String[] { "HomeUrl", site.Url, "SiteType", "2", "SiteName", "範例機關" },
                    "21WO01030100", "21WI04010400", "21WC05020400", "31WO01030100");

            // 如 README 啟動程式：工作目錄內的 profiles.db
            Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
                    "-cp", System.getProperty("java.class.path"), "process.MainProcess")
                    .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
            // waitFor blocks until the child JVM exits; it is started from the same java
            // executable and class path as the test, or "java" on the PATH if the command is
            // unknown. Any nonzero exit fails here, and the child's merged output and error stream
            // is left in out.txt.
            assertEquals(0, process.waitFor());

            // No database path was passed on the command line, so the file is looked for under
            // dir, the child's working directory.
            assertTrue(new File(dir.toFile(), "responses.db").exists());
            Map<String, ReportResultInfo> results = TestSite.Results(profiles);
            assertEquals(3, results.size());  // 只有網站類別 2 的檢核項目
            assertEquals(0, results.get("21WO01030100").IsPass);
            // A score of 3 out of the 5 that Profiles stores as full marks, together with IsPass
            // 0, means the check is expected to give partial credit rather than none.
            assertEquals(3, results.get("21WO01030100").Score);
            assertEquals(0, results.get("21WI04010400").IsPass);
            assertTrue(results.containsKey("21WC05020400"));

            assertEquals(List.of("21WO01030100|" + site.Url + "removed.html"), Rows(profiles, "SELECT CensorCode || '|' || Link FROM ReportResultLinkInfo"));
            // Source is the page holding the link, here the root URL with its trailing slash, and
            // StatusCode is the 404 TestSite sends for unregistered paths.
            assertEquals(List.of(site.Url + "|" + site.Url + "removed.html|404"),
                    Rows(profiles, "SELECT Source || '|' || Url || '|' || StatusCode FROM ReportInvalidLinkInfo"));
        }
    }

    /**
     * Opens its own SQLite connection to the given file, runs the query and returns column 1 of
     * each row as a string; no ORDER BY is added, so a multi-row comparison depends on SQLite's
     * row order.
     */
    private static List<String> Rows(String path, String sql) throws Exception {
        List<String> RowList = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + path);
             ResultSet resultSet = connection.createStatement().executeQuery(sql)) {
            while (resultSet.next()) RowList.add(resultSet.getString(1));
        }
        return RowList;
    }
}
