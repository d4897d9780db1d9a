/*
 * Judges whether the home page is a bare welcome page by counting its anchor tags, then stores a
 * pass with the configured score or a zero-score failure.
 */
package censor;

import code.HtmlTag;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WI04010400
{
	/*
	(1) 首頁無超連結數量15內之歡迎頁面
	*/
    public static void check( Profiles profiles, Responses responses, CensorInfo censorInfo )
    {
    	responses.Open();
    	ResponseInfo HomeResponseInfo = responses.Select( 0 );
    	responses.Close();

    	boolean IsPass = false;
		List<HtmlTag> atags = HtmlTag.GetList( HomeResponseInfo.Content, "a" );

		// The comparison is strict, so at least 16 anchors are needed; a home page with exactly 15
		// links is treated as a welcome page and fails.
		if( atags.size() > 15 )
			IsPass = true;
		profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		if( IsPass == true )
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "網站首頁超連結數量15內，系統判定為歡迎頁面";
		}
		profiles.InsertReportResultInfo( reportResultInfo );
		profiles.Close();
    }
}
