/*
 * Finds same-domain HTML pages that share a page title and reports them as failures. The first
 * pass walks responses in stored order, with index 0 as the home page. It keeps parallel lists of
 * first-seen titles and their URLs. A later page whose title was already seen adds the first owner
 * (once) and itself to the repeat list. The second pass drops every repeat URL whose twin, with or
 * without a trailing slash, is also listed, and turns the rest into link rows. The response
 * connection closes only after both passes, and then the result and the rows are written.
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
 * A page's title is the trimmed text of its last title tag, or the empty string when it has none.
 * So any two same-domain pages without a title tag count as sharing a title. TitleList and
 * LinkList stay index-aligned because they are always appended together.
 */
public class C2WO02030500 {
	//檢測回應物件
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
    	//開啟回應物件資料庫連線
    	responses.Open();
    	//取得回應資料筆數
    	int ResponsesCount = responses.Count();
    	//取得首頁回應資料
    	ResponseInfo HomeResponseInfo = responses.Select(0);
    	//取得首頁網址網域
    	String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
    	//建立網頁檢測結果連結資訊串列
    	List<ReportResultLinkInfo> ReportResultLinkInfoList = new ArrayList<>();
        //建立網頁標題列表
    	List<String> TitleList = new ArrayList<>();
        //建立網頁連結列表
    	List<String> LinkList = new ArrayList<>();
    	//建立網頁重複標題對應連結串列
    	List<String> RepeatLinkList = new ArrayList<>();
    	//逐筆掃描回應資料
    	for (int i = 0; i < ResponsesCount; i++) {
        	//取得回覆資料
        	ResponseInfo responseInfo = responses.Select(i);
        	//忽略非網頁格式回覆資訊
        	if (!responseInfo.ContentType.contains("html")) {
            	//跳過
            	continue;
        	}
        	//取得資料網址網域
            String Domain = RequestTools.GetDomain(responseInfo.Location);
            //比對是否與首頁同網域
            if (!Domain.equalsIgnoreCase(HomeDomain)) {
            	//跳過
            	continue;
            }
            //建立網頁標題內容字串
            String Title = "";
        	//取得標題標籤清單
        	List<HtmlTag> TitleTagList = HtmlTag.GetList(responseInfo.Content, "title");
        	//逐筆處理標題標籤
        	for (HtmlTag TitleTag : TitleTagList) {
        		//取得標題內容
        		Title = TitleTag.GetText().trim();
        	}
            //取得標題串列索引
            int Index = TitleList.indexOf(Title);
            //比對是否重複
            if (Index != -1) {
            	//加入重複標題對應連結(尚未加入時)
            	if (!RepeatLinkList.contains(LinkList.get(Index))) RepeatLinkList.add(LinkList.get(Index));
            	//加入重複連結
            	RepeatLinkList.add(responseInfo.Url);
            	//繼續下一筆
            	continue;
            }
            //加入標題
            TitleList.add(Title);
            //加入連結
            LinkList.add(responseInfo.Url);
    	}
    	//逐筆處理重複連結
    	for (String RepeatLink : RepeatLinkList) {
    		//初始化不存在結果
    		boolean IsLikeRepeatLinkExist = false;
            //比對連結是否以斜線結尾
            if (RepeatLink.endsWith("/")) {
                //產生相似連結
            	String LikeRepeatLink = RepeatLink.substring(0, RepeatLink.length() - 1);
            	//取得連結是否存在
                IsLikeRepeatLinkExist = RepeatLinkList.indexOf(LikeRepeatLink) >= 0;
            }
            else {
                //產生相似連結
            	String LikeRepeatLink = RepeatLink + "/";
            	//取得連結是否存在
                IsLikeRepeatLinkExist = RepeatLinkList.indexOf(LikeRepeatLink) >= 0;
            }
            //比對相似連結是否存在
            if (IsLikeRepeatLinkExist) {
            	//跳過
            	continue;
            }
        	//建立網頁檢測結果連結資訊
        	ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
        	//配置網頁檢測結果連結資訊
        	reportResultLinkInfo.CensorCode = censorInfo.Code;
        	// Example: if /a, /a/ and /b share one title, the repeat list is /a, /a/, /b. /a and
        	// /a/ each find the other and are skipped, so only /b is reported. A pair whose only
        	// duplicate is its slash twin yields no row at all.
        	reportResultLinkInfo.Link = RepeatLink;
        	//新增網頁檢測結果連結資訊
        	ReportResultLinkInfoList.add(reportResultLinkInfo);
    	}
    	//關閉回應物件資料庫連線
    	responses.Close();
		//開啟側寫資料庫連線
		profiles.Open();
    	//建立網頁檢測結果
    	ReportResultInfo reportResultInfo = new ReportResultInfo();
    	//配置網頁檢測結果
    	reportResultInfo.CensorCode = censorInfo.Code;
    	//判斷是否通過
        if (ReportResultLinkInfoList.size() == 0) {
        	// Pass only when no repeats occurred, or every repeat was dropped as a slash twin.
        	reportResultInfo.IsPass = 1;
        	reportResultInfo.Score = censorInfo.Score;
        }
        else {
        	// Any reported link fails the whole check with a score of zero, whatever the number of
        	// duplicates.
        	reportResultInfo.IsPass = 0;
        	reportResultInfo.Score = 0;
        	// The explanation stays generic; the individual URLs are stored as link rows.
        	reportResultInfo.Comment = "網站部分頁面標題重複";
        }
    	//新增網頁檢測結果到網頁檢測結果資料表
    	profiles.InsertReportResultInfo(reportResultInfo);
    	//新增網頁檢測結果連結資訊到網頁檢測結果連結資料表
    	profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
    	//關閉側寫資料庫連線
    	profiles.Close();
    }
}
