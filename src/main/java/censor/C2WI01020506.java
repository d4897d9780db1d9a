/*
 * Checks whether the page stored for the given URL has a title tag containing "Privacy Policy",
 * and records one pass or fail result for this check. The response connection is opened only
 * around the single Select, and the profile connection only around writing the result. Matching
 * ignores case and accepts a substring, so a title such as "Ministry privacy policy | Home"
 * passes. The first matching title ends both loops.
 */
package censor;

import code.HtmlTag;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2WI01020506 {
	//檢測回應物件
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String privacyUrl) {
    	//開啟回應物件資料庫連線
    	responses.Open();
    	//查詢英文版頁面回應資料
    	ResponseInfo PrivacyResponseInfo = responses.Select(privacyUrl);
    	//關閉回應物件資料庫連線
    	responses.Close();
    	//建立頁面是否通過標記
    	boolean IsPass = false;
    	//建立隱私權宣告英文版命名字串陣列
        String[] PrivacyPolicyStrings = {"Privacy Policy"};
        //逐筆處理標題標籤
        for (HtmlTag TitleTag : HtmlTag.GetList(PrivacyResponseInfo.Content, "title")) {
        	//逐筆處理命名字串
        	for (String privacy : PrivacyPolicyStrings) {
        		//比對標題內容是否符合隱私權宣告英文版命名字串
                if (TitleTag.GetText().toLowerCase().contains(privacy.toLowerCase())) {
                	//配置通過標記
                	IsPass = true;
                	//結束迴圈
                	break;
                }
        	}
        	//比對是否通過
            if (IsPass) {
            	//結束迴圈
            	break;
            }
        }
		//開啟側寫資料庫連線
		profiles.Open();
    	//建立網頁檢測結果
    	ReportResultInfo reportResultInfo = new ReportResultInfo();
    	//配置網頁檢測結果
    	reportResultInfo.CensorCode = censorInfo.Code;
    	//判斷是否通過
        if (IsPass) {
        	// Pass: flag 1 and the full score taken from the check's own configuration.
        	reportResultInfo.IsPass = 1;
            reportResultInfo.Score = censorInfo.Score;
        }
        else {
        	// Fail, including when the page has no title tag at all, because the loop then never
        	// sets the flag.
        	reportResultInfo.IsPass = 0;
            reportResultInfo.Score = 0;
        	// Fixed explanation stored with the failed result.
        	reportResultInfo.Comment = "政府隱私權宣告英文版命名非「Privacy Policy」";
        }
    	//新增網頁檢測結果到網頁檢測結果資料表
    	profiles.InsertReportResultInfo(reportResultInfo);
    	//關閉側寫資料庫連線
    	profiles.Close();
    }
}
