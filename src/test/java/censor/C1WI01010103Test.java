/*
 * Tests the accessibility-mark check against a stub registry that runs as a separate Java process,
 * started once for the class and fed a TSV of mark codes, statuses and site addresses. The
 * AccessibilityApihost system property points the check at that stub. A TestSite home page links
 * to a mark with code ABC123. Each test crawls the site, runs the check with a given free URL and
 * reads IsPass for the check's code.
 */
package censor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import code.RequestObject;

import database.Profiles;
import database.Responses;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestSite;

/** 無障礙標章(1WI01010103)，標章查詢網站為 stubs/AccessibilityRegistry.java 替身 */
class C1WI01010103Test {

    static Process Registry;
    static String RegistryUrl;
    static TestSite Site;

    @BeforeAll
    static void StartRegistry(@TempDir Path dir) throws Exception {
        Site = new TestSite();
        Site.Page("/", "<html><body><a href=\"https://accessibility.moda.gov.tw/Applications/Detail?category=ABC123\">"
                + "<img src=\"mark.png\" alt=\"通過AA檢測等級無障礙網頁檢測\"></a></body></html>");
        Path registryFile = dir.resolve("registry.tsv");
        // Rows hold a lowercase code, a status (enabled or disabled) and the site's address; the
        // passing test expects the uppercase ABC123 in its URL to find the abc123 row.
        Files.writeString(registryFile, "abc123\t啟用\t" + Site.Url + "\nold999\t停用\t" + Site.Url + "\n");

        // A free port is found by binding port 0 and closing the socket, so the stub can bind that
        // port itself.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RegistryUrl = "http://127.0.0.1:" + port + "/";
        // Runs the stub as a single-file source program with the current process's command, or
        // java if that is unknown; the basedir property, defaulting to "..", locates the stubs
        // directory.
        Registry = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
                Path.of(System.getProperty("basedir", "..")).resolve("stubs/AccessibilityRegistry.java").toString(),
                String.valueOf(port), registryFile.toString()).inheritIO().start();
        // Polls up to 300 times at 100 ms, about 30 seconds, until the stub answers with any
        // status; setup carries on even if it never does.
        for (int i = 0; i < 300 && new RequestObject(RegistryUrl + "Applications/Detail").StatusCode == 0; i++) Thread.sleep(100);
        System.setProperty("AccessibilityApihost", RegistryUrl);
    }

    @AfterAll
    static void StopRegistry() {
        Registry.destroy();
        Site.close();
        System.clearProperty("AccessibilityApihost");
    }

    /**
     * Each call builds fresh profile and crawl databases in dir, so repeated calls need separate
     * directories.
     */
    static int Check(Path dir, String freeUrl) throws Exception {
        Profiles profiles = new Profiles(TestSite.Profiles(dir, new String[0]));
        Responses responses = new Responses(TestSite.Crawl(dir, Site.Url));
        C1WI01010103.check(profiles, responses, TestSite.Censor("21WI01010103"), freeUrl);
        return TestSite.Results(dir.resolve("profiles.db").toString()).get("21WI01010103").IsPass;
    }

    @Test
    void RegisteredEnabledMarkLinkedFromHomePasses(@TempDir Path dir) throws Exception {
        assertEquals(1, Check(dir, RegistryUrl + "Applications/Detail?category=ABC123"));
    }

    @Test
    void UnregisteredOrDisabledMarkFails(@TempDir Path dir) throws Exception {
        assertEquals(0, Check(dir, RegistryUrl + "Applications/Detail?category=zzz"));
        // The disabled row uses its own subdirectory so that its databases stay apart from the
        // first call's.
        assertEquals(0, Check(Files.createDirectories(dir.resolve("disabled")), RegistryUrl + "Applications/Detail?category=old999"));
    }

    @Test
    void FreeUrlThatDoesNotAnswerFails(@TempDir Path dir) throws Exception {
        // The free URL points at a path the test site does not serve, so no mark page answers.
        assertEquals(0, Check(dir, Site.Url + "no-such-mark"));
    }
}
