/*
 * Wraps a RequestObject fetch, copying its final location, content and status code into the
 * underscore-named fields, and forwards its static helpers to RequestObject and RequestTools.
 */
package code;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 取得網頁(RequestObject 的舊名稱)
 */
public class HtmlObject {

    /*轉址後的最終網址*/
    public String _Location = "";

    /*內容*/
    public String _Content = "";

    /*狀態碼*/
    public int _StatusCode = 0;

    public HtmlObject(String url) {
        RequestObject requestObject = new RequestObject(url);
        _Location = requestObject.Location;
        _Content = requestObject.Content;
        _StatusCode = requestObject.StatusCode;
    }

    public static String ConvertAbsoluteUrl(String Link, String FromUrl) {
        return RequestTools.ConvertAbsoluteUrl(Link, FromUrl);
    }

    public static String GetHtml(String url) {
        return new RequestObject(url).Content;
    }

    // 解碼 HTML 字元參照，連續空白(含 &nbsp;)合為一個空白，保留標籤
    public static String FormatHtml(String html) {
        // For "a&nbsp;&nbsp; b\n" the entities decode to two no-break spaces; the run of those two
        // and the space becomes one space, and the newline becomes another, giving "a b ".
        return StringEscapeUtils.unescapeHtml4(html).replaceAll("[\\s\\u00a0]+", " ");
    }
}
