/*
 * Scores how many same-site HTML pages show a recent update date, then stores one pass or partial
 * result. The check code picks the look-back window and two thresholds. Stored responses are
 * scanned from index 0 onward, and a page counts once if its newest BC date, or failing that its
 * newest MC date, falls on or after the cutoff. The count is then compared with the thresholds to
 * build the ReportResultInfo written through profiles.
 */
package censor;

import code.HtmlTools;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WO03030303
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo)
    {
        // 執行檢測
        Calendar cal = Calendar.getInstance();
        // These defaults apply to codes starting with neither 3 nor 2; for those the calendar is
        // not shifted, so the cutoff stays at the current time.
        int UpdatePagesLimit = 10;
        int UpdatePagesLimitLow = 5;

        if (censorInfo.Code.startsWith("3"))
        {
            cal.add(Calendar.DATE, -90);
            UpdatePagesLimit = 3;
            UpdatePagesLimitLow = 1;
        }
        else if (censorInfo.Code.startsWith("2"))
        {
            cal.add(Calendar.DATE, -30);
            UpdatePagesLimit = 10;
            UpdatePagesLimitLow = 5;
        }

        Date CheckDate = cal.getTime();

        responses.Open();
        int ResponsesCount = responses.Count();
        // Index 0 is the reference page; only responses whose domain matches its domain, compared
        // case-insensitively, are counted.
        ResponseInfo HomeResponseInfo = responses.Select(0);
        String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
        int UpdatePages = 0;

        // Scanning stops once the count reaches the upper limit, so UpdatePages never exceeds it
        // and the pass test below amounts to equality.
        for (int i = 0; i < ResponsesCount && UpdatePages < UpdatePagesLimit; i++)
        {
            ResponseInfo responseInfo = responses.Select(i);

            if (responseInfo.ContentType.contains("html"))
            {
                String Domain = RequestTools.GetDomain(responseInfo.Location);

                if (!Domain.equalsIgnoreCase(HomeDomain))
                {
                    continue;
                }

                List<Date> BCDateList = HtmlTools.GetBCDateList(responseInfo.Content);

                if (BCDateList.size() > 0)
                {
                    // Sorting newest first puts the latest date at index 0, so only that date is
                    // compared with the cutoff.
                    Collections.sort(BCDateList, new Comparator<Date>() {
                        @Override
                        public int compare(Date left, Date right)
                        {
                            return right.compareTo(left);
                        }
                    });

                    if (BCDateList.get(0).compareTo(CheckDate) >= 0)
                    {
                        UpdatePages++;
                        // Moving on to the next response here keeps a page from being counted a
                        // second time by its MC dates.
                        continue;
                    }
                }

                List<Date> MCDateList = HtmlTools.GetMCDateList(responseInfo.Content);

                if (MCDateList.size() > 0)
                {
                    Collections.sort(MCDateList, new Comparator<Date>() {
                        @Override
                        public int compare(Date left, Date right)
                        {
                            return right.compareTo(left);
                        }
                    });

                    if (MCDateList.get(0).compareTo(CheckDate) >= 0)
                    {
                        UpdatePages++;
                        continue;
                    }
                }
            }
        }

        responses.Close();

        // 報告結果入庫
        ReportResultInfo reportResultInfo = new ReportResultInfo();
        reportResultInfo.CensorCode = censorInfo.Code;

        if (UpdatePages >= UpdatePagesLimit)
        {
            reportResultInfo.IsPass = 1;
            reportResultInfo.Score = censorInfo.Score;
        }
        else
        {
            reportResultInfo.IsPass = 0;

            // Example: a code starting with 3 that finds two qualifying pages misses the limit of
            // 3 but reaches the low limit of 1, so it gets a fixed score of 3.
            if (UpdatePages >= UpdatePagesLimitLow)
            {
                reportResultInfo.Score = 3;
                reportResultInfo.Comment = String.format("網站內容檢測出符合更新時間數量 %d筆", UpdatePages);
            }
            else
            {
                reportResultInfo.Score = 0;
                reportResultInfo.Comment = String.format("網站內容檢測出符合更新時間數量 %d筆", UpdatePages);
            }
        }

        profiles.Open();
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
