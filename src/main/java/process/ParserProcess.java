/*
 * Crawls one website breadth-first from HomeUrl and stores the fetched pages in the responses
 * database. A first-in, first-out queue (ScheduleList) holds the pages still to visit, and
 * AllUrlList holds every URL already queued, so each exact URL string is queued at most once. For
 * each page, execute follows a meta refresh, skips ignored prefixes, stores text-like content, and
 * then queues same-domain links from link, a, img and script tags, up to Levels deep. The crawl
 * ends when the queue is empty, the database file passes ResponsesMaxFileSize, or TimeoutHours
 * have passed. After that, AddPage stores each configured special page that the crawl did not
 * already store.
 */
package process;

import code.HtmlTag;
import code.HtmlTools;
import code.RequestObject;
import code.RequestTools;

import database.Responses;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import object.ResponseInfo;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Callers set the public configuration fields (HomeUrl, IgnoreUrlList, SiteType, Levels and the
 * special page URLs) after construction and before calling execute.
 */
public class ParserProcess {
    public String ProfilesSQLitePath = "profiles.db";
    public String ResponsesSQLitePath = "responses.db";
    public String LogFileName = "log.txt";
    /**
     * Static, so one value is shared by every instance; execute reads it once to fix the deadline
     * when the crawl starts.
     */
    public static int TimeoutHours = 2;
    /**
     * Size limit in bytes for the responses database file, 1073741824 = 1024 × 1024 × 1024, which
     * is 1 GiB.
     */
    public static long ResponsesMaxFileSize = 1073741824;

    /**
     * Keeps the default database paths "profiles.db" and "responses.db" and only changes where the
     * log is written.
     */
    public ParserProcess(String LogFileName) {
        this.LogFileName = LogFileName;
    }

    public ParserProcess(String profilesSQLitePath, String responsesSQLitePath, String LogFileName) {
        this.ProfilesSQLitePath = profilesSQLitePath;
        this.ResponsesSQLitePath = responsesSQLitePath;
        this.LogFileName = LogFileName;
    }

    /**
     * Runs the whole crawl in one call and blocks until it ends; HomeUrl must already be set
     * because it is both the first queued page and the source of the allowed domain.
     */
    public void execute() {
        Responses responses = new Responses(ResponsesSQLitePath);
        // Computed once from HomeUrl; every discovered link is compared against these two values
        // to decide whether it stays on the site.
        String HomeDomain = RequestTools.GetDomain(HomeUrl);
        String HomeDomainWithPath = RequestTools.GetDomainWithSubSitePath(HomeUrl);
        List<String> AllUrlList = new ArrayList<>();
        List<ResponseInfo> ScheduleList = new ArrayList<>();
        ResponseInfo HomeResponseInfo = new ResponseInfo();
        HomeResponseInfo.Url = HomeUrl;
        ScheduleList.add(HomeResponseInfo);
        // The home URL is recorded as seen up front, so links back to it are not queued a second
        // time.
        AllUrlList.add(HomeUrl);

        Calendar TimeoutCalendar = Calendar.getInstance();
        // The deadline is fixed here, before any request. With TimeoutHours = 2 and a start at
        // 10:00, the first page that finishes after 12:00 ends the loop.
        TimeoutCalendar.add(Calendar.HOUR_OF_DAY, TimeoutHours);

        // Open must come before any Insert. DeleteAll runs once, before this run's first Insert.
        responses.Open();
        responses.DeleteAll();

        while (ScheduleList.size() > 0) {
            // Taking from index 0 while new links are appended at the end makes the list a FIFO
            // queue, so every page of one level is visited before any page of the next.
            ResponseInfo responseInfo = ScheduleList.get(0);
            ScheduleList.remove(0);

            Log(LogFileName, "Checking " + responseInfo.Url);
            System.out.println("Checking " + responseInfo.Url);

            try {
                RequestObject requestObject;

                boolean LocationIsIgnoreUrl = false;
                // An ignore entry matches as a case-insensitive prefix; an empty entry matches
                // every URL, because any string starts with "".
                for (String IgnoreUrl : IgnoreUrlList) {
                    if (responseInfo.Url.toLowerCase().startsWith(IgnoreUrl.toLowerCase())) {
                        LocationIsIgnoreUrl = true;
                        break;
                    }
                }
                if (LocationIsIgnoreUrl) {
                    // An ignored URL is neither fetched nor stored; continue inside the try moves
                    // on to the next queued item.
                    continue;
                }

                requestObject = new RequestObject(responseInfo.Url);
                requestObject.Content = HtmlTools.RemoveHtmlComment(requestObject.Content);  // 去除 Html 註解
                responseInfo.Location = requestObject.Location;
                responseInfo.ContentType = requestObject.ContentType;
                responseInfo.Content = requestObject.Content;
                responseInfo.StatusCode = requestObject.StatusCode;
                responseInfo.ResponseTime = requestObject.ResponseTime;

                // Only the first refresh meta tag whose content carries a non-empty Url value is
                // followed. The URL is resolved against the current page URL, replaces
                // responseInfo.Url, and every response field is taken from the new request.
                for (HtmlTag tag : HtmlTag.GetList(responseInfo.Content, "meta")) {
                    String Name = tag.GetAttr("name");
                    String HttpEquiv = tag.GetAttr("http-equiv");
                    if (Name.equalsIgnoreCase("refresh") || HttpEquiv.equalsIgnoreCase("refresh")) {
                        String TagContent = tag.GetAttr("content");
                        String RedirectUrl = HtmlTag.GetTagAttr(TagContent, "Url");
                        if (RedirectUrl.length() > 0) {
                            responseInfo.Url = RequestTools.ConvertAbsoluteUrl(RedirectUrl, responseInfo.Url);
                            requestObject = new RequestObject(responseInfo.Url);
                            responseInfo.Location = requestObject.Location;
                            responseInfo.ContentType = requestObject.ContentType;
                            responseInfo.Content = requestObject.Content;
                            responseInfo.StatusCode = requestObject.StatusCode;
                            responseInfo.ResponseTime = requestObject.ResponseTime;
                            break;
                        }
                    }
                }

                // Checked a second time against Location, the address the request ended at, so a
                // page that redirects into an ignored prefix is dropped before it is stored.
                LocationIsIgnoreUrl = false;
                for (String IgnoreUrl : IgnoreUrlList) {
                    if (responseInfo.Location.toLowerCase().startsWith(IgnoreUrl.toLowerCase())) {
                        LocationIsIgnoreUrl = true;
                        break;
                    }
                }
                if (LocationIsIgnoreUrl) {
                    continue;
                }

                // The substrings are matched case-insensitively, so "text/html", "text/css" and
                // "application/javascript" are all stored; other content types are still used for
                // link extraction below but are not inserted.
                if (responseInfo.ContentType.toLowerCase().contains("html")
                    || responseInfo.ContentType.toLowerCase().contains("css")
                    || responseInfo.ContentType.toLowerCase().contains("javascript")
                    || responseInfo.ContentType.toLowerCase().contains("text")) {
                    responses.Insert(responseInfo);
                }

                // Stop crawling once the response database is too large or the time limit is reached
                File ResponsesSQLiteFile = new File(ResponsesSQLitePath);
                // File.length returns 0 for a file that does not exist yet. The check runs after
                // the Insert, so the page that crosses a limit is still stored, and break leaves
                // the whole crawl loop, not just this page.
                if ((ResponsesSQLiteFile.length() > ResponsesMaxFileSize) || (Calendar.getInstance().getTimeInMillis() > TimeoutCalendar.getTimeInMillis())) {
                    break;
                }

                // The first base tag with a non-empty href replaces Location with that base
                // address, resolved against the response location. This runs after the Insert, so
                // the stored record keeps the real location, and the base only serves to resolve
                // this page's relative links.
                for (HtmlTag tag : HtmlTag.GetList(responseInfo.Content, "base")) {
                    String href = tag.GetAttr("href");
                    if (href.length() > 0) {
                        responseInfo.Location = RequestTools.ConvertAbsoluteUrl(href, requestObject.Location);
                        break;
                    }
                }

                // Pages past the depth limit are still fetched and stored, but their links are not
                // collected. With Levels = 3, a page at Level 3 gives NextLevel 4, so nothing
                // beyond it is queued.
                int NextLevel = responseInfo.Level + 1;
                if (NextLevel > Levels) {
                    continue;
                }

                // Unlike the storage check above, this test is case-sensitive, so only a content
                // type containing lowercase "html" has its links extracted.
                if (responseInfo.ContentType.contains("html")) {
                    requestObject.Content = HtmlTools.RemoveHtmlComment(requestObject.Content);  // 去除 Html 註解
                    // Entities are decoded before any link is read, so an href written as
                    // "a?x=1&amp;y=2" becomes "a?x=1&y=2" before it is resolved and compared with
                    // AllUrlList.
                    requestObject.Content = StringEscapeUtils.unescapeHtml4(requestObject.Content);
                    // Stylesheet and other link tags are queued like anchors, so those resources
                    // are fetched and, if their content type matches, stored too.
                    for (HtmlTag tag : HtmlTag.GetList(requestObject.Content, "link")) {
                        String href = tag.GetAttr("href");
                        if (href.length() == 0) continue;
                        if (href.startsWith("#")) continue;
                        if (href.toLowerCase().startsWith("javascript")) continue;
                        // Skips any href that contains both "javascript" and "return", as in
                        // inline handler code, even when it does not start with a javascript
                        // scheme.
                        if (href.toLowerCase().contains("javascript") && href.toLowerCase().contains("return")) continue;
                        if (href.toLowerCase().startsWith("mailto:")) continue;
                        if (href.toLowerCase().startsWith("tel:")) continue;
                        href = RequestTools.ConvertAbsoluteUrl(href, responseInfo.Location);
                        String Domain = RequestTools.GetDomain(href);

                        // Only links whose domain equals the home domain, ignoring case, are
                        // followed; links to other hosts are dropped without being fetched.
                        if (HomeDomain.equalsIgnoreCase(Domain)) {
                            // With SiteType 5, a same-domain link must also contain the home
                            // subsite path as a substring (case-insensitive), which keeps the
                            // crawl inside that subsite.
                            if (SiteType == 5 && !href.toLowerCase().contains(HomeDomainWithPath.toLowerCase())) {
                                continue;
                            }
                            boolean IsIgnoreUrl = false;
                            for (String IgnoreUrl : IgnoreUrlList) {
                                if (href.toLowerCase().startsWith(IgnoreUrl.toLowerCase())) {
                                    IsIgnoreUrl = true;
                                    break;
                                }
                            }
                            if (IsIgnoreUrl) continue;
                            if (!AllUrlList.contains(href)) {
                                ResponseInfo nextResponseInfo = new ResponseInfo();
                                // Source records the URL of the request that produced the link;
                                // after a meta refresh, that is the refresh target.
                                nextResponseInfo.Source = requestObject.Url;
                                nextResponseInfo.Url = href;
                                nextResponseInfo.Level = NextLevel;
                                ScheduleList.add(nextResponseInfo);
                                AllUrlList.add(href);
                            }
                        }
                    }

                    for (HtmlTag tag : HtmlTag.GetList(requestObject.Content, "a")) {
                        String href = tag.GetAttr("href");
                        if (href.length() == 0) continue;
                        if (href.startsWith("#")) continue;
                        if (href.toLowerCase().startsWith("javascript:")) continue;
                        if (href.toLowerCase().contains("javascript") && href.toLowerCase().contains("return")) continue;
                        if (href.toLowerCase().startsWith("mailto:")) continue;
                        if (href.toLowerCase().startsWith("tel:")) continue;
                        // The literal is the two characters backslash and double quote; values
                        // that begin with them are skipped.
                        if (href.toLowerCase().startsWith("\\\"")) continue;
                        href = RequestTools.ConvertAbsoluteUrl(href, responseInfo.Location);
                        String Domain = RequestTools.GetDomain(href);

                        if (HomeDomain.equalsIgnoreCase(Domain)) {
                            if (SiteType == 5 && !href.toLowerCase().contains(HomeDomainWithPath.toLowerCase())) {
                                continue;
                            }
                            boolean IsIgnoreUrl = false;
                            for (String IgnoreUrl : IgnoreUrlList) {
                                if (href.toLowerCase().startsWith(IgnoreUrl.toLowerCase())) {
                                    IsIgnoreUrl = true;
                                    break;
                                }
                            }
                            if (IsIgnoreUrl) continue;
                            if (!AllUrlList.contains(href)) {
                                ResponseInfo nextResponseInfo = new ResponseInfo();
                                nextResponseInfo.Source = requestObject.Url;
                                nextResponseInfo.Url = href;
                                nextResponseInfo.Level = NextLevel;
                                ScheduleList.add(nextResponseInfo);
                                AllUrlList.add(href);
                            }
                        }
                    }

                    for (HtmlTag tag : HtmlTag.GetList(requestObject.Content, "img")) {
                        String src = tag.GetAttr("src");
                        if (src.length() == 0) continue;
                        if (src.startsWith("#")) continue;
                        if (src.toLowerCase().startsWith("javascript:")) continue;
                        if (src.toLowerCase().contains("javascript") && src.toLowerCase().contains("return")) continue;
                        if (src.toLowerCase().startsWith("mailto:")) continue;
                        // Inline data:image sources carry the image itself rather than an address,
                        // so there is nothing to fetch.
                        if (src.toLowerCase().startsWith("data:image")) continue;
                        if (src.toLowerCase().startsWith("\\\"")) continue;
                        src = RequestTools.ConvertAbsoluteUrl(src, responseInfo.Location);
                        String Domain = RequestTools.GetDomain(src);

                        if (HomeDomain.equalsIgnoreCase(Domain)) {
                            if (SiteType == 5 && !src.toLowerCase().contains(HomeDomainWithPath.toLowerCase())) {
                                continue;
                            }
                            boolean IsIgnoreUrl = false;
                            for (String IgnoreUrl : IgnoreUrlList) {
                                if (src.toLowerCase().startsWith(IgnoreUrl.toLowerCase())) {
                                    IsIgnoreUrl = true;
                                    break;
                                }
                            }
                            if (IsIgnoreUrl) continue;
                            if (!AllUrlList.contains(src)) {
                                ResponseInfo nextResponseInfo = new ResponseInfo();
                                nextResponseInfo.Source = requestObject.Url;
                                nextResponseInfo.Url = src;
                                nextResponseInfo.Level = NextLevel;
                                ScheduleList.add(nextResponseInfo);
                                AllUrlList.add(src);
                            }
                        }
                    }

                    // Only script tags with a src are followed, so inline script bodies produce no
                    // queued URLs.
                    for (HtmlTag tag : HtmlTag.GetList(requestObject.Content, "script")) {
                        String src = tag.GetAttr("src");
                        if (src.length() == 0) continue;
                        if (src.startsWith("#")) continue;
                        if (src.toLowerCase().startsWith("javascript:")) continue;
                        if (src.toLowerCase().startsWith("mailto:")) continue;
                        if (src.toLowerCase().startsWith("data:image")) continue;
                        src = RequestTools.ConvertAbsoluteUrl(src, responseInfo.Location);
                        String Domain = RequestTools.GetDomain(src);

                        if (HomeDomain.equalsIgnoreCase(Domain)) {
                            if (SiteType == 5 && !src.toLowerCase().contains(HomeDomainWithPath.toLowerCase())) {
                                continue;
                            }
                            boolean IsIgnoreUrl = false;
                            for (String IgnoreUrl : IgnoreUrlList) {
                                if (src.toLowerCase().startsWith(IgnoreUrl.toLowerCase())) {
                                    IsIgnoreUrl = true;
                                    break;
                                }
                            }
                            if (IsIgnoreUrl) continue;
                            if (!AllUrlList.contains(src)) {
                                ResponseInfo nextResponseInfo = new ResponseInfo();
                                nextResponseInfo.Source = requestObject.Url;
                                nextResponseInfo.Url = src;
                                nextResponseInfo.Level = NextLevel;
                                ScheduleList.add(nextResponseInfo);
                                AllUrlList.add(src);
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                // Any failure while fetching or parsing one page is logged with its URL, and the
                // loop goes on with the next queued item. A null message is written as the text
                // "null".
                Log(LogFileName, "CheckError " + responseInfo.Url);
                Log(LogFileName, ex.getMessage());
                System.out.println("CheckError " + responseInfo.Url);
                System.out.println(ex.getMessage());
            }
        }

        // Runs after the crawl, including a crawl cut short by the size or time limit. Each
        // special page is fetched only if it is configured and not already stored.
        AddPage(responses, SitemapUrl);
        AddPage(responses, FreeUrl);
        AddPage(responses, NewsUrl);
        AddPage(responses, PolicyUrl);
        AddPage(responses, JobUrl);
        AddPage(responses, OpenDataUrl);
        AddPage(responses, OpenDataDimUrl);
        AddPage(responses, PrivacyUrl);
        AddPage(responses, SecurityUrl);
        AddPage(responses, OnlineUrl);
        AddPage(responses, MailUrl);
        AddPage(responses, QuestionUrl);
        AddPage(responses, DownloadUrl);
        AddPage(responses, eGovImageUrl);
        AddPage(responses, SearchUrl);
        AddPage(responses, ContactUsUrl);
        AddPage(responses, BilingualGlossaryUrl);
        AddPage(responses, RssUrl);
        AddPage(responses, RegisterUrl);
        AddPage(responses, ForgotUrl);

        responses.Close();
        Log(LogFileName, "End " + HomeUrl);
    }

    /**
     * Opens the file in append mode and closes it on every call, so each line reaches the file
     * right away. Timestamps use the local time zone. Any exception is swallowed, so a logging
     * failure never stops the crawl.
     */
    public static void Log(String fileName, String message) {
        try {
            Calendar now = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
            out.println(simpleDateFormat.format(now.getTime()) + " " + message);
            out.close();
        } catch (Exception ex) { }
    }

    /**
     * Empty URLs are skipped. Each stored special page gets Level 0 and an empty Source, and it is
     * inserted whatever its content type, unlike crawled pages.
     */
    private void AddPage(Responses responses, String Url) {
        if ((Url.length() > 0) && (!responses.Exists(Url))) {
            responses.Open();

            RequestObject requestObject = new RequestObject(Url);
            ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.Level = 0;
            responseInfo.Source = "";
            responseInfo.Url = requestObject.Url;
            responseInfo.Location = requestObject.Location;
            responseInfo.ContentType = requestObject.ContentType;
            responseInfo.Content = requestObject.Content;
            responseInfo.StatusCode = requestObject.StatusCode;
            responseInfo.ResponseTime = requestObject.ResponseTime;

            // At most one script redirect is followed, resolved against the response location. Url
            // stays the originally requested address, while the other fields describe the redirect
            // target.
            String ScriptRedirectPageUrl = HtmlTools.GetScriptRedirectPageUrl(responseInfo.Content);
            if (ScriptRedirectPageUrl.length() > 0) {
                requestObject = new RequestObject(RequestTools.ConvertAbsoluteUrl(ScriptRedirectPageUrl, responseInfo.Location));
                responseInfo.Location = requestObject.Location;
                responseInfo.ContentType = requestObject.ContentType;
                responseInfo.Content = requestObject.Content;
                responseInfo.StatusCode = requestObject.StatusCode;
                responseInfo.ResponseTime = requestObject.ResponseTime;
            }

            responses.Insert(responseInfo);

            responses.Close();
        }
    }

    /**
     * Each entry is a case-insensitive URL prefix, checked against the queued URL, the final
     * Location and every discovered link. An empty list filters nothing.
     */
    public List<String> IgnoreUrlList = new ArrayList<>();
    public String HomeUrl = "";  // 網站首頁
    public String SitemapUrl = "";  // 網站地圖頁
    public String FreeUrl = "";  // 下載開放資料頁
    public String NewsUrl = "";  // 最新消息頁
    public String PolicyUrl = "";  // 政府資訊公開專區
    public String JobUrl = "";  // 職缺頁
    public String OpenDataUrl = "";  // 開放資料頁
    public String OpenDataDimUrl = "";  // 維度資料服務頁
    public String PrivacyUrl = "";  // 隱私權聲明頁
    public String SecurityUrl = "";  // 網站安全政策頁
    public String OnlineUrl = "";  // 線上申辦頁
    public String MailUrl = "";  // 線上意見信箱頁
    public String QuestionUrl = "";  // 常見問答頁
    public String DownloadUrl = "";  // 表單下載頁
    public String eGovImageUrl = "";  // 組圖是否使用 eGov 模板頁
    public String SearchUrl = "";  // 網站搜尋頁
    public String ContactUsUrl = "";  // 聯絡我們頁
    public String BilingualGlossaryUrl = "";  // 雙語詞彙對應表頁
    public String RssUrl = "";  // Rss 訂閱服務頁
    public String RegisterUrl = "";  // 帳號註冊頁
    public String ForgotUrl = "";  // 忘記密碼頁
    public int SiteType = 2;  // 網站類別，5 時只收錄首頁子站路徑下的網址
    /**
     * Maximum link depth below the home page; links found on a page at this depth are not queued.
     */
    public int Levels = 3;
}
