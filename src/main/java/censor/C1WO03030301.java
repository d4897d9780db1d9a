/*
 * Detects pages that show no update date by asking HtmlTools for two separate lists of dates found
 * in the content, where a non-empty list in either one counts as dated. The test method applies
 * this rule to a single RequestObject. The check method applies it to every stored HTML response
 * on the home page domain, records each undated page as a link, and stores a pass with the
 * configured score only when none were found.
 */
package censor;

import code.HtmlTools;
import code.RequestObject;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

public class C1WO03030301
{
	/*
	(1) 網站部分頁面未註明更新日期
	*/
    public static boolean test( RequestObject requestObject )
    {
    	// Gives the same verdict as the per-page rule in check, but for one RequestObject, and
    	// returns true when the content holds at least one date of either kind.
    	List<Date> MCDateList = HtmlTools.GetMCDateList( requestObject.Content );
		List<Date> BCDateList = HtmlTools.GetBCDateList( requestObject.Content );

		boolean IsPass = ( MCDateList.size() > 0 || BCDateList.size() > 0 );
		return IsPass;
    }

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
        	// Pages are kept when the domain of their Location matches the home page domain,
        	// ignoring case, and non-HTML responses are skipped before this point.
        	if( Domain.equalsIgnoreCase( HomeDomain ) )
        	{
				List<Date> MCDateList = HtmlTools.GetMCDateList( responseInfo.Content );
				List<Date> BCDateList = HtmlTools.GetBCDateList( responseInfo.Content );

				boolean IsPass = ( MCDateList.size() > 0 || BCDateList.size() > 0 );
				if( IsPass == false )
    			{
    				ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
    				reportResultLinkInfo.CensorCode = censorInfo.Code;
    				// Each undated page adds one record keyed by its Url, so the number of records
    				// equals the number of undated same-domain HTML pages.
    				reportResultLinkInfo.Link = responseInfo.Url;
    				ReportResultLinkInfoList.add( reportResultLinkInfo );
    			}
        	}
    	}
    	responses.Close();
    	profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		// A single undated page is enough to fail the whole item with a score of zero; there is no
		// partial scoring.
		if( ReportResultLinkInfoList.size() == 0 )
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "網站部分頁面未註明更新日期";
		}
		profiles.InsertReportResultInfo( reportResultInfo );
		profiles.InsertReportResultLinkInfo( ReportResultLinkInfoList );
		profiles.Close();
    }
}
