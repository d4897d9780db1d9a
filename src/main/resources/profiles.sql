-- profiles.db 的資料表：網站參數與檢核項目由呼叫端填入，其餘由程式寫入檢核結果
-- 建立方式：sqlite3 profiles.db < src/main/resources/profiles.sql

-- 網站參數：HomeUrl、SiteType、Levels、IgnoreUrl(可多筆)、SiteName、各頁網址、機關地址電話、社群網址，及以檢核代碼為名的自評值
CREATE TABLE IF NOT EXISTS ReportParameterInfo (
    Parameter TEXT,
    Value TEXT DEFAULT ''
);

-- 檢核項目：Code 為網站類別數字加檢核代碼，如 21WI01010101
CREATE TABLE IF NOT EXISTS CensorInfo (
    Code TEXT,
    Name TEXT DEFAULT '',
    Comment TEXT DEFAULT '',
    Score INTEGER DEFAULT 0,
    Manual INTEGER DEFAULT 0
);

-- 檢核結果
CREATE TABLE IF NOT EXISTS ReportResultInfo (
    CensorCode TEXT,
    IsPass INTEGER DEFAULT 0,
    Score INTEGER DEFAULT 0,
    Comment TEXT DEFAULT ''
);

-- 檢核結果的相關連結
CREATE TABLE IF NOT EXISTS ReportResultLinkInfo (
    CensorCode TEXT,
    Link TEXT DEFAULT ''
);

-- 網站的無效連結
CREATE TABLE IF NOT EXISTS ReportInvalidLinkInfo (
    Source TEXT DEFAULT '',
    Url TEXT DEFAULT '',
    StatusCode INTEGER DEFAULT 0
);
