/*
 * Tests the SQLite-backed Responses and Profiles stores. Responses can be used with explicit Open
 * and Close around a batch, or without them, and still queries after Close. Invalid rows (status
 * 0) and error rows can be removed, with the error rows listed first in insertion order. Missing
 * rows come back as empty objects, and the censor list is filtered by site type while keeping
 * stored order.
 */
package database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import object.CensorInfo;
import object.ResponseInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.TestSite;

class DatabaseTest {

    static ResponseInfo Response(String url, int statusCode) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.Url = url;
        responseInfo.StatusCode = statusCode;
        return responseInfo;
    }

    @Test
    void ResponsesKeepInsertionOrderAfterInvalidAndErrorRowsAreDropped(@TempDir Path dir) {
        Path path = dir.resolve("crawl.db");
        Responses responses = new Responses(path.toString());
        // Opening before DeleteAll makes sure the file starts empty for this run.
        responses.Open();
        responses.DeleteAll();
        responses.Insert(Response("http://a/", 200));
        // Status 0 marks an invalid row, which DeleteAllInvalidResponseInfo removes; 404 and 500
        // are the error rows.
        responses.Insert(Response("http://a/timeout", 0));
        responses.Insert(Response("http://a/missing", 404));
        responses.Insert(Response("http://a/error", 500));
        responses.Insert(Response("http://a/news", 200));
        responses.Close();
        assertTrue(Files.exists(path));

        // 關閉後仍可查詢
        assertTrue(responses.Exists("http://a/news"));
        assertFalse(responses.Exists("http://a/new"));

        responses.Open();
        responses.DeleteAllInvalidResponseInfo();
        // Errors must be read before DeleteAllErrorResponseInfoList removes them.
        List<ResponseInfo> errors = responses.GetErrorResponseInfoList();
        responses.DeleteAllErrorResponseInfoList();
        responses.Close();
        assertEquals(2, errors.size());
        assertEquals("http://a/missing", errors.get(0).Url);
        assertEquals(500, errors.get(1).StatusCode);

        // Only the two 200 rows remain, still in insertion order for index lookups.
        assertEquals(2, responses.Count());
        assertEquals("http://a/", responses.Select(0).Url);
        assertEquals("http://a/news", responses.Select(1).Url);
        assertEquals(200, responses.Select("http://a/news").StatusCode);
    }

    @Test
    void MissingResponsesAreEmptyNotNull(@TempDir Path dir) {
        Responses responses = new Responses(dir.resolve("responses.db").toString());
        responses.Insert(Response("http://a/", 200));
        // Index 1 is past the single row, and an empty object with empty strings comes back
        // instead of null.
        assertEquals("", responses.Select(1).Url);
        assertEquals("", responses.Select("").Content);
        assertEquals("", responses.Select("http://a/other").Location);
    }

    @Test
    void CensorListIsTheSiteTypesInStoredOrder(@TempDir Path dir) throws Exception {
        // Stores extra censor codes of several site types in profiles.db.
        String path = TestSite.Profiles(dir, new String[0], "21WO01030100", "51WI01010101", "21WI01010101", "31WI01010101");
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + path)) {
            // Inserted with NULL name and comment to test how nulls are read back.
            connection.createStatement().execute("INSERT INTO CensorInfo (Code, Name, Comment, Score) VALUES ('21UX01010101', NULL, NULL, 2)");
        }

        Profiles profiles = new Profiles(path);
        profiles.Open();
        // Opening twice and closing twice is expected to work.
        profiles.Open();
        List<CensorInfo> censorInfoList = profiles.GetCensorInfoList(2);
        profiles.Close();
        profiles.Close();

        // Type 2 gives only the codes starting with 2, in stored order, with the raw insert last.
        assertEquals(List.of("21WO01030100", "21WI01010101", "21UX01010101"), censorInfoList.stream().map(c -> c.Code).toList());
        // A NULL name is read back as an empty string.
        assertEquals("", censorInfoList.get(2).Name);
        assertEquals(2, censorInfoList.get(2).Score);
        // A query after the final Close still works, and type 5 gives the 51 code.
        assertEquals("51WI01010101", profiles.GetCensorInfoList(5).get(0).Code);
    }
}
