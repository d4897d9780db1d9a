/*
 * Decides whether the site offers ruby annotation. test looks for any <ruby> tag in a single
 * request's content. check scans every stored HTML response on the first response's domain and
 * records one pass or fail result. check reads and closes the responses store before it opens
 * profiles to write the result.
 */
package censor;

import code.HtmlTag;
import code.RequestObject;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

/**
 * C2WS09100500：網頁提供「文字標註注音」服務
 */

public class C2WS09100500
{

    public static boolean test(RequestObject req)
    {
        var HasRuby = false;
        // Any count above zero means true, so content with no ruby tag gives false.
        var list = HtmlTag.GetList(req.Content ,"ruby");
        if (list.size() > 0) HasRuby = true;
        return HasRuby;
    }

    public static void check(Profiles profiles , Responses responses , CensorInfo censor)
    {
        responses.Open();
        int ResponsesCount = responses.Count();
        // The first stored response is the reference page, and its domain decides which other
        // pages are examined.
        ResponseInfo HomeResponseInfo = responses.Select(0);
        String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
        boolean HasRuby = false;
        for (int i=0; i<ResponsesCount; i++)
        {
            ResponseInfo responseInfo = responses.Select(i);
            boolean ishtml = responseInfo.ContentType.contains("html");
            if (ishtml == true)
            {
                String Domain = RequestTools.GetDomain(responseInfo.Location);
                if (Domain.equalsIgnoreCase(HomeDomain) == true)
                {
                    List<HtmlTag> list = HtmlTag.GetList(responseInfo.Content ,"ruby");
                    // One ruby tag on any same-domain HTML page is enough, so the scan stops at
                    // the first hit.
                    if (list.size() > 0)
                    {
                        HasRuby = true;
                        break;
                    }
                }
            }
        }
        responses.Close();

        profiles.Open();
        ReportResultInfo resultInfo = new ReportResultInfo();
        resultInfo.CensorCode = censor.Code;
        if (HasRuby == true)
        {
            resultInfo.IsPass = 1;
            resultInfo.Score = censor.Score;
        }
        else
        {
            resultInfo.IsPass = 0;
            resultInfo.Score = 0;
            resultInfo.Comment = "網站未提供文字標註注音服務";
        }
        profiles.InsertReportResultInfo(resultInfo);
        profiles.Close();
    }

}
