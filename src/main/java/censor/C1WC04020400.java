/*
 * Decides whether the home page shows categorized content by counting, for each tag type, the tags
 * whose text contains one of the category keywords. The tag types h1 to h4 and a are tried in
 * order, and each has its own counter. The first type with more than five matching tags passes the
 * item. One ReportResultInfo is stored, with the full score on a pass, or zero and an advice
 * comment otherwise.
 */
package censor;

import code.HtmlTag;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WC04020400
{
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo)
    {
        //設定分類
        String[] Category = { "消息", "公告", "新聞", "表單", "下載"
                            , "議題", "政策", "情勢", "動向", "服務", "徵才"
                            , "訊息", "活動", "公開", "統計", "資訊", "重大"
                            , "熱門", "計劃", "最新", "社群", "專業", "新聞"
                            , "動態", "規劃" };
        //設定標籤
        String[] TargetTag = { "h1", "h2", "h3", "h4", "a" };

        //取得首頁資料
        responses.Open();
        ResponseInfo HomeResponseInfo = responses.Select(0);
        responses.Close();

        //找符合分類
        boolean IsPass = false;
        for(String Tag : TargetTag)
        {
            //分類計數器
            int Count = 0;

            //檢查
            List<HtmlTag> htmlTagList = HtmlTag.GetList(HomeResponseInfo.Content, Tag);
            for(HtmlTag tag : htmlTagList)
            {
                String text = tag.GetText().toLowerCase();
                for(String cate : Category)
                {
                    if(text.contains(cate))
                    {
                        Count++;
                        // Stopping at the first keyword found means a tag counts once, even if its
                        // text holds several keywords or a repeated entry such as 新聞.
                        break;
                    }
                }
                // This is checked after each tag, so the scan ends as soon as the sixth matching
                // tag of one type is seen.
                if(Count>5)
                {
                    IsPass = true;
                    break;
                }
            }
            if(IsPass)
                break;
        }

        //記錄結果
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
            reportResultInfo.Comment = "首頁未檢測出網站資訊分類內容，建議依其屬性類型分類並標註於首頁之中(例如最新消息、新聞稿、熱門公告等連結或標題)。";
        }
        profiles.InsertReportResultInfo(reportResultInfo);
        profiles.Close();
    }
}
