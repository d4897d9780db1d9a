/*
 * Passes the item when the home page, taken as the first stored response, carries a recognised
 * traffic tool script. Script tags are scanned until the first match, then one result row is
 * written: full score on a match, or zero with advice otherwise.
 */
package censor;

import code.HtmlTag;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

/**
 * C4WO07030700：網站是否有設定流量工具
 */

public class C4WO07030700
{

    public static void check(Profiles profiles , Responses responses , CensorInfo censor)
    {
        responses.Open();
        ResponseInfo HomeResponseInfo = responses.Select(0);
        responses.Close();
        boolean IsPass = false;

        // 首頁 script：Google Analytics (analytics.js / gtag) 或 Google Tag Manager
        List<HtmlTag> list = HtmlTag.GetList(HomeResponseInfo.Content ,"script");
        for (HtmlTag tag : list)
        {
            String src = tag.GetAttr("src");
            // An empty src is treated as an inline script, whose lowercased text must hold an ID
            // prefix together with its loader: "ua-" with analytics.js or gtag, or "gtm-" with the
            // tag manager loader URL.
            if (src.length() == 0)
            {
                String text = tag.GetText().toLowerCase();
                if (text.contains("ua-") && text.contains("www.google-analytics.com/analytics.js") == true)
                {
                    IsPass = true;
                    break;
                }
                if (text.contains("ua-") && text.contains("gtag") == true)
                {
                    IsPass = true;
                    break;
                }
                if (text.contains("gtm-") && text.contains("www.googletagmanager.com/gtm.js?id=") == true)
                {
                    IsPass = true;
                    break;
                }
            }
            else if (src.toLowerCase().equals("//www.google-analytics.com/analytics.js") == true)
            {
                // Reached only when the lowercased src equals the protocol-relative analytics.js
                // address exactly; a scheme prefix or query string does not match.
                IsPass = true;
                break;
            }
        }

        // 儲存結果
        profiles.Open();
        ReportResultInfo resultInfo = new ReportResultInfo();
        resultInfo.CensorCode = censor.Code;
        if (IsPass == true)
        {
            resultInfo.IsPass = 1;
            resultInfo.Score = censor.Score;
        }
        else
        {
            resultInfo.IsPass = 0;
            resultInfo.Score = 0;
            // The note invites other or custom tools to be explained in the self-assessment, since
            // only the listed markers are detected.
            String m = "";
            m += "首頁未檢測出 Google Analytics 流量工具，建議參照Google Analytics嵌入指引，";
            m += "若為其他流量工具或客製化，請至自評中說明。";
            resultInfo.Comment = m;
        }
        profiles.InsertReportResultInfo(resultInfo);
        profiles.Close();
    }

}
