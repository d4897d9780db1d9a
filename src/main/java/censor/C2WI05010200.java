/*
 * Records a pass carrying the item's full score without reading any response, and writes no link
 * rows.
 */
package censor;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;

public class C2WI05010200 {
	//檢測回應物件
    public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {
		//開啟側寫資料庫連線
		profiles.Open();
    	//建立網頁檢測結果
    	ReportResultInfo reportResultInfo = new ReportResultInfo();
    	//配置網頁檢測結果
    	reportResultInfo.CensorCode = censorInfo.Code;
    	// IsPass uses 1 for pass and 0 for fail, as the other checks do.
    	reportResultInfo.IsPass = 1;
    	reportResultInfo.Score = censorInfo.Score;
    	//新增網頁檢測結果到網頁檢測結果資料表
    	profiles.InsertReportResultInfo(reportResultInfo);
    	//關閉側寫資料庫連線
    	profiles.Close();
    }
}
