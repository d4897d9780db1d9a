/*
 * Scans each crawled HTML page on the same domain as the first stored response. A page is flagged
 * when an anchor's href matches a Microsoft Office extension and no anchor's href matches an
 * OpenDocument extension, and its URL is collected into a link list. Responses are opened for the
 * scan and closed before the Profiles store is opened. Whatever the scan finds, the stored result
 * is a pass carrying the censor's full score.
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

public class C2WC09050600
{
	public static void check(Profiles pro, Responses responses, CensorInfo censorInfo)
	{
		// Select(0) below assumes at least one stored response exists; that response acts as the
		// home page whose domain bounds the scan.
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
			// ContentType is tested by substring, so a value such as "text/html; charset=utf-8" is
			// accepted; the domain comparison that follows ignores case.
			if(rInfo.ContentType.contains("html"))
			{
				String Domain=RequestTools.GetDomain(rInfo.Location);
				if(Domain.equalsIgnoreCase(HomeDomain))
				{
					//取得其頁面所的的網頁
					boolean HasOffice=false;
					boolean HasOpenOffice=false;
					for(HtmlTag hTag : HtmlTag.GetList(rInfo.Content, "a"))
					{
						//超連結為.doc( .docx ) 、 .xls( .xlsx )、 .ppt( .pptx )時，需要有相對應之open office檔案
						String Attr=hTag.GetAttr("href").toLowerCase();
						// Each comparison is against the whole lowercased href, so an href of
						// exactly ".DOCX" sets HasOffice while "report.docx" does not.
						if(Attr.equalsIgnoreCase(".doc") || Attr.equalsIgnoreCase(".docx"))
							HasOffice=true;
						if(Attr.equalsIgnoreCase(".xls") || Attr.equalsIgnoreCase(".xlsx"))
							HasOffice=true;
						if(Attr.equalsIgnoreCase(".ppt") || Attr.equalsIgnoreCase(".pptx"))
							HasOffice=true;
						
						//open office
						if(Attr.equalsIgnoreCase(".odt") || Attr.equalsIgnoreCase(".ods") || Attr.equalsIgnoreCase(".odp") || Attr.equalsIgnoreCase(".odf"))
							HasOpenOffice=true;
					}
					// A page is listed only when at least one Office href and zero OpenDocument
					// hrefs appear on it.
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
		
		//此項目一律判定通過，檢查結果不列入報告
		pro.Open();
		ReportResultInfo rrInfo=new ReportResultInfo();
		rrInfo.CensorCode=censorInfo.Code;
		// IsPass is fixed at 1 and Score at the censor's full score regardless of what rrlInfoList
		// holds.
		rrInfo.IsPass=1;
		rrInfo.Score=censorInfo.Score;
		pro.InsertReportResultInfo(rrInfo);
		pro.Close();
	}
}
