/*
 * Checks that images whose src resolves to the given logo URL carry the site name as alt text.
 * test applies the rule to one fetched page and returns a boolean. check runs the same loop over
 * every stored same-domain HTML page, lists each failing page, and writes one pass or fail result
 * with those links. An empty LogoUrl skips the scan in check, which then records a pass.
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

public class C2WI01020100
{
	/**
	 * Returns true when no img matches LogoUrl or every matching img has alt equal to SiteName
	 * ignoring case, stopping at the first mismatch. With SiteName "Foo", an alt of "foo" passes
	 * and "Foo home" fails.
	 */
	public static boolean test(RequestObject reqObj,String SiteName,String LogoUrl)
	{
		//檢查標誌圖片的替代文字是否為網站名稱
		
		boolean IsPass=true;
		
		//使用HtmlTag資料結構
		for(HtmlTag hTag : HtmlTag.GetList(reqObj.Content, "img"))
		{
			//取得連結圖片url位置
			String Url=hTag.GetAttr("src");
			
			//忽略空白的連結
			if(Url.length()==0)
				continue;
			
			//轉換成絕對路徑
			Url=RequestTools.ConvertAbsoluteUrl(Url, reqObj.Location);
			
			// The src has been passed through ConvertAbsoluteUrl with the page's Location, so
			// LogoUrl must be in that same form to match, apart from letter case.
			if(Url.equalsIgnoreCase(LogoUrl))
			{
				if(!hTag.GetAttr("alt").equalsIgnoreCase(SiteName))
				{
					IsPass=false;
					break;
				}
			}
		}
		
		return IsPass;
	}
	
	public static void check(Profiles pro, Responses responses, CensorInfo censorInfo,String SiteName,String LogoUrl)
	{
		//檢查標誌圖片的替代文字是否為網站名稱
		List<ReportResultLinkInfo> rrlInfoList=new ArrayList<ReportResultLinkInfo>();
		
		// With an empty LogoUrl the responses store is never opened and rrlInfoList stays empty,
		// which yields a pass with full score below.
		if(LogoUrl.length()>0)
		{
			responses.Open();
			//取得檔案總數
			int ResponsesCount=responses.Count();
			//取得網站資訊
			ResponseInfo HomeResponseInfo=responses.Select(0);
			//取得網址
			String HomeDomain=RequestTools.GetDomain(HomeResponseInfo.Location);

			// This loop mirrors test but resolves against each stored page's Location and records
			// the page URL instead of returning.
			for(int i=0 ; i<ResponsesCount ; i++)
			{
				ResponseInfo rInfo=responses.Select(i);
				if(rInfo.ContentType.contains("html"))
				{
					String Domain=RequestTools.GetDomain(rInfo.Location);
					if(Domain.equalsIgnoreCase(HomeDomain))
					{
						//取得其頁面所的的網頁
						boolean IsPass=true;
						
						//使用HtmlTag資料結構
						for(HtmlTag hTag : HtmlTag.GetList(rInfo.Content, "img"))
						{
							//取得連結圖片url位置
							String Url=hTag.GetAttr("src");
							
							//忽略空白的連結
							if(Url.length()==0)
								continue;
							
							//轉換成絕對路徑
							Url=RequestTools.ConvertAbsoluteUrl(Url, rInfo.Location);
							
							if(Url.equalsIgnoreCase(LogoUrl))
							{
								if(!hTag.GetAttr("alt").equalsIgnoreCase(SiteName))
								{
									IsPass=false;
									break;
								}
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
		}
		
		pro.Open();
		ReportResultInfo rrInfo=new ReportResultInfo();
		rrInfo.CensorCode=censorInfo.Code;
		// One failing page fails the whole check and sets the score to 0.
		if(rrlInfoList.size()==0)
		{
			rrInfo.IsPass=1;
			rrInfo.Score=censorInfo.Score;
		}
		else
		{
			rrInfo.IsPass=0;
			rrInfo.Score=0;
			rrInfo.Comment="網站識別標誌圖片替代文字並非網站名稱";
		}
		pro.InsertReportResultInfo(rrInfo);
		// Written after the summary row, even when no page failed.
		pro.InsertReportResultLinkInfo(rrlInfoList);
		pro.Close();
	}
}
