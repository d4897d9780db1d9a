/*
 * Stores crawled responses in responses.db. OnOpen creates the table and the Url index on every
 * new connection, so a first call works even on an empty file. The autoincrement Id keeps write
 * order, and Select(int) uses it as an offset, so row 0 is the first response written. SelectList
 * maps rows to ResponseInfo, and First turns an empty result into an empty object rather than
 * null. Status code filters separate error responses (400 and up) from rows with no response (0).
 */
package database;

import java.sql.SQLException;
import java.util.List;

import object.ResponseInfo;

/**
 * responses.db：爬取網站所得的回應，依寫入順序保存，第一筆為首頁
 */
public class Responses extends SQLiteDatabase {

    /**
     * Insert and select share this list, so the eight placeholders line up with the columns in
     * this order.
     */
    private static final String Columns = "Level, Source, Url, Location, ContentType, Content, StatusCode, ResponseTime";

    public Responses(String path) {
        super(path);
    }

    @Override
    protected void OnOpen() throws SQLException {
        Execute("CREATE TABLE IF NOT EXISTS ResponseInfo (Id INTEGER PRIMARY KEY AUTOINCREMENT, Level INTEGER, Source TEXT, Url TEXT,"
                + " Location TEXT, ContentType TEXT, Content TEXT, StatusCode INTEGER, ResponseTime INTEGER)");
        // The index serves the Url lookups in Exists and Select(String).
        Execute("CREATE INDEX IF NOT EXISTS ResponseInfoUrl ON ResponseInfo (Url)");
    }

    public void DeleteAll() {
        Update("DELETE FROM ResponseInfo");
    }

    public void Insert(ResponseInfo Item) {
        Update("INSERT INTO ResponseInfo (" + Columns + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)", Item.Level, Item.Source, Item.Url,
                Item.Location, Item.ContentType, Item.Content, Item.StatusCode, Item.ResponseTime);
    }

    public boolean Exists(String Url) {
        // Only the presence of a row matters, so each row maps to a constant.
        return Query("SELECT 1 FROM ResponseInfo WHERE Url = ? LIMIT 1", resultSet -> 1, Url).size() > 0;
    }

    public int Count() {
        List<Integer> CountList = Query("SELECT COUNT(*) FROM ResponseInfo", resultSet -> resultSet.getInt(1));
        // A failed query yields an empty list and therefore 0.
        return CountList.size() > 0 ? CountList.get(0) : 0;
    }

    // 依寫入順序的第 i 筆(0 為首頁)；無此筆時傳回空的 ResponseInfo
    public ResponseInfo Select(int i) {
        return First(SelectList("SELECT " + Columns + " FROM ResponseInfo ORDER BY Id LIMIT 1 OFFSET ?", i));
    }

    // 以請求網址查詢；無此筆時傳回空的 ResponseInfo
    public ResponseInfo Select(String Url) {
        // If a Url was stored more than once, the row with the lowest Id wins.
        return First(SelectList("SELECT " + Columns + " FROM ResponseInfo WHERE Url = ? ORDER BY Id LIMIT 1", Url));
    }

    // 有回應且狀態碼 400 以上
    public List<ResponseInfo> GetErrorResponseInfoList() {
        // Rows with status 0 fall below 400 and are excluded.
        return SelectList("SELECT " + Columns + " FROM ResponseInfo WHERE StatusCode >= 400 ORDER BY Id");
    }

    public void DeleteAllErrorResponseInfoList() {
        Update("DELETE FROM ResponseInfo WHERE StatusCode >= 400");
    }

    // 沒有 HTTP 回應(狀態碼 0)
    public void DeleteAllInvalidResponseInfo() {
        Update("DELETE FROM ResponseInfo WHERE StatusCode = 0");
    }

    private List<ResponseInfo> SelectList(String sql, Object... args) {
        return Query(sql, resultSet -> {
            ResponseInfo Item = new ResponseInfo();
            Item.Level = resultSet.getInt("Level");
            Item.Source = Text(resultSet, "Source");
            Item.Url = Text(resultSet, "Url");
            Item.Location = Text(resultSet, "Location");
            Item.ContentType = Text(resultSet, "ContentType");
            Item.Content = Text(resultSet, "Content");
            Item.StatusCode = resultSet.getInt("StatusCode");
            Item.ResponseTime = resultSet.getLong("ResponseTime");
            return Item;
        }, args);
    }

    private static ResponseInfo First(List<ResponseInfo> ItemList) {
        return ItemList.size() > 0 ? ItemList.get(0) : new ResponseInfo();
    }
}
