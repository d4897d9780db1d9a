/*
 * Scores a check on the alt text of one specific image across the crawled site. The leading digit
 * of the censor code picks the rule. Codes starting with 1, 2 or 3 require the alt text to contain
 * a fixed Chinese phrase. Codes starting with 5 require it to equal an English phrase, ignoring
 * case. Any other code returns without opening either store. Both branches read the stored
 * responses and collect the flagged pages, then close the responses store and open the profile
 * store to write one overall result plus the flagged page list.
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
 * Each image src is resolved to an absolute URL against the page location, then compared with
 * eGovImageUrl ignoring case. The caller must therefore pass that URL in absolute form, since
 * relative or differently encoded forms will not match. Response 0 is taken as the home page, and
 * its domain is the one every other page must share.
 */
public class C2WI01020505 {
	//檢測回應物件
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String eGovImageUrl) {
    	//檢查審查項目代碼1、2、3字頭
    	if (censorInfo.Code.startsWith("1") || censorInfo.Code.startsWith("2") || censorInfo.Code.startsWith("3")) {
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
                //建立圖片是否通過標記
                boolean IsPass = true;
                //取得Img標籤清單
                List<HtmlTag> ImgTagList = HtmlTag.GetList(responseInfo.Content, "img");
                //逐筆處理Img標籤
                for (HtmlTag ImgTag : ImgTagList) {
            		//取得Img標籤圖片來源
            		String src = ImgTag.GetAttr("src");
            		//比對是否無來源屬性
            		if (src.length() == 0) {
            			//跳過
            			continue;
            		}
            		//取得圖片網址
            		src = RequestTools.ConvertAbsoluteUrl(src, responseInfo.Location);
            		//比對是否為【我的Ｅ政府】圖片網址且Alt標籤值不包含【我的Ｅ政府】
            		if (src.equalsIgnoreCase(eGovImageUrl) && !ImgTag.GetAttr("alt").contains("我的E政府")) {
            			//變更圖片是否通過標記
            			IsPass = false;
            			//結束迴圈
            			break;
            		}
                }
                //比對圖片是否未通過
                if (!IsPass) {
                	//建立網頁檢測結果連結資訊
                	ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
                	//配置網頁檢測結果連結資訊
                	reportResultLinkInfo.CensorCode = censorInfo.Code;
                	// A page is flagged at most once, because the inner loop breaks on the first
                	// matching image whose alt text lacks the phrase. A page with three such
                	// images still adds one entry. The link stored is the response's Url, while
                	// the domain filter above used Location.
                	reportResultLinkInfo.Link = responseInfo.Url;
                	//新增到網頁檢測結果連結資訊列表
                	ReportResultLinkInfoList.add(reportResultLinkInfo);
                }
        	}
        	//關閉回應物件資料庫連線
        	responses.Close();
    		//開啟側寫資料庫連線
    		profiles.Open();
        	//建立網頁檢測結果
        	ReportResultInfo reportResultInfo = new ReportResultInfo();
        	//配置網頁檢測結果
        	reportResultInfo.CensorCode = censorInfo.Code;
        	// The result starts as a pass worth the item's full score. It stays that way when no
        	// same-domain HTML page was flagged, including when no page carried the image at all.
        	reportResultInfo.IsPass = 1;
        	reportResultInfo.Score = censorInfo.Score;
        	//判斷是否不通過
            if (ReportResultLinkInfoList.size() != 0) {
            	// A single flagged page fails the whole item. For example, with ten same-domain
            	// pages and one flagged, the list size is 1, so IsPass becomes 0 and the score
            	// drops from censorInfo.Score to 0 rather than being scaled.
            	reportResultInfo.IsPass = 0;
            	reportResultInfo.Score = 0;
            	reportResultInfo.Comment = "網站部分頁面「我的E政府」 圖片Alt標籤不為「我的E政府」";
            }
        	//新增網頁檢測結果到網頁檢測結果資料表
        	profiles.InsertReportResultInfo(reportResultInfo);
        	//新增網頁檢測結果連結資訊列表到網頁檢測結果連結資料表
        	profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
        	//關閉側寫資料庫連線
        	profiles.Close();
        	//結束審查
        	return;
    	}
    	//檢查審查項目代碼5字頭
    	if (censorInfo.Code.startsWith("5")) {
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
                //建立圖片是否通過標記
                boolean IsPass = true;
                //取得Img標籤清單
                List<HtmlTag> ImgTagList = HtmlTag.GetList(responseInfo.Content, "img");
                //逐筆處理Img標籤
                for (HtmlTag ImgTag : ImgTagList) {
            		//取得Img標籤圖片來源
            		String src = ImgTag.GetAttr("src");
            		//取得圖片網址
            		src = RequestTools.ConvertAbsoluteUrl(src, responseInfo.Location);
            		//比對是否為【我的Ｅ政府】圖片網址且Alt標籤值不是【Republic of China (Taiwan) Government Entry Point】
            		if (src.equalsIgnoreCase(eGovImageUrl) && !ImgTag.GetAttr("alt").equalsIgnoreCase("Republic of China (Taiwan) Government Entry Point")) {
            			//變更圖片是否通過標記
            			IsPass = false;
            			//結束迴圈
            			break;
            		}
                }
                //比對圖片是否未通過
                if (!IsPass) {
                	//建立網頁檢測結果連結資訊
                	ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
                	//配置網頁檢測結果連結資訊
                	reportResultLinkInfo.CensorCode = censorInfo.Code;
                	// In this branch the alt text must equal the English phrase apart from case,
                	// so extra words or surrounding spaces flag the page, whereas the first branch
                	// accepts any alt that contains its phrase. An empty src is not skipped here;
                	// it is resolved against the page location before the comparison.
                	reportResultLinkInfo.Link = responseInfo.Url;
                	//新增到網頁檢測結果連結資訊列表
                	ReportResultLinkInfoList.add(reportResultLinkInfo);
                }
        	}
        	//關閉回應物件資料庫連線
        	responses.Close();
    		//開啟側寫資料庫連線
    		profiles.Open();
        	//建立網頁檢測結果
        	ReportResultInfo reportResultInfo = new ReportResultInfo();
        	//配置網頁檢測結果
        	reportResultInfo.CensorCode = censorInfo.Code;
        	// Scoring mirrors the first branch: a pass with full score unless at least one page
        	// was flagged, with the comment naming the English phrase instead.
        	reportResultInfo.IsPass = 1;
        	reportResultInfo.Score = censorInfo.Score;
        	//判斷是否不通過
            if (ReportResultLinkInfoList.size() != 0) {
            	reportResultInfo.IsPass = 0;
            	reportResultInfo.Score = 0;
            	reportResultInfo.Comment = "網站部分頁面「我的E政府」 圖片Alt標籤不為「Republic of China (Taiwan) Government Entry Point」";
            }
        	//新增網頁檢測結果到網頁檢測結果資料表
        	profiles.InsertReportResultInfo(reportResultInfo);
        	//新增網頁檢測結果連結資訊列表到網頁檢測結果連結資料表
        	profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
        	//關閉側寫資料庫連線
        	profiles.Close();
        	//結束審查
        	return;
    	}
    }
}
