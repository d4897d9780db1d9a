/*
 * Fetches a page and counts CSS errors by running HtmlCheckInfo.CountErrors in CSS mode over every
 * fetched stylesheet link and every style block, then sums them into error. state becomes true
 * only when the whole count finishes; a failed page fetch or any exception leaves state false and
 * error 0.
 */
package code;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 網站CSS檢測：以 Nu Html Checker 檢查網頁連結的樣式表與 style 區塊，計算 CSS 錯誤數
 */
public class CSSValidatorInfo {

    /*是否完成檢測*/
    public boolean state = false;

    /*錯誤數*/
    public int error = 0;

    /*W3C CSS Validator 的檢測頁，供人工複查*/
    public String url = "";

    public CSSValidatorInfo(String pageUrl) {
        url = "https://jigsaw.w3.org/css-validator/validator?uri=" + URLEncoder.encode(pageUrl, StandardCharsets.UTF_8);

        RequestObject requestObject = new RequestObject(pageUrl);
        if (requestObject.StatusCode != 200) return;

        try {
            int Errors = 0;
            for (HtmlTag tag : HtmlTag.GetList(requestObject.Content, "link")) {
                // rel is lowercased and searched, so a value like "Alternate StyleSheet" also
                // qualifies; links with an empty href are skipped.
                if (!tag.GetAttr("rel").toLowerCase().contains("stylesheet") || tag.GetAttr("href").length() == 0) continue;
                RequestObject cssObject = new RequestObject(RequestTools.ConvertAbsoluteUrl(tag.GetAttr("href"), requestObject.Location));
                // A stylesheet that does not return 200 adds nothing and does not stop the run.
                if (cssObject.StatusCode == 200) {
                    Errors += HtmlCheckInfo.CountErrors(cssObject.Content, true);
                }
            }
            for (HtmlTag tag : HtmlTag.GetList(requestObject.Content, "style")) {
                Errors += HtmlCheckInfo.CountErrors(tag.GetText(), true);
            }
            error = Errors;
            state = true;
        } catch (Exception ex) {
            WebSettings.Log("Error: CSSValidatorInfo " + pageUrl + " " + ex.toString());
        }
    }
}
