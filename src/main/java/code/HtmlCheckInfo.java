/*
 * Counts validation errors in HTML or CSS text with the Nu Html Checker library. The constructor
 * fetches the page itself and passes its content to CountErrors in HTML mode. CSSValidatorInfo
 * calls the same method in CSS mode. CountErrors throws on failure and leaves it to each caller to
 * decide what a failure means.
 */
package code;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import nu.validator.validation.SimpleDocumentValidator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * 網站HTML檢測：以 Nu Html Checker 檢查網頁，計算 HTML 錯誤數
 */
public class HtmlCheckInfo {

    /*是否完成檢測*/
    public boolean state = false;

    /*錯誤數*/
    public int error = 0;

    /*W3C Html Checker 的檢測頁，供人工複查*/
    public String url = "";

    public HtmlCheckInfo(String pageUrl) {
        url = "https://validator.w3.org/nu/?doc=" + URLEncoder.encode(pageUrl, StandardCharsets.UTF_8);

        // 檢測器不取私人位址的網頁，由程式取得內容後交給檢測器
        RequestObject requestObject = new RequestObject(pageUrl);
        // A non-200 fetch leaves state false and error 0.
        if (requestObject.StatusCode != 200) return;

        try {
            error = CountErrors(requestObject.Content, false);
            state = true;
        } catch (Exception ex) {
            WebSettings.Log("Error: HtmlCheckInfo " + pageUrl + " " + ex.toString());
        }
    }

    /**
     * 以 Nu Html Checker 檢查 HTML 或 CSS 內容，傳回錯誤數
     */
    static int CountErrors(String content, boolean css) throws Exception {
        // A one-element array lets the anonymous handler increment a count, since the handler may
        // only capture effectively final locals.
        int[] Errors = new int[1];
        ErrorHandler errorHandler = new ErrorHandler() {
            // Warnings are ignored; errors and fatal errors each add one.
            public void warning(SAXParseException exception) { }

            public void error(SAXParseException exception) {
                Errors[0]++;
            }

            public void fatalError(SAXParseException exception) {
                Errors[0]++;
            }
        };

        SimpleDocumentValidator validator = new SimpleDocumentValidator(true, false, false);
        validator.setUpMainSchema("http://s.validator.nu/html5-all.rnc", errorHandler);
        validator.setUpValidatorAndParsers(errorHandler, false, false);
        if (css) {
            // CSS goes in as UTF-8 bytes with UTF-8 declared, so the declared encoding matches the
            // bytes. HTML goes in as characters and needs no decoding.
            InputSource inputSource = new InputSource(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
            inputSource.setEncoding("UTF-8");
            validator.checkCssInputSource(inputSource);
        } else {
            validator.checkHtmlInputSource(new InputSource(new StringReader(content)));
        }
        return Errors[0];
    }
}
