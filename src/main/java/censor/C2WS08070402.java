/*
 * Checks that input fields on the site's own HTML pages declare a type, recording each failing
 * page as a link and storing one overall result. Pages are read from the responses store, which is
 * closed before the profiles store receives the summary row and then the link list.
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

public class C2WS08070402 {
	public static void check(Profiles profiles, Responses responses, CensorInfo ci) {
		
		responses.Open();
		int responses_Count = responses.Count();
	    ResponseInfo HomeResponseInfo = responses.Select(0);
	    String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
	    
	    //紀錄不符合的網址
	    List<ReportResultLinkInfo> rrlis = new ArrayList<ReportResultLinkInfo>();
		
		for (int i = 0; i < responses_Count; i++) {
	        ResponseInfo responseInfo = responses.Select(i);
	        if(responseInfo.ContentType.contains("html")) {
	        	String Domain = RequestTools.GetDomain(responseInfo.Location);
	            if (Domain.equalsIgnoreCase(HomeDomain)){
	            	// Reset for each page so that each non-conforming page is listed once.
	            	boolean isPass = true;
	                //檢查網頁中的 <input> 標籤是否都有 type 屬性。
	                
                    List<HtmlTag> list = HtmlTag.GetList(responseInfo.Content, "input");
                    for (HtmlTag htmlTag : list) {
                    	String type = htmlTag.GetAttr("type");
                    	// A page fails at its first input whose type value has length zero; for
                    	// example, with three inputs where the second has an empty type, the scan
                    	// stops at the second.
                    	if (type.length()== 0) {
                    		//待修正，要看 inputType 的類型。
                    		isPass = false;
                    		break;
                    	}
                    }
	                
	              //紀錄不符合的網址
	                if (!isPass) {
	                	ReportResultLinkInfo rrli = new ReportResultLinkInfo();
	                	rrli.CensorCode = ci.Code;
	                	rrli.Link = responseInfo.Url;
	                	rrlis.add(rrli);
	                }
	            }
	        }
	    }
	    responses.Close();

	    profiles.Open();
	    ReportResultInfo rri = new ReportResultInfo();
	    rri.CensorCode = ci.Code;
	    
		// 有網頁未通過的結果，就標記為不通過。
		if(rrlis.size()==0) {
	    	rri.IsPass = 1;
		    rri.Score = ci.Score;
	    }
	    else {
	    	rri.IsPass = 0;
		    rri.Score = 0;
		    rri.Comment = "網站部分頁面表單未標明正確資料格式";
	    }

		profiles.InsertReportResultInfo(rri);
	    // Called even when the list is empty, and always after the summary row.
	    profiles.InsertReportResultLinkInfo(rrlis);
	    profiles.Close();
		
	}
}
