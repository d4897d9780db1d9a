/*
 * Checks a supplied policy link in three stages, and each stage can end early with a failing row:
 * an empty URL, a stored response for that URL whose status is not 200, and absence from the home
 * page anchors. Only a match among home-page anchors passes, with the full configured score. Every
 * path writes exactly one row, and the comment wording depends on the code prefix.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

// 檢查所提供的政策連結是否有效，且出現在首頁的連結中。
// 代碼以 "5" 開頭者為外語版連結。
public class C1WC01020100 {
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String policyUrl) {
        // An empty URL fails at once without touching Responses; policyUrl must be non-null
        // because length() is called on it.
        if (policyUrl.length() == 0) {
            profiles.Open();
            ReportResultInfo reportResultInfo = new ReportResultInfo();
            reportResultInfo.CensorCode = censorInfo.Code;
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            if (!censorInfo.Code.startsWith("5"))
                reportResultInfo.Comment = "檢核資訊未提供機關重大政策或施政計畫連結。";
            else
                reportResultInfo.Comment = "檢核資訊未提供關重要政策或重點業務之外語版連結。";
            profiles.InsertReportResultInfo(reportResultInfo);
            profiles.Close();
            return;
        }
        responses.Open();
        // The policy page is looked up among stored responses by its exact URL. Any status other
        // than 200, including redirects, fails.
        ResponseInfo PolicyResponseInfo = responses.Select(policyUrl);
        responses.Close();
        if (PolicyResponseInfo.StatusCode != 200) {
            profiles.Open();
            ReportResultInfo reportResultInfo = new ReportResultInfo();
            reportResultInfo.CensorCode = censorInfo.Code;
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            if (!censorInfo.Code.startsWith("5"))
                reportResultInfo.Comment = "檢核資訊提供之機關重大政策連結無效。";
            else
                reportResultInfo.Comment = "重要政策或重點業務之外語版連結無效。";
            profiles.InsertReportResultInfo(reportResultInfo);
            profiles.Close();
            return;
        }
        responses.Open();
        ResponseInfo HomeResponseInfo = responses.Select(0);
        responses.Close();
        boolean InHomePage = false;
        // Each anchor href is lowercased, resolved against the home page Location, and then
        // compared case-insensitively with policyUrl, so relative links can still match.
        for (HtmlTag tag : HtmlTag.GetList(HomeResponseInfo.Content, "a")) {
            String href = tag.GetAttr("href").toLowerCase();
            href = RequestTools.ConvertAbsoluteUrl(href, HomeResponseInfo.Location);
            if (href.equalsIgnoreCase(policyUrl)) {
                InHomePage = true;
                // The first match is enough, so the loop stops there.
                break;
            }
        }
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;
        // Passing rows carry no comment; only the failures explain why.
        if (InHomePage) {
            reportResultInfo.IsPass = 1;
            reportResultInfo.Score = censorInfo.Score;
        } else {
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            if (!censorInfo.Code.startsWith("5"))
                reportResultInfo.Comment = "首頁未檢測出機關重大政策連結，請確定於檢核資訊提供的機關重大政策連結與網站上的資訊一致。";
            else
                reportResultInfo.Comment = "首頁未檢測出機關重要政策或重點業務之外語版連結，請確定於檢核資訊提供的機關重要政策或重點業務之外語版連結與網站上的資訊一致。。";
        }
        profiles.Open();
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
