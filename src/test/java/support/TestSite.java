package support;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import object.CensorInfo;
import object.ReportResultInfo;

import process.ParserProcess;

/**
 * 測試用：在 127.0.0.1 提供網站，以 profiles.sql 建立 profiles.db，並讀出檢核結果
 */
public class TestSite implements AutoCloseable {
    public final String Url;
    private final HttpServer server;
    /**
     * Maps a request path to {content type, body, status code as text, optional Location}; the
     * handler relies on this order.
     */
    private final Map<String, String[]> Pages = new HashMap<>();

    public TestSite() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the default queue
        // length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Lookup uses only the path, so a query string is ignored and "/sub" does not match a
            // page registered as "/sub/".
            String[] Page = Pages.get(exchange.getRequestURI().getPath());
            // Unregistered paths get a fixed UTF-8 "Not Found" page with status 404.
            if (Page == null) Page = new String[] { "text/html; charset=utf-8", "<html><body>Not Found</body></html>", "404" };
            // A fourth element becomes the Location header, letting a page act as a redirect when
            // registered with a 3xx status.
            if (Page.length > 3) exchange.getResponseHeaders().set("Location", Page[3]);
            // The check is case-sensitive: a content type containing lowercase "big5" encodes the
            // body in Big5, and anything else, including "Big5", is encoded in UTF-8.
            byte[] Body = Page[1].getBytes(Page[0].contains("big5") ? "Big5" : "UTF-8");
            exchange.getResponseHeaders().set("Content-Type", Page[0]);
            // The length passed is the encoded byte count, not the character count, which matters
            // for Chinese text where one character takes several bytes.
            exchange.sendResponseHeaders(Integer.parseInt(Page[2]), Body.length);
            exchange.getResponseBody().write(Body);
            exchange.close();
        });
        server.start();
        // Read after start so the URL carries the port actually bound.
        Url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public TestSite Page(String path, String html) {
        return Page(path, "text/html; charset=utf-8", html, 200);
    }

    /**
     * Only the first location argument is used; registering a path again replaces the earlier
     * page.
     */
    public TestSite Page(String path, String contentType, String body, int statusCode, String... location) {
        String[] Page = { contentType, body, String.valueOf(statusCode) };
        if (location.length > 0) Page = new String[] { contentType, body, String.valueOf(statusCode), location[0] };
        Pages.put(path, Page);
        return this;
    }

    @Override
    public void close() {
        // Delay 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
    }

    /** 以 profiles.sql 建立 dir/profiles.db，填入參數(名稱、值交替)與檢核代碼(滿分皆為 5) */
    public static String Profiles(Path dir, String[] parameters, String... codes) throws Exception {
        String Path = dir.resolve("profiles.db").toString();
        String Schema = new String(TestSite.class.getResourceAsStream("/profiles.sql").readAllBytes(), StandardCharsets.UTF_8);
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + Path);
             Statement statement = connection.createStatement()) {
            // Strips "--" comments to end of line and then splits on ";", so profiles.sql must not
            // contain either sequence inside a string literal or trigger body.
            for (String sql : Schema.replaceAll("--[^\n]*", "").split(";")) {
                // Skips blank pieces, such as the one after the final semicolon.
                if (sql.trim().length() > 0) statement.execute(sql);
            }
            // Names and values alternate, so {"HomeUrl", url, "SiteType", "2"} inserts two rows;
            // an odd-length array throws on the last name.
            for (int i = 0; i < parameters.length; i += 2) {
                Insert(connection, "INSERT INTO ReportParameterInfo (Parameter, Value) VALUES (?, ?)", parameters[i], parameters[i + 1]);
            }
            for (String code : codes) {
                // The code doubles as its Name, and full marks are fixed at 5 in the SQL itself.
                Insert(connection, "INSERT INTO CensorInfo (Code, Name, Score) VALUES (?, ?, 5)", code, code);
            }
        }
        return Path;
    }

    /** 以 ParserProcess 爬取首頁(只爬首頁)與指定的頁面到 dir/responses.db */
    public static String Crawl(Path dir, String homeUrl, String... privacyOpenDataUrls) {
        ParserProcess parserProcess = new ParserProcess(dir.resolve("profiles.db").toString(), dir.resolve("responses.db").toString(),
                dir.resolve("log.txt").toString());
        parserProcess.HomeUrl = homeUrl;
        parserProcess.Levels = 0;
        // Both fields are set only when at least two URLs are given; a single URL is ignored,
        // further ones are unused, and otherwise the fields keep what ParserProcess starts with.
        if (privacyOpenDataUrls.length > 1) {
            parserProcess.PrivacyUrl = privacyOpenDataUrls[0];
            parserProcess.OpenDataUrl = privacyOpenDataUrls[1];
        }
        parserProcess.execute();
        return dir.resolve("responses.db").toString();
    }

    /** 讀出 profiles.db 的檢核結果，依檢核代碼 */
    public static Map<String, ReportResultInfo> Results(String profilesPath) throws Exception {
        Map<String, ReportResultInfo> ResultMap = new HashMap<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + profilesPath);
             ResultSet resultSet = connection.createStatement().executeQuery("SELECT * FROM ReportResultInfo")) {
            while (resultSet.next()) {
                ReportResultInfo Item = new ReportResultInfo();
                Item.CensorCode = resultSet.getString("CensorCode");
                Item.IsPass = resultSet.getInt("IsPass");
                Item.Score = resultSet.getInt("Score");
                Item.Comment = resultSet.getString("Comment");
                ResultMap.put(Item.CensorCode, Item);
            }
        }
        return ResultMap;
    }

    private static void Insert(Connection connection, String sql, String... args) throws Exception {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            // JDBC parameters are numbered from 1, so args[0] binds the first "?".
            for (int i = 0; i < args.length; i++) statement.setString(i + 1, args[i]);
            statement.executeUpdate();
        }
    }

    /** 以檢核代碼建立檢核項目，滿分 5 */
    public static CensorInfo Censor(String code) {
        // Builds the item in memory only; unlike Profiles it sets no Name and writes nothing to
        // the database.
        CensorInfo censorInfo = new CensorInfo();
        censorInfo.Code = code;
        censorInfo.Score = 5;
        return censorInfo;
    }
}
