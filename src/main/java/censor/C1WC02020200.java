/*
 * Validates a supplied job-information link in two stages. An empty URL fails at once, and a
 * stored response for that URL with a status other than 200 also fails. Otherwise the result
 * passes with the configured full score. Unlike the policy link check, the home page is not
 * searched.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

/*
 * 檢查所提供的求職連結是否有效。
 */
public class C1WC02020200 {
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String jobUrl) {
        // An empty string skips the response lookup entirely; jobUrl must not be null because
        // length() is called on it.
        if (jobUrl.length() == 0) {
            profiles.Open();
            ReportResultInfo reportResultInfo = new ReportResultInfo();
            reportResultInfo.CensorCode = censorInfo.Code;
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            reportResultInfo.Comment = "未提供就業資訊公告或提供就業情報站等求職連結";
            profiles.InsertReportResultInfo(reportResultInfo);
            profiles.Close();
            return;
        }
        responses.Open();
        ResponseInfo JobResponseInfo = responses.Select(jobUrl);
        responses.Close();
        // Only an exact 200 counts as valid, so any redirect or error status stored for the URL
        // fails the check.
        if (JobResponseInfo.StatusCode != 200) {
            profiles.Open();
            ReportResultInfo reportResultInfo = new ReportResultInfo();
            reportResultInfo.CensorCode = censorInfo.Code;
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
            reportResultInfo.Comment = "就業資訊公告或提供就業情報站等求職連結無效";
            profiles.InsertReportResultInfo(reportResultInfo);
            profiles.Close();
            return;
        }
        // The passing row is written with no comment, like the pass paths of the other checks.
        profiles.Open();
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;
        reportResultInfo.IsPass = 1;
        reportResultInfo.Score = censorInfo.Score;
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
