/*
 * Checks whether the site's home page has a title tag containing the given site name. test does
 * this for a request already in memory, while check loads the stored response for homeUrl and
 * writes one pass/fail report row scored from the censor info.
 */
package censor;

import code.HtmlTag;
import code.RequestObject;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2WO02030502 {
	
	/**
	 * Returns true as soon as any title tag's text contains title. With no title tags the loop
	 * never runs and the result is false.
	 */
	static public boolean test(RequestObject ro, String title) {
		boolean isPass = false;
		List<HtmlTag> list = HtmlTag.GetList(ro.Content, "title");
        for (HtmlTag htmlTag : list) {
        	isPass = htmlTag.GetText().contains(title);
        	if(isPass) break;
		}
        return isPass;
	}
	
	static public void check(Profiles profiles, Responses responses, CensorInfo ci, String title, String homeUrl) {
        
        responses.Open();
        ResponseInfo HomeResponseInfo = responses.Select(homeUrl);
        responses.Close();
        ReportResultInfo rri = new ReportResultInfo();
        boolean isPass = false;
        List<HtmlTag> list = HtmlTag.GetList(HomeResponseInfo.Content, "title");
        for (HtmlTag htmlTag : list) {
			isPass = htmlTag.GetText().contains(title);
			if(isPass) break;
        }
        profiles.Open();
        
        rri.CensorCode = ci.Code;
        if(isPass) {
        	rri.IsPass = 1;
            rri.Score = ci.Score;
        }
        else {
            rri.IsPass = 0;
            rri.Score = 0;
            // On failure the score is zero and this fixed comment is stored with the row.
            rri.Comment = "網站首頁未以網站名稱為標題";
        }
        profiles.InsertReportResultInfo(rri);
        profiles.Close();
	}

}
