/*
 * Scores one censor item on whether pages that link to office documents also link to an
 * open-document format, and stores one result row plus one link row per failing page through
 * Profiles. For codes starting with "5", a manually set report parameter can decide the result and
 * return early. In the automatic path, Responses is closed before Profiles is opened for writing.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

public class C2WC08050600
{
	public static void check(Profiles pro, Responses responses, CensorInfo censorInfo)
	{
		if(censorInfo.Code.startsWith("5"))
		{
			//由使用者人為設定的參數決定評分
			pro.Open();
			// Only a parameter whose name equals the censor code, ignoring case, and whose value
			// is non-empty is used; if none exists the method falls through to the automatic check
			// below.
			List<ReportParameterInfo> rpList=pro.GetReportParameterInfoList(); 
			pro.Close();
			
			boolean IsPass=true;
			for(ReportParameterInfo rpInfo: rpList)
			{
				if(rpInfo.Parameter.equalsIgnoreCase(censorInfo.Code))
				{
					if(rpInfo.Value.length()>0)
					{
						IsPass=!rpInfo.Value.equalsIgnoreCase("0");
						
						// A value of "0" fails with score 0; any other value becomes the score, so
						// "3" passes with 3. Parsing runs before the insert, so a non-numeric
						// value throws NumberFormatException and nothing is written.
						int ManualScore=Integer.valueOf(rpInfo.Value);
						
						pro.Open();
						ReportResultInfo rrInfo=new ReportResultInfo();
						rrInfo.CensorCode=censorInfo.Code;
						if(IsPass)
						{
							rrInfo.IsPass=1;
							rrInfo.Score=ManualScore;
						}
						else
						{
							rrInfo.IsPass=0;
							rrInfo.Score=0;
						}
						pro.InsertReportResultInfo(rrInfo);
						pro.Close();
						return;
					}
				}
			}
		}
		
		//由系統自動判斷可下載之文件是否提供open office格式
		responses.Open();
		//取得檔案數
		int ResponsesCount=responses.Count();
		//取得網站資訊
		ResponseInfo HomeResponseInfo=responses.Select(0);
		//取得網址
		String HomeDomain=RequestTools.GetDomain(HomeResponseInfo.Location);
		
		List<ReportResultLinkInfo> rrlInfoList=new ArrayList<ReportResultLinkInfo>();
		for(int i=0 ; i<ResponsesCount ; i++)
		{
			ResponseInfo rInfo=responses.Select(i);
			if(rInfo.ContentType.contains("html"))
			{
				String Domain=RequestTools.GetDomain(rInfo.Location);
				if(Domain.equalsIgnoreCase(HomeDomain))
				{
					//取得其頁面所的的網頁
					boolean HasOffice=false;
					boolean HasOpenOffice=false;
					// Both flags cover the whole page, not each document: a page linking
					// report.docx and data.pdf is flagged, but one linking report.docx and any
					// .ods file passes. Matching is on the lower-cased href ending, so "a.DOC"
					// counts but "a.doc?v=1" does not.
					for(HtmlTag hTag : HtmlTag.GetList(rInfo.Content, "a"))
					{
						//如果超連結結尾為.doc( .docx ) 、 .xls( .xlsx )、 .ppt( .pptx )，則需要有相對應之open office檔案
						String Attr=hTag.GetAttr("href").toLowerCase();
						if(Attr.endsWith(".doc") || Attr.endsWith(".docx"))
							HasOffice=true;
						if(Attr.endsWith(".xls") || Attr.endsWith(".xlsx"))
							HasOffice=true;
						if(Attr.endsWith(".ppt") || Attr.endsWith(".pptx"))
							HasOffice=true;
						
						//open office
						if(Attr.endsWith(".odt") || Attr.endsWith(".ods") || Attr.endsWith(".odp") || Attr.endsWith(".odf"))
							HasOpenOffice=true;
					}
					if(HasOffice && !HasOpenOffice)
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
		if(rrlInfoList.size()==0)
		{
			rrInfo.IsPass=1;
			rrInfo.Score=censorInfo.Score;
		}
		else
		{
			rrInfo.IsPass=0;
			rrInfo.Score=0;
			rrInfo.Comment="網站部分頁面供下載之文件未提供通用格式";
		}
		pro.InsertReportResultInfo(rrInfo);
		pro.InsertReportResultLinkInfo(rrlInfoList);
		pro.Close();
	}
}
