/*
 * Scores a contact-and-documents censor item, preferring a manual report parameter and otherwise
 * checking three supplied URLs. A nonempty manual Value for censorInfo.Code is stored as pass or
 * fail and returns early. Without one, mailUrl, questionUrl and downloadUrl each cost one point
 * when empty or when the response from responses.Select is not HTTP 200, and a note is appended
 * for each failure. The remaining score and the joined notes are then written through Profiles.
 */
package censor;

import database.Profiles;
import database.Responses;

import java.net.HttpURLConnection;
import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WS03040301
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo
            , String mailUrl, String questionUrl, String downloadUrl)
    {
        // 取資料
        profiles.Open();
        List<ReportParameterInfo> ReportParameterInfoList = profiles.GetReportParameterInfoList();
        profiles.Close();

        // 執行檢測
        boolean IsPass = true;

        for (ReportParameterInfo item : ReportParameterInfoList)
        {
            if (!item.Parameter.equalsIgnoreCase(censorInfo.Code))
            {
                continue;
            }

            // There is no break after a match, so an entry with an empty Value is skipped and
            // later entries with the same code are still examined. If none qualifies, the link
            // checks run.
            if (item.Value.length() > 0)
            {
                IsPass = !item.Value.equalsIgnoreCase("0");
                profiles.Open();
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
                }

                profiles.InsertReportResultInfo(reportResultInfo);
                profiles.Close();

                // 有人工設定時不再檢查連結
                return;
            }
        }

        // Score counts down from the full mark, one point per missing or unreachable link, so at
        // most three points are lost.
        int Score = censorInfo.Score;
        String Comment = "";

        if (mailUrl.length() == 0)
        {
            Comment += "未提供服務信箱或首長信箱連結;";
            Score--;
        }
        else
        {
            responses.Open();
            ResponseInfo MailResponseInfo = responses.Select(mailUrl);
            responses.Close();

            // Only an exact 200 counts as valid; any other status costs the point.
            if (MailResponseInfo.StatusCode != HttpURLConnection.HTTP_OK)
            {
                Comment += "服務信箱或首長信箱連結無效;";
                Score--;
            }
        }

        if (questionUrl.length() == 0)
        {
            Comment += "未提供常見問答集連結;";
            Score--;
        }
        else
        {
            responses.Open();
            ResponseInfo QuestionResponseInfo = responses.Select(questionUrl);
            responses.Close();

            if (QuestionResponseInfo.StatusCode != HttpURLConnection.HTTP_OK)
            {
                Comment += "常見問答集連結無效;";
                Score--;
            }
        }

        if (downloadUrl.length() == 0)
        {
            Comment += "未提供資料文件下載連結;";
            Score--;
        }
        else
        {
            responses.Open();
            ResponseInfo DownloadResponseInfo = responses.Select(downloadUrl);
            responses.Close();

            if (DownloadResponseInfo.StatusCode != HttpURLConnection.HTTP_OK)
            {
                Comment += "資料文件下載連結無效;";
                Score--;
            }
        }

        // 報告結果入庫
        profiles.Open();
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;

        // Passing needs every link present and answering 200, which leaves Score equal to the full
        // mark. With a full mark of 3, a missing mail link and a non-200 question page leave 1,
        // stored as a fail. A full mark of 2 with all three links failing gives -1, which is
        // clamped to 0.
        if (Score >= censorInfo.Score)
        {
            reportResultInfo.IsPass = 1;
            reportResultInfo.Score = censorInfo.Score;
        }
        else
        {
            reportResultInfo.IsPass = 0;
            reportResultInfo.Score = (Score < 0) ? 0 : Score;
        }

        reportResultInfo.Comment = Comment;
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
