/*
 * Decides whether the site offers a printer-friendly feature and stores one pass or fail result
 * for the censor item. The first stored response sets the home domain, and every HTML response on
 * that domain is searched for the print label. The responses store is closed before the profiles
 * store is opened to insert the ReportResultInfo.
 */
package censor;

import code.RequestTools;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2WS05010300 {
	public static void check(Profiles profiles, Responses responses, CensorInfo ci) {
		
		responses.Open();
		int responses_Count = responses.Count();
	    ResponseInfo HomeResponseInfo = responses.Select(0);
	    String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
		boolean hasPrintScript = false;
		// The break only leaves the label loop, so later pages are still scanned after a match;
		// one matching page is enough for the whole site to pass.
		for (int i = 0; i < responses_Count; i++) {
	        ResponseInfo responseInfo = responses.Select(i);
	        if(responseInfo.ContentType.contains("html")) {
	        	String Domain = RequestTools.GetDomain(responseInfo.Location);
	            if (Domain.equalsIgnoreCase(HomeDomain)){
	                //尋找網站中是否有列印功能。
	            	String[] PrintStrings = new String[] { "友善列印" };
	                for (String printString : PrintStrings) {
	                	if (responseInfo.Content.contains(printString.toLowerCase())) {
	                        hasPrintScript = true;
	                        break;
	                    }
	                }
	            }
	        }
	    }
	    responses.Close();
	    

	    profiles.Open();
	    ReportResultInfo rri = new ReportResultInfo();
	    rri.CensorCode = ci.Code;
	    if (hasPrintScript) {
	    	rri.IsPass = 1;
		    rri.Score = ci.Score;
	    }
	    else {
	    	rri.IsPass = 0;
		    rri.Score = 0;
		    rri.Comment = "網站未提供友善列印功能";
	    }
	    profiles.InsertReportResultInfo(rri);
	    profiles.Close();
		
	}

}
