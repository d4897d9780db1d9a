/*
 * Turns the invalid links already stored in the profiles database into a report row for one
 * censor, plus one result-link row per invalid URL tagged with the censor code. The number of
 * invalid links sets pass or fail and the score. The profiles connection is opened and closed
 * separately for the read and for the writes.
 */
package censor;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;

import object.CensorInfo;
import object.ReportInvalidLinkInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;

public class C1WO01030100
{
    public static void check( Profiles profiles, Responses responses, CensorInfo censorInfo )
    {
    	// Init from Database
    	profiles.Open();
    	List<ReportInvalidLinkInfo> ReportInvalidLinkInfoList = profiles.GetReportInvalidLinkInfoList();
    	// The count is taken here and used after the connection is closed to pick pass or fail and
    	// the score.
    	int ReportInvalidLinkInfoCount = ReportInvalidLinkInfoList.size();
    	profiles.Close();

    	List<ReportResultLinkInfo> ReportResultLinkInfoList = new ArrayList<ReportResultLinkInfo>();
    	for( ReportInvalidLinkInfo invalidLinkInfo : ReportInvalidLinkInfoList )
    	{
    		ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
			reportResultLinkInfo.CensorCode = censorInfo.Code;
			reportResultLinkInfo.Link = invalidLinkInfo.Url;
			ReportResultLinkInfoList.add( reportResultLinkInfo );

    	}

    	ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		// Scoring: no invalid links passes with a fixed 5 (not censorInfo.Score); one fails with
		// 3; two or more fail with 0.
		if( ReportInvalidLinkInfoCount == 0 )
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = 5;
		}
		else
		{
			int Score = 0;
			if( ReportInvalidLinkInfoCount == 1 )
				Score = 3;
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = Score;
			reportResultInfo.Comment = "網站提供之連結檢測出" + ReportInvalidLinkInfoCount + "筆連結無效，請確保其有效性。<a href=\"#\" class=\"open-link-info\">相關連結</a>";
			System.out.println( "C1WO01030100.Comment:" + reportResultInfo.Comment );
		}

		profiles.Open();
		profiles.InsertReportResultInfo( reportResultInfo );
		// The summary row is inserted first; link rows are written only when at least one invalid
		// link exists.
		if( ReportResultLinkInfoList.size() > 0 )
			profiles.InsertReportResultLinkInfo( ReportResultLinkInfoList );
		profiles.Close();
    }
}
