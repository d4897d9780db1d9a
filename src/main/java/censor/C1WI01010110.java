/*
 * Decides whether the site has a working favicon. It first looks in the home page's link tags for
 * a rel of icon or shortcut icon and fetches that href. If none exists, it instead probes
 * favicon.ico in the directory of each crawled HTML page until one answers. A fetch counts only
 * when it returns status 200 with an image content type. One result is stored, plus the failing
 * icon URL when a declared icon could not be loaded.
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

public class C1WI01010110
{
	/**
	 *網站未提供favicon
	 */
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo)
	{
		// 取出首頁
		responses.Open();
		ResponseInfo HomeResponseInfo = responses.Select(0);
		responses.Close();
		
		// 準備好報表要寫入的內容
		boolean IsPass = false;
		List<ReportResultLinkInfo> ReportResultLinkInfoList = new ArrayList<ReportResultLinkInfo>();

		boolean HasRelIcon = false;
		String IconHref = "";
		
		//透過抓html原始碼解析rel標籤是否等於"icon"
		List<HtmlTag> tags = HtmlTag.GetList(HomeResponseInfo.Content, "link");
		for (HtmlTag tag : tags)
		{
			// Only the first matching link tag is used; its rel is compared case-insensitively and
			// must equal one of the two values exactly.
			String rel = tag.GetAttr("rel").toLowerCase();
			if (rel.equals("icon") || rel.equals("shortcut icon"))
			{
				// 此"rel"標籤等於"icon"
				IconHref = tag.GetAttr("href");
				HasRelIcon = true;
				break;
			}
		}
		
		//首頁沒有標籤rel="icon"時, 掃描各html頁面所在目錄是否有favicon.ico
		if(!HasRelIcon)
		{
			// 取得所有html網址所在目錄的列表
			responses.Open();
			List<String> AllRootURLList = new ArrayList<String>();
			for (int i = 0; i < responses.Count(); i++)
			{
				ResponseInfo responseInfo = responses.Select(i);
				// 只看html
				if (responseInfo.ContentType.contains("html"))
				{
					// Cutting after the last slash gives the page's directory, e.g. a Location
					// ending in /a/b.html yields one ending in /a/; duplicates are skipped, so
					// each directory is requested once, in crawl order.
					String RootURL = responseInfo.Location.substring(0, responseInfo.Location.lastIndexOf("/")+1);
					if (!AllRootURLList.contains(RootURL))
						AllRootURLList.add(RootURL);
				}
			}
			responses.Close();
			
			//依序測試每個目錄是否有favicon.ico, 找到即停止
			for (String RootURL : AllRootURLList)
			{
				//抓取每一個目錄的favicon.ico網址
				String IconUrl = RootURL+"favicon.ico";
				RequestObject requestObject = new RequestObject(IconUrl);
				
				if (requestObject.StatusCode == 200 && requestObject.ContentType.toLowerCase().contains("image"))
				{
					IsPass = true;
					break;
				}
			}
		}
		else //有標籤rel="icon"
		{
			//取得favicon.ico網址(可能含有相對路徑"./","../")需要修復成絕對路徑
			String IconUrl = RequestTools.ConvertAbsoluteUrl(IconHref, HomeResponseInfo.Location);
			//取得網頁看狀態碼是否為200且是圖片格式
			RequestObject requestObject = new RequestObject(IconUrl);
			if (requestObject.StatusCode == 200 && requestObject.ContentType.toLowerCase().contains("image"))
			{
				IsPass = true;
			}
			else
			{
				ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
				reportResultLinkInfo.CensorCode = censorInfo.Code;
				reportResultLinkInfo.Link = IconUrl;
				// This list is filled only here, so link records are written below only when a
				// declared icon failed to load.
				ReportResultLinkInfoList.add(reportResultLinkInfo);
			}
		}
		
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		//沒有標籤rel="icon", 且各目錄都找不到favicon.ico
		if(!IsPass && !HasRelIcon)
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "首頁未檢測出favicon設定(擺放位置預設為根目錄或使用<meta rel=\"icon\">設定)";
		}
		//有標籤rel="icon", 但連結取不到圖片
		else if(!IsPass)
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "首頁設定之favicon.ico連結失效";
		}
		else
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		profiles.Open();
		profiles.InsertReportResultInfo(reportResultInfo);
		if (ReportResultLinkInfoList.size() > 0)
			profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
		profiles.Close();
	}
}
