/*
 * Flags same-site HTML pages that mention the marker text 必填 and contain more than three input
 * tags, none of which carries "required". Index 0 of the stored responses supplies the home
 * domain. Flagged pages become link rows, and the report row passes with ci.Score only when no
 * page is flagged.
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

public class C2WS08070100 {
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
	            	//檢查網頁中是否有 "必填" 的資料。
	            	boolean isPass = true;
	                
	                // Pages without the marker text pass without their inputs being parsed.
	                if(responseInfo.Content.contains("必填")) {
	                    List<HtmlTag> list = HtmlTag.GetList(responseInfo.Content, "input");
	                    // Pages with three inputs or fewer are not checked. For example, a page
	                    // with 4 inputs where one tag contains "required" passes, but 4 inputs
	                    // without that text fail.
	                    if (list.size() > 3) {
	                        isPass = false;
	                        for (HtmlTag htmlTag : list) {
	                            // Matching is on the lower-cased raw tag markup, so "required"
	                            // anywhere in the tag counts, including inside another attribute's
	                            // value.
	                            if (htmlTag.Content.toLowerCase().contains("required")) {
	                            	isPass = true;
	                                break;
	                            }
	                        }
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

	    // The response store is closed before profiles are opened, so the two are not held open
	    // together.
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
		    rri.Score =0;
		    rri.Comment = "網站部分頁面表單未標明必填或非必填項目";
	    }
	    
		profiles.InsertReportResultInfo(rri);
	    profiles.InsertReportResultLinkInfo(rrlis);
	    profiles.Close();
		
	}

}
