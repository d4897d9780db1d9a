/*
 * Judges whether the site has a mobile-aware design by requiring two signals: a viewport meta tag
 * on the first stored response, and a width media query in any same-domain HTML or CSS response.
 * Both scans run while the responses store is open, and the store is closed before a single result
 * is saved. When both signals are absent, the saved comment names the missing viewport. The
 * missing media query is reported only when the viewport was found.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

/**
 * C4MF02050100：應各瀏覽器版本支援，網站是否提供電腦版、行動版等不同網頁設計
 */

public class C4MF02050100
{

    public static void check(Profiles profiles , Responses responses , CensorInfo censor)
    {
        responses.Open();
        int ResponsesCount = responses.Count();
        ResponseInfo HomeResponseInfo = responses.Select(0); // 找出網站首頁回應資料
        String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);

        // meta , viewport


        // 首頁回應資料 , 找出 meta
        boolean HasViewPort = false;
        // The \s* parts let spaces surround the equals sign, so "width = device-width" matches.
        // The scale only needs to start with 1, so "1.0" and "1.5" both match.
        Pattern RegexDeviceWidth = Pattern.compile("(?i)width(\\s)*=(\\s)*device-width");
        Pattern RegexInitialScale = Pattern.compile("(?i)initial-scale(\\s)*=(\\s)*1");
        List<HtmlTag> list = HtmlTag.GetList(HomeResponseInfo.Content ,"meta");
        for (HtmlTag tag : list)
        {
            // <meta name="viewport" content="width=device-width, initial-scale=1.0">
            String viewport = tag.GetAttr("name").toLowerCase();
            if (viewport.equals("viewport") == true)
            {
                String content = tag.GetAttr("content").toLowerCase();

                // 完整判斷
                Matcher MatchDeviceWidth = RegexDeviceWidth.matcher(content);
                Matcher MatchInitialScale = RegexInitialScale.matcher(content);
                if (MatchDeviceWidth.find() && MatchInitialScale.find())
                {
                    HasViewPort = true;
                    break;
                }

                // 不嚴謹判斷：僅檢查關鍵字是否存在
                if (HasViewPort == false && content.contains("device-width") && content.contains("initial-scale"))
                {
                    HasViewPort = true;
                    break;
                }
            }
        }


        // 同網域 html / css , @media (max-width) 或 @media (min-width)
        boolean HasRWD = false;
        for (int i=0; i<ResponsesCount; i++)
        {
            ResponseInfo responseInfo = responses.Select(i);
            boolean ishtml = responseInfo.ContentType.contains("html");
            boolean iscss = responseInfo.ContentType.contains("css");
            if (ishtml == true || iscss == true)
            {
                String Domain = RequestTools.GetDomain(responseInfo.Location);
                if (Domain.equalsIgnoreCase(HomeDomain) == true)
                {
                    // [^\(]* allows text such as "screen and " between @media and the parenthesis,
                    // but not another parenthesis. As a result, "@media (orientation: portrait)
                    // and (max-width: 600px)" is not matched by this pattern.
                    Pattern RegexMediaMaxWidth = Pattern.compile("(?i)@media[^\\(]*\\(max-width");
                    Matcher MediaMaxWidthMatcher = RegexMediaMaxWidth.matcher(responseInfo.Content);
                    // Each find overwrites HasRWD, but a true result breaks out at once, so the
                    // flag ends true only when some page matched.
                    HasRWD = MediaMaxWidthMatcher.find();
                    if (HasRWD == true) break;
                    Pattern RegexMediaMinWidth = Pattern.compile("(?i)@media[^\\(]*\\(min-width");
                    Matcher MediaMinWidthMatcher = RegexMediaMinWidth.matcher(responseInfo.Content);
                    HasRWD = MediaMinWidthMatcher.find();
                    if (HasRWD == true) break;
                }
            }
        }
        responses.Close();

        // 儲存結果
        profiles.Open();
        ReportResultInfo resultInfo = new ReportResultInfo();
        resultInfo.CensorCode = censor.Code;
        // Passing needs both signals. The branch order makes a missing viewport the reported
        // reason even when the media query is missing too.
        if (HasViewPort == true && HasRWD == true)
        {
            resultInfo.IsPass = 1;
            resultInfo.Score = censor.Score;
        }
        else if (HasViewPort == false)
        {
            resultInfo.IsPass = 0;
            resultInfo.Score = 0;
            resultInfo.Comment = "網站首頁未偵測出適應行動裝置設定(<meta name=\"viewport\">)。";
        }
        else
        {
            resultInfo.IsPass = 0;
            resultInfo.Score = 0;
            resultInfo.Comment = "網站未提供響應式設計。";
        }

        profiles.Open();
        profiles.InsertReportResultInfo(resultInfo);
        profiles.Close();
    }

}
