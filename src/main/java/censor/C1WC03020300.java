/*
 * Checks whether the home page links to the supplied government open-data URL, then stores one
 * pass/fail result for this censor item. It first rejects an empty URL. It then looks up the
 * stored response for that URL and requires status 200. Only after both checks does it scan the
 * anchor tags of response 0, which is treated as the home page. Each path opens profiles, inserts
 * one ReportResultInfo and closes it.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WC03020300
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String openDataUrl)
    {
        //取得政府公開網址資料
        if (openDataUrl.length() == 0)
        {
            //未提供政府公開網址資料
            profiles.Open();
            ReportResultInfo reportResultInfo = new ReportResultInfo();
            reportResultInfo.CensorCode = censorInfo.Code;
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            reportResultInfo.Comment = "檢核資訊未提供政府公開資料連結。";
            profiles.InsertReportResultInfo(reportResultInfo);
            profiles.Close();
            return;
        }

        //取得資料
        responses.Open();
        // The open-data URL is looked up among the stored responses rather than fetched, so it
        // passes only if it was crawled and answered 200.
        ResponseInfo OpenDataResponseInfo = responses.Select(openDataUrl);
        responses.Close();

        //檢查是否為200
        if (OpenDataResponseInfo.StatusCode != 200)
        {
            //政府公開網址資料無效
            profiles.Open();
            ReportResultInfo reportResultInfo = new ReportResultInfo();
            reportResultInfo.CensorCode = censorInfo.Code;
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            reportResultInfo.Comment = "檢核資訊提供之政府公開資料連結無效。";
            profiles.InsertReportResultInfo(reportResultInfo);
            profiles.Close();
            return;
        }

        //取得首頁資訊
        responses.Open();
        ResponseInfo HomeResponseInfo = responses.Select(0);
        responses.Close();

        //逐個找出超連結
        boolean InHomePage = false;
        // Anchors come from the first stored response, whose Location is also the base for
        // resolving relative hrefs.
        List<HtmlTag> Atags = HtmlTag.GetList(HomeResponseInfo.Content, "a");
        for (HtmlTag tag : Atags)
        {
            String href = tag.GetAttr("href").toLowerCase();
            // Relative links are made absolute, so a home-page link such as "/opendata" can match
            // a full URL given in openDataUrl.
            href = RequestTools.ConvertAbsoluteUrl(href, HomeResponseInfo.Location);

            // The comparison ignores case on both sides, so lowering href above cannot cause a
            // mismatch; the first match ends the scan.
            if (href.equalsIgnoreCase(openDataUrl))
            {
                InHomePage = true;
                break;
            }
        }

        //記錄結果
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;
        if (InHomePage)
        {
            reportResultInfo.IsPass = 1;
            // A pass earns the full score configured for this item.
            reportResultInfo.Score = censorInfo.Score;
        }
        else
        {
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            reportResultInfo.Comment = "首頁未檢測出政府公開資料連結，請確定於檢核資訊提供的政府公開資料連結與網站上的資訊一致。";
        }
        profiles.Open();
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
