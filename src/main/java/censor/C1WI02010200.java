/*
 * Scans every stored response and keeps the HTML pages on the same domain as the first response,
 * listing those that contain no nav element. The result passes with the item's full score only
 * when that list is empty. Otherwise it fails with score 0, and the failing page URLs are stored
 * with the result.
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

/**
 *  各階層頁面是否提供統一且一致的導覽系統設計?
 */
public class C1WI02010200
{
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo)
	{
		responses.Open();
		int ResponsesCount = responses.Count();
		// The response at index 0 supplies the domain that every other page is compared against,
		// ignoring case.
		ResponseInfo HomeResponseInfo = responses.Select(0);
		String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
		// 要紀錄列表跟結果
		List<ReportResultLinkInfo> ReportResultLinkInfoList = new ArrayList<ReportResultLinkInfo>();
		for (int i = 0; i < ResponsesCount; i++)
		{
			ResponseInfo responseInfo = responses.Select(i);
			// 只看html
			if (responseInfo.ContentType.contains("html"))
			{
				// 只檢查與首頁同網域的頁面
				String Domain = RequestTools.GetDomain(responseInfo.Location);
				if (Domain.equalsIgnoreCase(HomeDomain))
				{
					// 再去看看有沒有nav
					boolean IsPass = HtmlTag.GetList(responseInfo.Content, "nav").size() > 0;
					// 沒有, 加入列表
					if (!IsPass)
					{
						ReportResultLinkInfo reportResultLinkInfo = new ReportResultLinkInfo();
						reportResultLinkInfo.CensorCode = censorInfo.Code;
						reportResultLinkInfo.Link = responseInfo.Url;
						ReportResultLinkInfoList.add(reportResultLinkInfo);
					}
				}
			}
		}
		responses.Close();
		
		
		// 寫DB
		profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		if(ReportResultLinkInfoList.size()==0)
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "網站部分頁面未提供路徑連結列，或路徑連結列格式無法辨識\r\n請加入nav標籤，詳細請參考 http://www.w3schools.com/tags/tag_nav.asp";			
		}
		profiles.InsertReportResultInfo(reportResultInfo);
		// The link list is written even when it is empty, after the result row and in the same
		// profiles session.
		profiles.InsertReportResultLinkInfo(ReportResultLinkInfoList);
		profiles.Close();
	}
}
