/*
 * Base class that holds one SQLite connection per instance, keyed by path, and gives subclasses
 * Query, Update, UpdateAll and Execute. Query and UpdateAll open the connection when none is open
 * and close it afterwards, but they leave a connection the caller opened untouched. A caller can
 * therefore wrap many calls in one Open and Close. Query, UpdateAll, Open and Close log errors
 * instead of throwing.
 */
package database;

import code.WebSettings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Profiles 與 Responses 共用的 SQLite 連線
 * Open/Close 可重複、巢狀呼叫；連線未開啟時，每個呼叫自行開啟並關閉連線
 */
abstract class SQLiteDatabase {
    private final String _Path;
    /**
     * Null means closed; Open, Close and the WasOpen checks all rely on this.
     */
    private Connection _Connection = null;

    protected interface RowReader<T> {
        T Read(ResultSet resultSet) throws SQLException;
    }

    protected SQLiteDatabase(String path) {
        _Path = path;
    }

    public void Open() {
        // An already open connection is reused, and Close shuts it no matter how many Open calls
        // came before.
        if (_Connection != null) return;
        try {
            _Connection = DriverManager.getConnection("jdbc:sqlite:" + _Path);
            // OnOpen runs on each new connection; if it fails, the connection stays open and the
            // failure is only logged.
            OnOpen();
        } catch (SQLException e) {
            WebSettings.Log("Error: open " + _Path + " " + e.getMessage());
        }
    }

    public void Close() {
        if (_Connection == null) return;
        try {
            _Connection.close();
        } catch (SQLException e) {
            WebSettings.Log("Error: close " + _Path + " " + e.getMessage());
        }
        // The field is cleared even when close failed, so the next Open makes a new connection.
        _Connection = null;
    }

    // 開啟連線後執行，例如建立資料表
    protected void OnOpen() throws SQLException {
    }

    // 執行一個或多個(同一交易)異動指令，每列一組參數
    protected void UpdateAll(String sql, List<Object[]> argsList) {
        // Records whether a caller holds the connection, so the finally block closes only a
        // connection this call opened.
        boolean WasOpen = _Connection != null;
        Open();
        try {
            // All rows commit together; a failure at any row rolls back the rows before it.
            _Connection.setAutoCommit(false);
            try (PreparedStatement statement = _Connection.prepareStatement(sql)) {
                for (Object[] args : argsList) {
                    for (int i = 0; i < args.length; i++) statement.setObject(i + 1, args[i]);
                    statement.executeUpdate();
                }
            }
            _Connection.commit();
            // Autocommit is restored so that a caller-held connection is not left inside a
            // transaction.
            _Connection.setAutoCommit(true);
        } catch (Exception e) {
            WebSettings.Log("Error: " + _Path + " " + sql + " " + e.getMessage());
            try {
                _Connection.rollback();
                _Connection.setAutoCommit(true);
            } catch (Exception ex) { }
        } finally {
            if (!WasOpen) Close();
        }
    }

    protected void Update(String sql, Object... args) {
        List<Object[]> argsList = new ArrayList<>();
        argsList.add(args);
        // When called without args, the single empty parameter array makes the statement run once
        // with no bindings.
        UpdateAll(sql, argsList);
    }

    protected <T> List<T> Query(String sql, RowReader<T> reader, Object... args) {
        List<T> ItemList = new ArrayList<>();
        boolean WasOpen = _Connection != null;
        Open();
        try (PreparedStatement statement = _Connection.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) statement.setObject(i + 1, args[i]);
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) ItemList.add(reader.Read(resultSet));
            }
        } catch (Exception e) {
            // Rows read before a failure stay in the returned list.
            WebSettings.Log("Error: " + _Path + " " + sql + " " + e.getMessage());
        } finally {
            if (!WasOpen) Close();
        }
        return ItemList;
    }

    protected void Execute(String sql) throws SQLException {
        // Uses the connection directly, so it needs one that is already open, as in OnOpen.
        try (java.sql.Statement statement = _Connection.createStatement()) {
            statement.execute(sql);
        }
    }

    // NULL 讀為 ""
    protected static String Text(ResultSet resultSet, String column) throws SQLException {
        String Value = resultSet.getString(column);
        return Value == null ? "" : Value;
    }
}
