/*
 * Decides whether the home page links to a related site, using the first stored response and the
 * suffix left after dropping its domain's first label. It walks the page's anchors and passes on
 * the first link to a single path segment directly under the home domain, or to a different host
 * sharing that suffix. The outcome is saved as one report result, worth the item's full score or
 * zero.
 */
package censor;

import code.HtmlObject;
import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WC05020400
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo)
    {
        //抓首頁資料
        responses.Open();
        ResponseInfo HomeResponseInfo = responses.Select(0);
        responses.Close();

        //取得首頁網域
        String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
        String[] HomeDomainAfixArray = HomeDomain.split("\\.");
        String[] HomeDomainSuffixArray = Arrays.copyOfRange(HomeDomainAfixArray, 1, HomeDomainAfixArray.length);
        String HomeDomainSuffix = String.join(".", HomeDomainSuffixArray);

        //檢查所有超連結
        boolean IsPass = false;
        List<HtmlTag> Atags = HtmlTag.GetList(HomeResponseInfo.Content, "a");
        for(int i=0; i<Atags.size(); i++)
        {
            //初始化正則判斷式
            Pattern patternSubSite = null;
            Pattern patternIndep = null;
            Matcher matcherSubSite = null;
            Matcher matcherIndep = null;

            //抓下超連結位址
            HtmlTag tag = Atags.get(i);
            String Url = tag.GetAttr("href");
            // Empty hrefs and in-page fragments are skipped before the rest are resolved against
            // the home page location.
            if((Url.length()==0) || (Url.startsWith("#")))
                continue;
            Url = HtmlObject.ConvertAbsoluteUrl(Url, HomeResponseInfo.Location);

            //連往首頁網域下之子網站路徑
            patternSubSite = Pattern.compile("(?i)"+HomeDomain.replaceAll("\\.", "\\\\.")+"/([^/^\\.^\"^']+/?)$");
            matcherSubSite = patternSubSite.matcher(Url);
            if(matcherSubSite.find())
            {
                IsPass = true;
                break;
            }

            //連往不同主機名稱之相同網域
            patternIndep = Pattern.compile("(?i)//[^/^\\.]+\\."+HomeDomainSuffix.replaceAll("\\.", "\\\\.") );
            matcherIndep = patternIndep.matcher(Url);
            while (matcherIndep.find())
            {
                String UrlDomain = matcherIndep.group();
                if (!UrlDomain.contains("//" + HomeDomain))
                {
                    IsPass = true;
                    break;
                }
            }
            // The inner break only leaves the while loop, so the outer loop must stop here too.
            if(IsPass)
                break;
        }

        //記錄結果
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;
        if (IsPass)
        {
            reportResultInfo.IsPass = 1;
            reportResultInfo.Score = censorInfo.Score;
        }
        else
        {
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            reportResultInfo.Comment = "首頁未檢測出所屬上級機關網站連結或相關專業性質網站，若上級機關網站非同網域，請於自評中提出";
        }
        profiles.Open();
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
