/*
 * Scores a language-related censor item in one of two ways, chosen by the item's Manual flag.
 * Manual items store a zero-score result whose comment asks for a self-assessment, while automatic
 * items open the stored responses and branch on the code prefix. Prefix 5 checks every HTML page
 * on the home domain for language metadata and lists each page lacking it, passing only when none
 * is listed. Prefixes 2 and 3 search the home page's anchors for a language-switch link. Each path
 * ends by writing one report result to the profiles store.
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

public class C1WI01010102
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo)
    {
        //人工檢查
        if(censorInfo.Manual==1)
        {
            //記錄結果
            ReportResultInfo reportResultInfo = new ReportResultInfo();
            reportResultInfo.CensorCode = censorInfo.Code;
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            // The comment depends on the code prefix; for a manual item whose code starts with
            // neither 2 nor 3 it stays unset.
            if(censorInfo.Code.startsWith("2"))
                reportResultInfo.Comment = "本項目採人工審核，請於自評中提供可以切換至其他語言版本之頁面，若首頁有提供則提供首頁網址即可。";
            else if(censorInfo.Code.startsWith("3"))
                reportResultInfo.Comment = "本項採人工審核加分制，請於自評中提供可以切換至其他語言版本之頁面，若首頁有提供則提供首頁網址即可。";

            //儲存資料
            profiles.Open();
            profiles.InsertReportResultInfo(reportResultInfo);
            profiles.Close();
        }
        //非人工檢查
        else if(censorInfo.Manual==0)
        {
            //初始化結果
            boolean IsPass = false;

            //抓取網頁數
            responses.Open();
            int ResponsesCount = responses.Count();

            //抓取首頁網域
            ResponseInfo responseInfo = responses.Select(0);
            String HomeDomain = RequestTools.GetDomain(responseInfo.Location);

            //代碼5開頭：檢查各網頁語系資訊
            if(censorInfo.Code.startsWith("5"))
            {
                //找尋首頁網域中之網頁
                List<ReportResultLinkInfo> ReportResultLinkInfoList = new ArrayList<ReportResultLinkInfo>();
                for(int i=0; i<ResponsesCount; i++)
                {
                    //抓資訊
                    responseInfo = responses.Select(i);

                    //確認為HTML文件
                    if(!responseInfo.ContentType.contains("html"))
                        continue;

                    //確認網域
                    String Domain = RequestTools.GetDomain(responseInfo.Location);
                    if(!Domain.equalsIgnoreCase(HomeDomain))
                        continue;

                    //檢查<meta>內文是否含語系資訊
                    IsPass = false;
                    List<HtmlTag> metaTagList = HtmlTag.GetList(responseInfo.Content, "meta");
                    for (HtmlTag tag : metaTagList)
                    {
                        // Joining name and http-equiv with a space lets one contains test cover
                        // both attributes; because the last test looks for lang, any value holding
                        // it passes, e.g. http-equiv content-language or name dc.language.
                        String name = (tag.GetAttr("name") + " " + tag.GetAttr("http-equiv")).toLowerCase();
                        if (name.contains("content-language"))
                        {
                            IsPass = true;
                            break;
                        }
                        else if (name.contains("dc.language"))
                        {
                            IsPass = true;
                            break;
                        }
                        else if (name.contains("lang"))
                        {
                            IsPass = true;
                            break;
                        }
                    }

                    //檢查<html>內文是否含語系資訊
                    List<HtmlTag> htmlTagList = HtmlTag.GetList(responseInfo.Content, "html");
                    for (HtmlTag tag : htmlTagList)
                    {
                        // An html tag passes with any non-empty lang value, such as zh-tw.
                        String name = tag.GetAttr("lang").toLowerCase();
                        if (name.length() > 0)
                        {
                            IsPass = true;
                            break;
                        }
                    }

                    //檢查<body>內文是否含語系資訊
                    List<HtmlTag> bodyTagList = HtmlTag.GetList(responseInfo.Content, "body");
                    for (HtmlTag tag : bodyTagList)
                    {
                        String name = tag.GetAttr("name").toLowerCase();
                        if (name.contains("lang"))
                        {
                            IsPass = true;
                            break;
                        }
                    }

                    //記錄異常網頁
                    if(!IsPass)
                    {
                        ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
                        reportResultLinkInfo.CensorCode = censorInfo.Code;
                        // The page's Url field, not its Location, is what the report lists.
                        reportResultLinkInfo.Link = responseInfo.Url;
                        ReportResultLinkInfoList.add(reportResultLinkInfo);
                    }
                }
                responses.Close();

                //記錄結果
                profiles.Open();
                ReportResultInfo reportResultInfo = new ReportResultInfo();
                reportResultInfo.CensorCode = censorInfo.Code;
                // Passing needs an empty failure list, so a site with no HTML pages on the home
                // domain also passes.
                if(ReportResultLinkInfoList.size()==0)
                {
                    reportResultInfo.IsPass = 1;
                    reportResultInfo.Score = censorInfo.Score;
                }
                else
                {
                    reportResultInfo.IsPass = 0;
                    reportResultInfo.Score = 0;
                    reportResultInfo.Comment = "網站部分頁面未檢測到語言版本資訊。請參考 http://www.w3schools.com/tags/ref_language_codes.asp";
                }

                //儲存資料
                profiles.InsertReportResultInfo(reportResultInfo);
                // The link list is inserted even when empty, in the same open session as the
                // result.
                profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
                profiles.Close();
            }
            //切換語言版本or外語版連結
            else if(censorInfo.Code.startsWith("2")||censorInfo.Code.startsWith("3"))
            {
                //取得首頁資訊
                responseInfo = responses.Select(0);

                //逐個找出超連結
                IsPass = false;
                // Text keywords are matched as substrings of the lower-cased link text, while href
                // tokens must stand as whole words.
                String[] lang_strings = { "english", "英文", "英語", "美語", "jp", "日文", "日本語", "にほんご", "簡", "简", "外語", "foreign" };
                String[] lang_linkstrings = { "en", "jp", "ch", "foreign" };
                List<HtmlTag> Atags = HtmlTag.GetList(responseInfo.Content, "a");
                for (HtmlTag tag : Atags)
                {
                    //檢查連結文字
                    String text = tag.GetText().toLowerCase();
                    for (String lang : lang_strings)
                    {
                        if(text.toLowerCase().contains(lang))
                        {
                            IsPass = true;
                            break;
                        }
                    }
                    if(IsPass)
                        break;

                    //檢查連結位址
                    String href = tag.GetAttr("href").toLowerCase();
                    for (String lang : lang_linkstrings)
                    {
                        // The word boundaries make a token match only between non-word characters:
                        // an href of /en/index.html matches en, but /menu.html does not.
                        if(href.matches(".*\\b" + lang + "\\b.*"))
                        {
                            IsPass = true;
                            break;
                        }
                    }
                    // A hit in either the text or the href ends the scan at the first qualifying
                    // anchor.
                    if(IsPass)
                        break;
                }

                responses.Close();

                //儲存資料
                profiles.Open();
                ReportResultInfo reportResultInfo = new ReportResultInfo();
                reportResultInfo.CensorCode = censorInfo.Code;
                if(IsPass)
                {
                    reportResultInfo.IsPass = 1;
                    reportResultInfo.Score = censorInfo.Score;
                }
                else
                {
                    reportResultInfo.IsPass = 0;
                    reportResultInfo.Score = 0;
                    // The failure comment again depends on whether the code starts with 2 or 3.
                    if(censorInfo.Code.startsWith("2"))
                        reportResultInfo.Comment = "首頁版面未檢測出語言版本選擇";
                    else if(censorInfo.Code.startsWith("3"))
                        reportResultInfo.Comment = "首頁版面未檢測出業務網站外語版";
                }
                profiles.InsertReportResultInfo(reportResultInfo);
                profiles.Close();
            }
        }
    }
}
