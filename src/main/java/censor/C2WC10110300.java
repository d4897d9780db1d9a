/*
 * Flags same-domain HTML pages whose anchor text contains any of three fixed terms, then stores
 * one pass or fail result plus the flagged page URLs. Pages are scanned in stored order, and the
 * first response is taken as the home page. The responses store is closed before the profile store
 * is opened for writing.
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

public class C2WC10110300
{
	public static void check(Profiles pro, Responses responses, CensorInfo censorInfo)
	{
		//檢查連結文字是否使用「中華人民共和國」、「對岸」、「中共」等稱謂
		responses.Open();
		//取得檔案數
		int ResponsesCount=responses.Count();
		//取得網站資訊
		ResponseInfo HomeResponseInfo=responses.Select(0);
		//取得網址
		String HomeDomain=RequestTools.GetDomain(HomeResponseInfo.Location);
		
		List<ReportResultLinkInfo> rrlInfoList=new ArrayList<ReportResultLinkInfo>();
		for(int i=0 ; i<ResponsesCount; i++)
		{
			ResponseInfo rInfo=responses.Select(i);
			if(rInfo.ContentType.contains("html"))
			{
				String Domain=RequestTools.GetDomain(rInfo.Location);
				if(Domain.equalsIgnoreCase(HomeDomain))
				{
					//取得其頁面所的的網頁
					boolean IsPass=true;
					// Matching is a case-sensitive substring test on each anchor's text, and
					// GetText is called once per term.
					String RocStrings[]=new String[]{"中華人民共和國","對岸","中共"};
					for(HtmlTag hTag : HtmlTag.GetList(rInfo.Content, "a"))
					{
						for(String roc : RocStrings)
						{
							if(hTag.GetText().contains(roc))
							{
								IsPass=false;
								// This break leaves the term loop and the one below leaves the
								// anchor loop, so a page is listed at most once however many
								// anchors match.
								break;
							}
						}
						if(!IsPass)
							break;
					}
					if(!IsPass)
					{
						ReportResultLinkInfo rrlInfo=new ReportResultLinkInfo();
						rrlInfo.CensorCode=censorInfo.Code;
						rrlInfo.Link=rInfo.Url;
						rrlInfoList.add(rrlInfo);
					}
				}
			}
		}
		responses.Close();

		pro.Open();
		ReportResultInfo rrInfo=new ReportResultInfo();
		rrInfo.CensorCode=censorInfo.Code;
		// Any flagged page fails the whole check with score 0; an empty list earns the censor's
		// full score.
		if(rrlInfoList.size()==0)
		{
			rrInfo.IsPass=1;
			rrInfo.Score=censorInfo.Score;
		}
		else
		{
			rrInfo.IsPass=0;
			rrInfo.Score=0;
			rrInfo.Comment="網站部分頁面內容稱呼對岸用語(中共、對岸、中華人民共和國等)，未使用「中國大陸」、「大陸」或「大陸地區」稱呼";
		}
		pro.InsertReportResultInfo(rrInfo);
		// The link list is written after the summary row, even when it is empty.
		pro.InsertReportResultLinkInfo(rrlInfoList);
		pro.Close();
	}
}
