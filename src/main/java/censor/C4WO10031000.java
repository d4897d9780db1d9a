/*
 * Fails the site when any same-domain HTML page still embeds Flash, and collects one link record
 * per offending page. The first stored response sets the reference domain. Each HTML page on that
 * domain is checked for .swf in embed src, then .swf in object data, then .flv in source src. Each
 * later check runs only while the earlier ones found nothing. After the responses store is closed,
 * one result row and the list of links are written to profiles.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

/**
 * C4WO10031000：有否於網頁上使用flash，如為flash檔案則需排除
 */

public class C4WO10031000
{

    public static void check(Profiles profiles , Responses responses , CensorInfo censor)
    {
        responses.Open();
        int ResponsesCount = responses.Count();
        ResponseInfo HomeResponseInfo = responses.Select(0); // 找出網站首頁回應資料
        String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
        List<ReportResultLinkInfo> ReportResultLinkInfoList = new ArrayList<>();

        for (int i=0; i<ResponsesCount; i++)
        {
            ResponseInfo responseInfo = responses.Select(i);
            boolean ishtml = responseInfo.ContentType.contains("html");
            // Only content types containing "html" are scanned, so Flash files fetched on their
            // own, whose type lacks it, are left out.
            if (ishtml == true)
            {
                String Domain = RequestTools.GetDomain(responseInfo.Location);
                if (Domain.equalsIgnoreCase(HomeDomain) == true)
                {
                    boolean IsPass = true;

                    // <embed src="xxx.swf">
                    List<HtmlTag> embedlist = HtmlTag.GetList(responseInfo.Content ,"embed");
                    for (int j=0; j<embedlist.size(); j++)
                    {
                        HtmlTag embedtag = embedlist.get(j);
                        String src = embedtag.GetAttr("src");
                        // The test is a substring match on the lowercased value, so "Movie.SWF"
                        // and "clip.swf?v=2" both count as Flash.
                        if (src.toLowerCase().contains(".swf") == true)
                        {
                            IsPass = false;
                            break;
                        }
                    } // end : for (int j=0; j<embedlist.size(); j++)

                    // <object data="xxx.swf">
                    if (IsPass  == true)
                    {
                        // Pages already flagged by an embed tag skip this scan, since one hit is
                        // enough to list the page.
                        List<HtmlTag> objectlist = HtmlTag.GetList(responseInfo.Content,"object");
                        for (int j=0; j<objectlist.size(); j++)
                        {
                            HtmlTag objecttag = objectlist.get(j);
                            String data = objecttag.GetAttr("data");
                            if (data.toLowerCase().contains(".swf") == true)
                            {
                                IsPass = false;
                                break;
                            }
                        }
                    } // end : if (IsPass  == true)

                    // <source src="xxx.flv" />
                    if (IsPass == true)
                    {
                        // Source tags are tested only for .flv in src, so a source tag pointing at
                        // a .swf file is not flagged here.
                        List<HtmlTag> objectlist = HtmlTag.GetList(responseInfo.Content ,"source");
                        for (int j=0; j<objectlist.size(); j++)
                        {
                            HtmlTag objecttag = objectlist.get(j);
                            String data = objecttag.GetAttr("src");
                            if (data.toLowerCase().contains(".flv") == true)
                            {
                                IsPass = false;
                                break;
                            }
                        }
                    } // end : if (IsPass == true)

                    // 儲存列表
                    if (IsPass == false)
                    {
                        // A page is listed once however many Flash tags it holds. The record uses
                        // the page's request Url, not the Location used for the domain test.
                        ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
                        reportResultLinkInfo.CensorCode = censor.Code;
                        reportResultLinkInfo.Link = responseInfo.Url;
                        ReportResultLinkInfoList.add(reportResultLinkInfo);
                    }

                }
            }
        } // end : for (int i=0; i<ResponsesCount; i++)
        responses.Close();

        // 儲存結果
        profiles.Open();
        ReportResultInfo resultInfo = new ReportResultInfo();
        resultInfo.CensorCode = censor.Code;
        // The outcome rests only on the list: no flagged page means a pass with the full censor
        // score.
        if (ReportResultLinkInfoList.size() == 0)
        {
            resultInfo.IsPass = 1;
            resultInfo.Score = censor.Score;
        }
        else
        {
            resultInfo.IsPass = 0;
            resultInfo.Score = 0;
            resultInfo.Comment = "網站部分頁面檢測出Flash文件(.swf/.flv)";
        }
        profiles.InsertReportResultInfo(resultInfo);
        // The link list is written after the summary row, even when it is empty.
        profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
        profiles.Close();
    }

}
