/*
 * Passes the home page when it holds a run of five or more extracted dates ordered from newest to
 * oldest. The MC date list is tried first, and the BC list only when MC gives no such run. The
 * result is written to profiles.
 */
package censor;

import code.HtmlTools;

import database.Profiles;
import database.Responses;

import java.util.Date;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WO03030302
{
	/*
	(1) 網站頁面資料未明確標示更新時間，或未依資料新至舊排列
	*/
    public static void check( Profiles profiles, Responses responses, CensorInfo censorInfo )
    {
    	// Init from Database
    	responses.Open();
    	ResponseInfo HomeResponseInfo = responses.Select( 0 );
    	responses.Close();

    	boolean IsPass = false;
		List<Date> MCDateList = HtmlTools.GetMCDateList( HomeResponseInfo.Content );
		int MCListSize = MCDateList.size();
		int ValidCount = 0;
		// ValidCount counts consecutive adjacent pairs where the earlier date is later than or
		// equal to the next; any increase resets it. For example, 5,4,4,2,1 gives four pairs and
		// passes. In 5,4,6,3,2,1 the count resets at 4→6, leaving three pairs, so it fails. Lists
		// shorter than five dates can never pass.
		for( int i = 0; i < MCListSize - 1; i++ )
		{
			if( MCDateList.get( i ).after( MCDateList.get( i + 1 ) ) == true || MCDateList.get( i ).equals( MCDateList.get( i + 1 ) ) == true )
			{
				ValidCount++;
			}
			else
			{
				ValidCount = 0;
			}
			if( ValidCount >= 4 )
			{
				IsPass = true;
				break;
			}
		}
		if( IsPass == false )
		{
			List<Date> BCDateList = HtmlTools.GetBCDateList( HomeResponseInfo.Content );
			int BCListSize = BCDateList.size();
			ValidCount = 0;
			for( int i = 0; i < BCListSize - 1; i++ )
			{
				if( BCDateList.get( i ).after( BCDateList.get( i + 1 ) ) == true || BCDateList.get( i ).equals( BCDateList.get( i + 1 ) ) == true )
				{
					ValidCount++;
				}
				else
				{
					ValidCount = 0;
				}
				if( ValidCount >= 4 )
				{
					IsPass = true;
					break;
				}
			}
		}

		profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		// Pass takes censorInfo.Score; fail records 0 with a fixed comment.
		if( IsPass )
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "網站首頁顯示之最新消息、新聞稿或公告資訊等，應標示更新日期，依日期由新至舊排列。";
		}
		profiles.InsertReportResultInfo( reportResultInfo );
		profiles.Close();
    }
}
