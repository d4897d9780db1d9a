/*
 * Checks that every HTML page on the home page's domain mentions the agency's official name, and
 * stores the pages that don't. Responses stays open for the whole scan. Record 0 supplies the home
 * domain; then each record from 0 to Count()-1 is filtered by content type and domain, and its
 * content is searched for SiteName, ignoring case. Failing pages become ReportResultLinkInfo rows,
 * the item passes only when there are none, and the result and the link list are saved together.
 */
package censor;

import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

public class C1WI01010101
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String SiteName)
    {
        //抓取網頁數
        responses.Open();
        int ResponsesCount = responses.Count();

        //抓取首頁網域
        ResponseInfo responseInfo = responses.Select(0);
        // Pages are compared against this domain, so pages on other hosts are skipped.
        String HomeDomain = RequestTools.GetDomain(responseInfo.Location);

        //找尋首頁網域中未含有機關名稱之網頁
        List<ReportResultLinkInfo> ReportResultLinkInfoList = new ArrayList<ReportResultLinkInfo>();
        for(int i=0; i<ResponsesCount; i++)
        {
            //抓資訊
            responseInfo = responses.Select(i);

            //確認為HTML文件
            if(!responseInfo.ContentType.toLowerCase().contains("html"))
                continue;

            //確認網域
            String Domain = RequestTools.GetDomain(responseInfo.Location);
            if(!Domain.equalsIgnoreCase(HomeDomain))
                continue;

            //檢查內容是否含有機關正式名稱
            boolean IsPass = responseInfo.Content.toLowerCase().contains(SiteName.toLowerCase());

            //記錄異常網頁
            if(!IsPass)
            {
                ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
                reportResultLinkInfo.CensorCode = censorInfo.Code;
                reportResultLinkInfo.Link = responseInfo.Url;
                ReportResultLinkInfoList.add(reportResultLinkInfo);
            }
        }
        responses.Close();

        //記錄結果
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;
        // An empty list passes, including when no page on the home domain was HTML.
        if(ReportResultLinkInfoList.size()==0)
        {
            reportResultInfo.IsPass = 1;
            reportResultInfo.Score = censorInfo.Score;
        }
        else
        {
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            // Codes starting with "5" get the shorter comment, without the self-assessment hint.
            if(!censorInfo.Code.startsWith("5"))
                reportResultInfo.Comment = "網站部分頁面未檢測到機關正式名稱，若該頁面為錯誤提示、友善列印等特殊功能頁面，請於自評中提出。";
            else
                reportResultInfo.Comment = "網站部分頁面未檢測到機關正式名稱。";
        }

        //儲存資料
        profiles.Open();
        profiles.InsertReportResultInfo(reportResultInfo);
        // The link list is inserted even when it is empty.
        profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
        profiles.Close();
    }
}
