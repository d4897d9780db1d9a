/*
 * Looks for signs that the site offers text-to-speech by scanning same-site HTML pages, with index
 * 0 as the home page, for any of three script or service references. A single match anywhere
 * passes the whole site. No link rows are written, only one report row.
 */
package censor;

import code.RequestTools;

import database.Profiles;
import database.Responses;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C2WS09100400 {
	
	public static void check(Profiles profiles, Responses responses, CensorInfo ci) {
		
		responses.Open();
		
		int responses_Count = responses.Count();
	    ResponseInfo HomeResponseInfo = responses.Select(0);
	    String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
	    boolean hasSpeechScript = false;
	    // Each entry is matched as a plain, case-sensitive substring of the page content.
	    String[] SpeechStrings = {
                "Text2SpeechJsApiV2.php",
                "TTSscript.js",
                "translate.google.com/translate_tts"
        };
	    
	    for (int i = 0; i < responses_Count; i++) {
	        ResponseInfo responseInfo = responses.Select(i);
	        if(responseInfo.ContentType.contains("html")) {
	        	String Domain = RequestTools.GetDomain(responseInfo.Location);
	            if (Domain.equalsIgnoreCase(HomeDomain)){
	                //尋找網頁中是否引用文字轉語音服務。
	            	for (String speechString : SpeechStrings) {
	                	if (responseInfo.Content.contains(speechString)) {
	                        hasSpeechScript = true;
	                        break;
	                    }
	                }
	            	
	            	// Scanning stops at the first page with a match, since one page is enough to
	            	// pass.
	            	if(hasSpeechScript) break;
	            }
	        }
	    }
		
	    responses.Close();

	    profiles.Open();
	    ReportResultInfo rri = new ReportResultInfo();
	    rri.CensorCode = ci.Code;
	    // If no page matches, including when there are no same-site HTML pages, the result is a
	    // zero-score failure with a fixed comment.
	    if (hasSpeechScript) {
	    	rri.IsPass = 1;
		    rri.Score = ci.Score;
	    }
	    else {
	    	rri.IsPass = 0;
		    rri.Score = 0;
		    rri.Comment = "網站未提供文字轉語音服務";
	    }
	    
	    profiles.InsertReportResultInfo(rri);
	    profiles.Close();
		
	}

}
