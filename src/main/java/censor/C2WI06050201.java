/*
 * Scans every stored response that is HTML or CSS and shares the home page's domain. It flags each
 * one whose content declares DFKai-sb, or its Chinese name, in a font-family rule. The response at
 * index 0 is taken as the home page, and the response connection stays open for the whole scan.
 * Each flagged URL becomes a link row. Any flagged row fails the overall result with zero score,
 * and the result and the link list are both written through the profile connection.
 */
package censor;

import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

public class C2WI06050201 {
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
    	//逐筆掃描回應資料
    	for (int i = 0; i < ResponsesCount; i++) {
        	//取得回覆資料
        	ResponseInfo responseInfo = responses.Select(i);
        	//忽略非網頁及非樣式表格式回覆資訊
        	if (!responseInfo.ContentType.contains("html") && !responseInfo.ContentType.contains("css")) {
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
            //建立是否包含字型字串
            boolean IsPass = !Pattern.compile("(?i)font-family:\\s*['\"]?DFKai-sb").matcher(responseInfo.Content).find();
            //先前通過時再檢查中文字型名稱
            if (IsPass) {
            	// Runs only when the Latin name was not found. This pattern has no (?i) flag. Like
            	// the first pattern, the font name must come right after "font-family:", optional
            	// whitespace and an optional quote, so "font-family: Arial, 標楷體" does not match.
            	IsPass = !Pattern.compile("font-family:\\s*['\"]?標楷體").matcher(responseInfo.Content).find();
            }
            //比對是否未通過
            if (!IsPass) {
            	//建立網頁檢測結果連結資訊
            	ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
            	//配置網頁檢測結果連結資訊
            	reportResultLinkInfo.CensorCode = censorInfo.Code;
            	// The reported link is the response's Url, while the domain test above used its
            	// Location.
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
    	// Starts as a pass with the full score, and is overwritten below once any link was
    	// flagged.
    	reportResultInfo.IsPass = 1;
    	reportResultInfo.Score = censorInfo.Score;
    	//判斷是否不通過
        if (ReportResultLinkInfoList.size() != 0) {
        	// A single flagged page or stylesheet is enough to fail the check with zero score.
        	reportResultInfo.IsPass = 0;
        	reportResultInfo.Score = 0;
        	reportResultInfo.Comment = "網站部分頁面或樣式表有使用標楷字體";
        }
    	//新增網頁檢測結果到網頁檢測結果資料表
    	profiles.InsertReportResultInfo(reportResultInfo);
    	//新增網頁檢測結果連結資訊列表到網頁檢測結果連結資料表
    	profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
    	//關閉側寫資料庫連線
    	profiles.Close();
    }
}
