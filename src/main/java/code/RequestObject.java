/*
 * Fetches one page by GET when constructed and leaves the outcome in public fields. Redirects are
 * followed by hand for up to ten hops. Each Location is resolved against the current address and
 * re-encoded by Encode. The last response's body comes from the input or error stream and is
 * decoded by GetCharset, which tries the header, then a meta tag, then UTF-8. Any exception resets
 * the fields to empty, with StatusCode 0 and Location back to the input, while ResponseTime is
 * still set.
 */
package code;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 以 GET 取得網頁：自行跟隨轉址(含 http 轉 https)，依標頭、meta 或 UTF-8 解碼內容；失敗時 StatusCode 為 0
 */
public class RequestObject {

    /**
     * After ten followed hops the loop just stops, so if the eleventh response is still 3xx, that
     * status and its body become the result rather than an error.
     */
    private static final int MaxRedirects = 10;

    /*請求網址*/
    public String Url = "";

    /*轉址後的最終網址*/
    public String Location = "";

    /*Content-Type 標頭(小寫)*/
    public String ContentType = "";

    /*內容*/
    public String Content = "";

    /*最終狀態碼*/
    public int StatusCode = 0;

    /*回應時間(毫秒)*/
    public long ResponseTime = 0;

    public RequestObject(String url) {
        Url = url;
        Location = url;
        long StartTime = System.currentTimeMillis();
        try {
            // The encoded form, not the raw input, is the base against which relative redirects
            // are resolved.
            String RequestUrl = Encode(url);
            HttpURLConnection connection = Connect(RequestUrl);
            // Auto-following is off in Connect, so every 3xx reaches this loop; the first
            // getResponseCode call on a connection is what sends its request.
            for (int i = 0; i < MaxRedirects && connection.getResponseCode() / 100 == 3; i++) {
                String RedirectUrl = connection.getHeaderField("Location");
                // A 3xx without a Location header ends the chain and is kept as the final status.
                if (RedirectUrl == null) break;
                connection.disconnect();
                // Example: at …/moved/ a Location of page.html resolves to …/moved/page.html,
                // while an absolute Location replaces the base entirely.
                RequestUrl = new URL(new URL(RequestUrl), Encode(RedirectUrl)).toString();
                Location = RequestUrl;
                connection = Connect(RequestUrl);
            }

            StatusCode = connection.getResponseCode();
            String Type = connection.getContentType();
            ContentType = Type == null ? "" : Type.toLowerCase();

            // For codes of 400 and above getInputStream throws, so the error body is read instead;
            // the error stream may be null, which leaves the body empty.
            InputStream inputStream = StatusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] Body = new byte[0];
            if (inputStream != null) {
                Body = inputStream.readAllBytes();
                inputStream.close();
            }
            Content = new String(Body, GetCharset(ContentType, Body));
        } catch (Exception ex) {
            // Resetting drops values left by a partly followed chain, so StatusCode 0 alone marks
            // a failed fetch.
            Location = url;
            ContentType = "";
            Content = "";
            StatusCode = 0;
        }
        ResponseTime = System.currentTimeMillis() - StartTime;
    }

    private static HttpURLConnection Connect(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each hop must come back to the constructor's loop so that Location can record it.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Accept-Language", "zh-TW,zh;q=0.8,en-US;q=0.6,en;q=0.4,zh-CN;q=0.2");
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        connection.setReadTimeout(120000);
        return connection;
    }

    // 連結經 RequestTools.ConvertAbsoluteUrl 解碼，請求前將非 ASCII 字元與空白編碼
    private static String Encode(String url) {
        StringBuilder Encoded = new StringBuilder();
        for (int ch : url.trim().codePoints().toArray()) {
            // Control characters, space, DEL and above, and the listed punctuation become one %XX
            // per UTF-8 byte, e.g. space becomes %20; '%' is kept, so existing escapes pass
            // through unchanged.
            if (ch <= ' ' || ch >= 0x7f || "\"<>\\^`{|}".indexOf(ch) >= 0) {
                // Masking with 0xff makes a negative byte such as -26 print as E6 instead of a
                // sign-extended value.
                for (byte b : Character.toString(ch).getBytes(StandardCharsets.UTF_8)) Encoded.append(String.format("%%%02X", b & 0xff));
            } else {
                Encoded.appendCodePoint(ch);
            }
        }
        return Encoded.toString();
    }

    // 依 Content-Type、網頁 meta 標籤的 charset，否則 UTF-8
    private static Charset GetCharset(String contentType, byte[] body) {
        Pattern RegexCharset = Pattern.compile("(?i)charset\\s*=\\s*[\"']?([\\w.:-]+)");
        Matcher matcher = RegexCharset.matcher(contentType);
        // With no charset in the header, the first 4096 bytes are read as ISO-8859-1, one char per
        // byte, so ASCII markup is visible whatever the real encoding.
        if (!matcher.find()) {
            String Head = new String(body, 0, Math.min(body.length, 4096), StandardCharsets.ISO_8859_1);
            // Matches both the meta charset attribute and the http-equiv content form, but only
            // within the scanned head.
            matcher = Pattern.compile("(?i)<meta[^>]*" + RegexCharset.pattern()).matcher(Head);
            if (!matcher.find()) return StandardCharsets.UTF_8;
        }
        try {
            // An unknown or malformed charset name throws here and falls back to UTF-8.
            return Charset.forName(matcher.group(1));
        } catch (Exception ex) {
            return StandardCharsets.UTF_8;
        }
    }
}
