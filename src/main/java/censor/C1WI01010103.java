/*
 * Scores the accessibility-badge link. The given URL must return status 200, and
 * HtmlTools.GetHandicapStatus must accept the category from its query string together with the
 * home page domain. The home page must also hold an anchor to the accessibility site that carries
 * that category. Each failure writes one zero-score ReportResultInfo and returns, and only a full
 * pass earns CensorInfo.Score.
 */
package censor;

import code.HtmlTag;
import code.HtmlTools;
import code.RequestObject;
import code.RequestTools;
import code.WebSettings;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WI01010103 {

	public static void check(Profiles Profiles, Responses Responses, CensorInfo CensorInfo, String FreeUrl) {
		WebSettings.Log("Info: C1WI01010103 freeUrl :" + FreeUrl);

		// Unlike the stored responses read later, the badge URL is wrapped in a new RequestObject,
		// and only its StatusCode is used; anything other than 200 fails the item.
		RequestObject FreeRequestObject = new RequestObject(FreeUrl);
		if (FreeRequestObject.StatusCode != 200) {
			ReportResultInfo ReportResultInfo = new ReportResultInfo();
			ReportResultInfo.CensorCode = CensorInfo.Code;
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			ReportResultInfo.Comment = "無障礙標章連結網址無效，請確認填寫的無障礙標章網址是否正確。若未申請，請先至無障礙網路空間服務網(https://accessibility.moda.gov.tw/Home/Apply)標章申請，標章申請通過後，再進行網站檢核。";

			Profiles.Open();
			Profiles.InsertReportResultInfo(ReportResultInfo);
			Profiles.Close();

			return;
		}
		WebSettings.Log("Info: C1WI01010103 freeRequestObject.StatusCode :" + Integer.toString(FreeRequestObject.StatusCode));

		Responses.Open();
		// Index 0 of the stored responses is taken as the home page; its Location gives the domain
		// and its Content is scanned below.
		ResponseInfo HomeResponseInfo = Responses.Select(0);
		String HomeDomain = RequestTools.GetDomain(HomeResponseInfo.Location);
		Responses.Close();

		// Takes the text between "category=" and the next "&", case-insensitively, so
		// "...?Category=AB&x=1" yields "ab"; without that parameter Category is empty.
		String Category = FreeUrl.toLowerCase().contains("category=") ? FreeUrl.toLowerCase().split("category=")[1].split("&")[0] : "";
		if (HtmlTools.GetHandicapStatus(Category, HomeDomain) == false) {
			ReportResultInfo ReportResultInfo = new ReportResultInfo();
			ReportResultInfo.CensorCode = CensorInfo.Code;
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			ReportResultInfo.Comment = "無障礙標章連結網址無效，請確認填寫的無障礙標章網址是否正確。若未申請，請先至無障礙網路空間服務網(https://accessibility.moda.gov.tw/Home/Apply)標章申請，標章申請通過後，再進行網站檢核。";

			Profiles.Open();
			Profiles.InsertReportResultInfo(ReportResultInfo);
			Profiles.Close();

			WebSettings.Log("Info: C1WI01010103 HtmlTools.GetHandicapStatus false; category:" + Category + " HomeDomain:" + HomeDomain);

			return;
		}
		WebSettings.Log("Info: C1WI01010103 HtmlTools.GetHandicapStatus true; category:" + Category + " HomeDomain:" + HomeDomain);

		boolean IsPass = false;

		List<HtmlTag> AList = HtmlTag.GetList(HomeResponseInfo.Content, "a");
		for (HtmlTag A : AList) {
			// Both sides are lowercase, so the match ignores case; an empty Category is contained
			// in every string, which leaves only the host test.
			if (A.GetAttr("href").toLowerCase().contains("accessibility.moda.gov.tw") && A.GetAttr("href").toLowerCase().contains(Category)) {
				IsPass = true;
				break;
			}
		}

		ReportResultInfo ReportResultInfo = new ReportResultInfo();
		ReportResultInfo.CensorCode = CensorInfo.Code;
		if (IsPass) {
			ReportResultInfo.IsPass = 1;
			ReportResultInfo.Score = CensorInfo.Score;
		} else {
			ReportResultInfo.IsPass = 0;
			ReportResultInfo.Score = 0;
			ReportResultInfo.Comment = "無障礙標章連結網址無效，請確認填寫的無障礙標章網址是否正確。若未申請，請先至無障礙網路空間服務網(https://accessibility.moda.gov.tw/Home/Apply)標章申請，標章申請通過後，再進行網站檢核。";
		}

		Profiles.Open();
		Profiles.InsertReportResultInfo(ReportResultInfo);
		Profiles.Close();
	}
}
