/*
 * Reads and writes the tables of profiles.db: report parameters, censor items for a site type,
 * check results with their links, and invalid links. Each read maps rows through a RowReader
 * lambda in rowid order, which is insertion order. Each write goes through Update or, for lists,
 * UpdateAll, which inserts the whole list in one transaction. The DeleteAll methods empty an
 * entire table. When no connection is open, every call opens and closes its own.
 */
package database;

import java.util.ArrayList;
import java.util.List;

import object.CensorInfo;
import object.ReportInvalidLinkInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;

/**
 * profiles.db：網站參數、檢核項目與檢核結果，資料表見 profiles.sql
 */
public class Profiles extends SQLiteDatabase {

    public Profiles(String path) {
        super(path);
    }

    public List<ReportParameterInfo> GetReportParameterInfoList() {
        return Query("SELECT Parameter, Value FROM ReportParameterInfo ORDER BY rowid", resultSet -> {
            ReportParameterInfo Item = new ReportParameterInfo();
            Item.Parameter = Text(resultSet, "Parameter");
            Item.Value = Text(resultSet, "Value");
            return Item;
        });
    }

    public void InsertReportParameterInfo(ReportParameterInfo Item) {
        Update("INSERT INTO ReportParameterInfo (Parameter, Value) VALUES (?, ?)", Item.Parameter, Item.Value);
    }

    // 網站類別的檢核項目，代碼以網站類別數字開頭
    public List<CensorInfo> GetCensorInfoList(int SiteType) {
        // A SiteType of 2 becomes the pattern "2%", which matches every Code whose text starts
        // with 2.
        return Query("SELECT Code, Name, Comment, Score, Manual FROM CensorInfo WHERE Code LIKE ? ORDER BY rowid", resultSet -> {
            CensorInfo Item = new CensorInfo();
            Item.Code = Text(resultSet, "Code");
            Item.Name = Text(resultSet, "Name");
            Item.Comment = Text(resultSet, "Comment");
            // getInt reads a NULL Score or Manual as 0.
            Item.Score = resultSet.getInt("Score");
            Item.Manual = resultSet.getInt("Manual");
            return Item;
        }, SiteType + "%");
    }

    public void InsertReportResultInfo(ReportResultInfo Item) {
        Update("INSERT INTO ReportResultInfo (CensorCode, IsPass, Score, Comment) VALUES (?, ?, ?, ?)",
                Item.CensorCode, Item.IsPass, Item.Score, Item.Comment);
    }

    public void InsertReportResultLinkInfo(List<ReportResultLinkInfo> ItemList) {
        List<Object[]> ArgsList = new ArrayList<>();
        for (ReportResultLinkInfo Item : ItemList) ArgsList.add(new Object[] { Item.CensorCode, Item.Link });
        // An empty list runs no insert and commits an empty transaction.
        UpdateAll("INSERT INTO ReportResultLinkInfo (CensorCode, Link) VALUES (?, ?)", ArgsList);
    }

    public void DeleteAllReportResultInfoList() {
        Update("DELETE FROM ReportResultInfo");
    }

    public void DeleteAllReportResultLinkInfoList() {
        Update("DELETE FROM ReportResultLinkInfo");
    }

    public List<ReportInvalidLinkInfo> GetReportInvalidLinkInfoList() {
        return Query("SELECT Source, Url, StatusCode FROM ReportInvalidLinkInfo ORDER BY rowid", resultSet -> {
            ReportInvalidLinkInfo Item = new ReportInvalidLinkInfo();
            Item.Source = Text(resultSet, "Source");
            Item.Url = Text(resultSet, "Url");
            Item.StatusCode = resultSet.getInt("StatusCode");
            return Item;
        });
    }

    public void InsertReportInvalidLinkInfo(List<ReportInvalidLinkInfo> ItemList) {
        List<Object[]> ArgsList = new ArrayList<>();
        // The values follow the placeholder order Source, Url, StatusCode.
        for (ReportInvalidLinkInfo Item : ItemList) ArgsList.add(new Object[] { Item.Source, Item.Url, Item.StatusCode });
        UpdateAll("INSERT INTO ReportInvalidLinkInfo (Source, Url, StatusCode) VALUES (?, ?, ?)", ArgsList);
    }

    public void DeleteAllReportInvalidLinkInfo() {
        Update("DELETE FROM ReportInvalidLinkInfo");
    }
}
