/*
 * Checks that links back to the home URL carry the expected text: "回首頁" for censor codes starting
 * with 1, 2 or 3, and "Home" for codes starting with 5. test applies the first rule to one page.
 * check applies a rule to every HTML response whose domain matches the home URL's, records each
 * failing page as a link row, and stores one result row. Codes with any other first character
 * write nothing.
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

public class C2WI01020201
{
	public static boolean test(RequestObject reqObj,String HomeUrl)
	{
		//網頁內放置首頁連結文字，其連結標題應命名為【回首頁】
		
		String otherHomeUrl="";
		if(HomeUrl.endsWith("/"))
			otherHomeUrl=HomeUrl.substring(0, HomeUrl.length()-1);
		else
			otherHomeUrl=HomeUrl+"/";
		
		boolean IsPass=true;
		
		//使用HtmlTag資料結構
		for(HtmlTag hTag : HtmlTag.GetList(reqObj.Content, "a"))
		{
			//取得連結網址
			String Url=hTag.GetAttr("href");
				
			//忽略空白的連結
			if(Url.length()==0)
				continue;
			
			//轉換成絕對路徑
			Url=RequestTools.ConvertAbsoluteUrl(Url, reqObj.Location);
			
			if(Url.equalsIgnoreCase(HomeUrl) || Url.equalsIgnoreCase(otherHomeUrl))
			{
				//忽略連結中包含image的內容
				String Text=hTag.GetText();
				// Link text containing both < and > is skipped as markup, such as an image, and
				// does not affect the result.
				if(Text.contains("<")&& Text.contains(">"))
				{
					continue;
				}
				
				// A correctly named link stops the scan with a pass, while a wrong name only sets
				// fail, so a later correct link can undo it. The page fails only when it has at
				// least one unskipped home link and none of them reads "回首頁".
				if(Text.equalsIgnoreCase("回首頁"))
				{
					IsPass=true;
					break;
				}
				else
				{
					IsPass=false;
				}
			}
		}
		
		return IsPass;
	}
	
	public static void check(Profiles pro, Responses responses, CensorInfo censorInfo,String HomeUrl)
	{
		//網頁內放置首頁連結文字，其連結標題應命名為【回首頁】
		String otherHomeUrl="";
		if(HomeUrl.endsWith("/"))
			otherHomeUrl=HomeUrl.substring(0, HomeUrl.length()-1);
		else
			otherHomeUrl=HomeUrl+"/";
		
		if(censorInfo.Code.startsWith("1") || censorInfo.Code.startsWith("2") || censorInfo.Code.startsWith("3"))
		{
			responses.Open();
			//取得檔案數
			int ResponsesCount=responses.Count();
			//取得網址
			String HomeDomain=RequestTools.GetDomain(HomeUrl);
			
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
						
						//使用HtmlTag資料結構
						for(HtmlTag hTag : HtmlTag.GetList(rInfo.Content, "a"))
						{
							//取得連結網址
							String Url=hTag.GetAttr("href");
								
							//忽略空白的連結
							if(Url.length()==0)
								continue;
							
							//轉換成絕對路徑
							Url=RequestTools.ConvertAbsoluteUrl(Url, rInfo.Location);
							
							if(Url.equalsIgnoreCase(HomeUrl) || Url.equalsIgnoreCase(otherHomeUrl))
							{
								//忽略連結中包含image的內容
								String Text=hTag.GetText();
								if(Text.contains("<")&& Text.contains(">"))
								{
									continue;
								}
								if(Text.equalsIgnoreCase("回首頁"))
								{
									IsPass=true;
									break;
								}
								else
								{
									IsPass=false;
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
			
			pro.Open();
			ReportResultInfo rrInfo=new ReportResultInfo();
			rrInfo.CensorCode=censorInfo.Code;
			// Any failing page fails the whole item with score 0; the link rows are inserted even
			// when the list is empty.
			if(rrlInfoList.size()==0)
			{
				rrInfo.IsPass=1;
				rrInfo.Score=censorInfo.Score;
			}
			else
			{
				rrInfo.IsPass=0;
				rrInfo.Score=0;
				rrInfo.Comment="網站部分頁面回首頁連結，命名非「回首頁」";
			}
			pro.InsertReportResultInfo(rrInfo);
			pro.InsertReportResultLinkInfo(rrlInfoList);
			pro.Close();
		}
		else if(censorInfo.Code.startsWith("5"))
		{
			//首頁連結文字應命名為「Home」
			responses.Open();
			//取得檔案數
			int ResponsesCount=responses.Count();
			//取得網址
			String HomeDomain=RequestTools.GetDomain(HomeUrl);
		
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
						boolean IsPass=true;
						
						//使用HtmlTag資料結構
						for(HtmlTag hTag : HtmlTag.GetList(rInfo.Content, "a"))
						{
							//取得連結網址
							String Url=hTag.GetAttr("href");
							
							//轉換成絕對路徑
							Url=RequestTools.ConvertAbsoluteUrl(Url, rInfo.Location);
							
							// Unlike the rule above, this branch compares only against HomeUrl and
							// not its slash variant, skips neither empty hrefs nor markup text,
							// and the first home link whose text is not "Home" fails the page.
							if(Url.equalsIgnoreCase(HomeUrl))
							{
								if(!hTag.GetText().equalsIgnoreCase("Home"))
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
				rrInfo.Comment="網站部分頁面回首頁連結，命名非「Home」";
			}
			pro.InsertReportResultInfo(rrInfo);
			pro.InsertReportResultLinkInfo(rrlInfoList);
			pro.Close();
		}
	}
}
