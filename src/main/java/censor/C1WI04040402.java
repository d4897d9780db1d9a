/*
 * Scans every stored HTML response on the same domain as the home page and flags each page with an
 * anchor whose text contains PDA. The flagged pages become link records. The overall result passes
 * with the configured score only when no page is flagged, and the summary row and the link records
 * are written in one profiles session.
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

public class C1WI04040402
{
	/*
	(1) 網站其中部分頁面未除去PDA指定，轉為行動版網頁(建議修正為行動版網站)
	*/
    public static void check( Profiles profiles, Responses responses, CensorInfo censorInfo )
    {
    	responses.Open();
    	int ResponsesCount = responses.Count();
    	ResponseInfo HomeResponseInfo = responses.Select( 0 );
    	String HomeDomain = RequestTools.GetDomain( HomeResponseInfo.Location );
    	List<ReportResultLinkInfo> ReportResultLinkInfoList = new ArrayList<ReportResultLinkInfo>();
    	for( int i = 0; i < ResponsesCount; i++ )
    	{
    		ResponseInfo responseInfo = responses.Select( i );
    		if( responseInfo.ContentType.contains( "html" ) == false )
    		{
    			continue;
    		}

    		String Domain = RequestTools.GetDomain( responseInfo.Location );
        	// The domains come from the Location values and are compared ignoring case, so pages
        	// on other hosts are skipped rather than flagged.
        	if( Domain.equalsIgnoreCase( HomeDomain ) )
        	{
        		boolean IsPass = true;
        		String[] MobileStrings = { "PDA" };
    			List<HtmlTag> atags = HtmlTag.GetList( responseInfo.Content, "a" );

    			for( HtmlTag tag : atags )
    			{
    				for( String mobile : MobileStrings )
        			{
		    			// The match is case-sensitive and uses the anchor text, not its href, so
		    			// "pda" in lowercase or a PDA that appears only in a URL is not caught.
		    			if( tag.GetText().contains( mobile ) )
		    			{
		    				IsPass = false;
		    				break;
		    			}
        			}
    				if( IsPass == false )
	    			{
	    				break;
	    			}
    			}
    			if( IsPass == false )
    			{
    				ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
    				reportResultLinkInfo.CensorCode = censorInfo.Code;
    				// The record stores the response Url, while the domain test above used its
    				// Location.
    				reportResultLinkInfo.Link = responseInfo.Url;
    				ReportResultLinkInfoList.add( reportResultLinkInfo );
    			}
        	}
    	}
    	responses.Close();
    	profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		if( ReportResultLinkInfoList.size() == 0 )
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "部分頁面未將PDA版網站有修正為行動版網站";
		}
		profiles.InsertReportResultInfo( reportResultInfo );
		profiles.InsertReportResultLinkInfo( ReportResultLinkInfoList );
		profiles.Close();
    }
}
