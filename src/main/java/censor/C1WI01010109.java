/*
 * Records the result of a manually reviewed item in the profiles store, choosing a branch from the
 * item's Manual flag and whether its Code starts with "5". Each branch opens profiles, writes one
 * ReportResultInfo and closes it again; when Manual is not 1, nothing is written.
 */
package censor;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;

public class C1WI01010109
{
	/**
	 * 未提供含有胖頁尾(Fat Footer)或資訊式頁尾設計(Informative Footer)之頁面連結
	 */
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo)
	{
		// Codes not starting with "5" always fail with score 0, and the comment asks for a page
		// link in the self-evaluation.
		if(censorInfo.Manual==1 && !censorInfo.Code.startsWith("5"))
		{
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			reportResultInfo.CensorCode = censorInfo.Code;
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "本項目採人工審核，請於自評中提供含有胖頁尾(Fat Footer)或資訊式頁尾設計(Informative Footer)之頁面連結。";
			profiles.Open();
			profiles.InsertReportResultInfo(reportResultInfo);
			profiles.Close();
			return;
		}
		else if(censorInfo.Manual==1 && censorInfo.Code.startsWith("5"))
		{
			profiles.Open();
			List<ReportParameterInfo> ReportParameterInfoList = profiles.GetReportParameterInfoList();
			profiles.Close();
			boolean IsPass = false;
			for (ReportParameterInfo item:ReportParameterInfoList)
			{
				// The item passes only if some parameter names this code, ignoring case, and holds
				// the score as text; e.g. Score 3 needs Value "3".
				if(item.Parameter.equalsIgnoreCase(censorInfo.Code) && item.Value.equals(String.valueOf(censorInfo.Score)))
				{
					IsPass = true;
				}
			}
			
			ReportResultInfo reportResultInfo = new ReportResultInfo();
			reportResultInfo.CensorCode = censorInfo.Code;
			if(IsPass)
			{
				reportResultInfo.IsPass = 1;
				reportResultInfo.Score = censorInfo.Score;
			}
			else
			{
				reportResultInfo.IsPass = 0;
				reportResultInfo.Score = 0;
				reportResultInfo.Comment = "本項目為自我檢視，請機關人員自我檢視網站是否含有胖頁尾(Fat Footer)或資訊式頁尾設計(Informative Footer)。";
			}
			profiles.Open();
			profiles.InsertReportResultInfo(reportResultInfo);
			profiles.Close();
			return;
		}
	}
}
