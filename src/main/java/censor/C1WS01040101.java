/*
 * Checks that the supplied search-page URL was fetched successfully and is linked from the first
 * stored response, then records one result. An empty URL, or a stored response for it whose status
 * is not HTTP 200, ends the check early with a failing result. Otherwise each anchor on the first
 * response is resolved to an absolute URL and tested, and the first match passes.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.net.HttpURLConnection;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WS01040101
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String searchUrl)
    {
        if (searchUrl.length() == 0)
        {
            // 報告結果入庫
            profiles.Open();
            ReportResultInfo reportResultInfo = new ReportResultInfo();
            reportResultInfo.CensorCode = censorInfo.Code;
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            reportResultInfo.Comment = "檢核資訊未提供全站搜尋或進階搜尋頁面連結。";
            profiles.InsertReportResultInfo(reportResultInfo);
            profiles.Close();
            return;
        }

        responses.Open();
        ResponseInfo SearchResponseInfo = responses.Select(searchUrl);
        responses.Close();

        // Only exactly HTTP 200 counts as valid, so a redirect status such as 301 also fails here.
        if (SearchResponseInfo.StatusCode != HttpURLConnection.HTTP_OK)
        {
            // 報告結果入庫
            profiles.Open();
            ReportResultInfo reportResultInfo = new ReportResultInfo();
            reportResultInfo.CensorCode = censorInfo.Code;
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            reportResultInfo.Comment = "全站搜尋或進階搜尋頁面連結無效。";
            profiles.InsertReportResultInfo(reportResultInfo);
            profiles.Close();
            return;
        }

        responses.Open();
        ResponseInfo HomeResponseInfo = responses.Select(0);
        responses.Close();
        boolean InHomePage = false;

        for (HtmlTag tag : HtmlTag.GetList(HomeResponseInfo.Content, "a"))
        {
            // The href is lowercased before resolution, and the match below is a case-insensitive
            // substring test, so a link resolving to the search URL plus a query string still
            // counts.
            String href = tag.GetAttr("href").toLowerCase();

            // Anchors with an empty href are skipped rather than resolved against the page
            // location.
            if (href.length() == 0)
            {
                continue;
            }

            href = RequestTools.ConvertAbsoluteUrl(href, HomeResponseInfo.Location);

            if (href.toLowerCase().contains(searchUrl.toLowerCase()))
            {
                InHomePage = true;
                break;
            }
        }

        // 報告結果入庫
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;

        if (InHomePage)
        {
            reportResultInfo.IsPass = 1;
            reportResultInfo.Score = censorInfo.Score;
        }
        else
        {
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            reportResultInfo.Comment = "網站首頁未檢測出全站搜尋或進階搜尋頁面連結，請確定於檢核資訊提供的網址與網站上的連結一致。";
        }

        profiles.Open();
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
