/*
 * Checks that every same-site HTML page among the stored responses declares UTF-8, either in its
 * Content-Type or in a meta tag. Responses are read in index order, and index 0 is the home page
 * whose domain defines "same site". Each failing page's URL becomes a link row, and one report row
 * summarises the check. An exception while scanning produces a zero-score failure instead. The
 * response store is read first, then report rows are written to profiles in one open/close span.
 */
package censor;

import code.HtmlTag;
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

public class C2WO04010100 {
	public static void check(Profiles profiles, Responses responses, CensorInfo ci) {
		responses.Open();
		int responses_Count = responses.Count();
	    // Index 0 is treated as the home page; its Location domain is the reference each page is
	    // compared against, case-insensitively.
	    ResponseInfo HomeResponseInfo = responses.Select(0);
	    String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
		String ErrorComment = "網站應採用UTF-8語系編碼。";
		ReportResultInfo rri = new ReportResultInfo();
		List<ReportResultLinkInfo> rrlis = new ArrayList<ReportResultLinkInfo>();
		try {
			for (int i = 0; i < responses_Count; i++) {
		        ResponseInfo responseInfo = responses.Select(i);
		        // Only responses whose content type mentions html are checked; other content types
		        // are skipped.
		        if(responseInfo.ContentType.contains("html")) {
		            String Domain = RequestTools.GetDomain(responseInfo.Location);
		            if (Domain.equalsIgnoreCase(HomeDomain)){
		                //如果是同站網頁，尋找網站的語系。
		            	boolean isPass = false;
		                // This match is case-sensitive, so a header that says "UTF-8" in capitals
		                // is not matched here and the page falls through to the meta tag scan.
		                if(!responseInfo.ContentType.contains("utf-8")) {
		                	List<HtmlTag> list = HtmlTag.GetList(responseInfo.Content, "meta");
		                    for (HtmlTag htmlTag : list) {
		                        // A meta tag passes if its raw markup or its content attribute,
		                        // lower-cased, contains "utf-8" or "utf8". For example, <meta
		                        // charset="UTF-8"> matches on the markup alone.
		                        isPass = htmlTag.Content.toLowerCase().contains("utf-8") 
		                        		|| htmlTag.Content.toLowerCase().contains("utf8") 
		                        		|| htmlTag.GetAttr("content").toLowerCase().contains("utf-8") 
		                        		|| htmlTag.GetAttr("content").toLowerCase().contains("utf8");
		                        if(isPass) break;
		                    }
		                }
		                else {
		                	isPass = true;
		                }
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
		} catch (Exception ex) {
			WebSettings.Log("Info: C2WO04010100 Check Domain: "+ HomeDomain +"Ex:"+ex.toString());
			rri.IsPass = 0;
		    rri.Score = 0;
		    rri.Comment = ErrorComment;
		}
		finally {
			responses.Close();
		}

		rri.CensorCode = ci.Code;
		// 有網頁未通過的結果，就標記為不通過。
		if(rrlis.size()==0 && rri.Comment.isEmpty()) {
			rri.IsPass = 1;
		    rri.Score = ci.Score;
		}
		else {
			rri.IsPass = 0;
		    rri.Score = 0;
		    rri.Comment = ErrorComment;
		}
		profiles.Open();
		profiles.InsertReportResultInfo(rri);
		profiles.InsertReportResultLinkInfo(rrlis);
		profiles.Close();
	}
}
