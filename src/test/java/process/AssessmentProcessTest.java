/*
 * Runs the assessment end to end against a local site whose privacy, open data and security pages
 * carry English titles. It writes profiles.db with the four page URLs and two check codes, crawls
 * the home page plus the privacy and open data pages into responses.db, runs AssessmentProcess
 * over both databases and expects each code to be recorded as passed. All files sit in one
 * temporary directory because Crawl derives the profiles.db path from that directory.
 */
package process;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Map;

import object.ReportResultInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestSite;

class AssessmentProcessTest {

    @Test
    void EnglishPrivacyAndOpenDataPagesGoToTheirChecks(@TempDir Path dir) throws Exception {
        try (TestSite site = new TestSite()) {
            site.Page("/", "<html><head><title>Home</title></head><body>Home</body></html>");
            site.Page("/privacy.html", "<html><head><title>Privacy Policy</title></head><body></body></html>");
            site.Page("/opendata.html", "<html><head><title>Open Government Declaration</title></head><body></body></html>");
            site.Page("/security.html", "<html><head><title>Security Policy</title></head><body></body></html>");
            String profiles = TestSite.Profiles(dir, new String[] { "HomeUrl", site.Url, "PrivacyUrl", site.Url + "privacy.html",
                    "OpenDataUrl", site.Url + "opendata.html", "SecurityUrl", site.Url + "security.html" },
                    "22WI01020506", "22WI01020508");
            // Crawl hands ParserProcess only the privacy and open data URLs, so the security page
            // is named only in profiles.db.
            String responses = TestSite.Crawl(dir, site.Url, site.Url + "privacy.html", site.Url + "opendata.html");

            // The assertions read results from profiles.db, so this run must write its
            // ReportResultInfo rows into the profiles database; log.txt is only given as a path.
            new AssessmentProcess(profiles, responses, dir.resolve("log.txt").toString()).execute();

            Map<String, ReportResultInfo> results = TestSite.Results(profiles);
            // IsPass is stored as an integer, so a pass is compared as 1 rather than true.
            assertEquals(1, results.get("22WI01020506").IsPass);
            assertEquals(1, results.get("22WI01020508").IsPass);
        }
    }
}
