package censor;

import code.RequestTools;
import code.WebSettings;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

public class C2WO04010200 {
	public static void check(Profiles profiles, Responses responses, CensorInfo ci) {
		
	    responses.Open();
		int responses_Count = responses.Count();
	    ResponseInfo HomeResponseInfo = responses.Select(0);
	    String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
		String ErrorComment = "網站應考量資訊安全使用加密連線傳輸資料。";
	    
	    ReportResultInfo rri = new ReportResultInfo();
	    rri.CensorCode = ci.Code;
	    
	    List<ReportResultLinkInfo> rrlis = new ArrayList<ReportResultLinkInfo>();
	    boolean IsHasSSL = false;
	    
	    try {
	    	for (int i = 0; i < responses_Count; i++) {
		        ResponseInfo responseInfo = responses.Select(i);
		        if(responseInfo.ContentType.contains("html")) {
		            String Domain = RequestTools.GetDomain(responseInfo.Location);
		            if (Domain.equalsIgnoreCase(HomeDomain)){
		                //如果是同站網頁
		            	boolean isPass = false;
		                isPass = responseInfo.Location.toLowerCase().startsWith("https://");
		                
		                //紀錄一下網站有啟用 SSL.
		                if(isPass) IsHasSSL = true;
		                
		                //紀錄不符合的網址
		                if(!isPass) {
		                	ReportResultLinkInfo rrli = new ReportResultLinkInfo();
		                	rrli.CensorCode = ci.Code;
		                	rrli.Link = responseInfo.Url;
		                	rrlis.add(rrli);
		                }
		            }
		        }
		    }
		    responses.Close();
	    	
			if(rrlis.size()==0) {
				rri.IsPass = 1;
			    rri.Score = ci.Score;
			}
			else {
				// Example: three same-site pages, two on https and one on http, give one link row,
				// IsPass 0 and Score 1. If none used https, the score is 0.
				if(IsHasSSL)
					rri.Score = 1;//有啟用 SSL 就給 1 分，只是沒有通過而已。
				else
					rri.Score = 0;
			    rri.IsPass = 0;
			    rri.Comment = ErrorComment;
			}
			
	    }
	    catch(Exception ex) {
			WebSettings.Log("Info: C2WO04010200 Check Domain: "+ HomeDomain +"Ex:"+ex.toString());
			rri.IsPass = 0;
		    rri.Score = 0;
		    rri.Comment = ErrorComment;
	    }
	    finally {
	    	responses.Close();
	    }
	    
	    // The link list is written even after an exception and holds whatever pages were flagged
	    // before it.
	    profiles.Open();
	    profiles.InsertReportResultInfo(rri);
        profiles.InsertReportResultLinkInfo(rrlis);
	    profiles.Close();
	}
}
