/*
 * Detects embed tags directly followed by a closing object tag, which the code treats as media
 * without fallback content. test checks one fetched page and returns false if any embed matches.
 * check applies the same rule to each HTML response on the home page's domain, lists the failing
 * pages, and stores a pass with the item score or a fail with score 0.
 */
package censor;

import code.HtmlTag;
import code.RequestObject;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ReportResultLinkInfo;
import object.ResponseInfo;

public class C2WC09060500
{
	public static boolean test(RequestObject reqObj)
	{
		//embed標籤後緊接</object者，視為未提供替代內容
		
		boolean IsPass=true;
		for (HtmlTag hTag : HtmlTag.GetList(reqObj.Content, "embed"))
		{
			// The tag is located with indexOf, so repeated identical embed text always resolves to
			// its first occurrence. The match must start right after the tag: "<embed
			// src=a></object>" fails, while a space or newline before "</object" passes.
			int IndexOf=reqObj.Content.indexOf(hTag.Content)+hTag.Content.length();
			// Prints up to ten characters that follow the tag to standard output.
			System.out.print(reqObj.Content.substring(IndexOf,Math.min(IndexOf+10,reqObj.Content.length())));
			if(reqObj.Content.startsWith("</object", IndexOf))
			{
				IsPass=false;
			}
		}
		
		return IsPass;
	}
	
	public static void check(Profiles pro, Responses responses, CensorInfo censorInfo)
	{
		//embed標籤後緊接</object者，視為未提供替代內容
		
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
					for (HtmlTag hTag : HtmlTag.GetList(rInfo.Content, "embed"))
					{
						int IndexOf=rInfo.Content.indexOf(hTag.Content)+hTag.Content.length();
						if(rInfo.Content.startsWith("</object", IndexOf))
						{
							IsPass=false;
							break;
						}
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
		if(rrlInfoList.size()==0)
		{
			rrInfo.IsPass=1;
			rrInfo.Score=censorInfo.Score;
		}
		else
		{
			rrInfo.IsPass=0;
			rrInfo.Score=0;
			rrInfo.Comment="網站部分頁面背景音效或音樂影音檔案未加註替代文字";
		}
		pro.InsertReportResultInfo(rrInfo);
		pro.InsertReportResultLinkInfo(rrlInfoList);
		pro.Close();
	}
}
