/*
 * Scores the e-government image link by downloading the image and requiring exact pixel dimensions
 * of 43 wide by 46 high. Every path writes exactly one result row. Unlike the naming checks, an
 * empty URL is recorded as a failure here, not a pass.
 */
package censor;

import code.HtmlTools;

import database.Profiles;
import database.Responses;

import java.awt.image.BufferedImage;

import object.CensorInfo;
import object.ReportResultInfo;

public class C2WI01020504
{
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo, String eGovImageUrl)
	{
		if(eGovImageUrl.length() == 0)
		{
			profiles.Open();
			
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			
	        reportResultInfo.CensorCode = censorInfo.Code;
	        reportResultInfo.IsPass = 0;
	        reportResultInfo.Score = 0;
	        reportResultInfo.Comment = "未提供我的E政府圖片連結";
	        
			profiles.InsertReportResultInfo(reportResultInfo);
			
			profiles.Close();
			
			return;
		}
		
		// The image is fetched before profiles are opened. A null result is recorded as an invalid
		// link.
		BufferedImage eGovImage = HtmlTools.GetImage(eGovImageUrl);
		
		profiles.Open();
		
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		
        reportResultInfo.CensorCode = censorInfo.Code;
        
		if(eGovImage != null)
		{
			// Both dimensions must match exactly, so a 46 x 43 image fails, as does a 86 x 92 one.
			if((eGovImage.getWidth() != 43) || (eGovImage.getHeight() != 46))
			{
				reportResultInfo.IsPass = 0;
				reportResultInfo.Score = 0;
				reportResultInfo.Comment = "我的E政府圖片連結大小不符合 43 x 46";
			}
			else
			{
				reportResultInfo.IsPass = 1;
				reportResultInfo.Score = censorInfo.Score;
			}
		}
		else
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "我的E政府圖片連結無效";
		}
		
		profiles.InsertReportResultInfo(reportResultInfo);
		
		profiles.Close();
	}
}
