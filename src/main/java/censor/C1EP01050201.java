/*
 * Scores a profile's social-media links against a remote check service and records one
 * pass-or-fail result for a censor item. check reads the profile's report parameters and picks out
 * up to six link values and a site type. For each non-empty link it sends a request through
 * RequestObject and reads a JSON reply that may carry a score and a name. Scores are summed in a
 * local total, and each name is stored back into the profile as a new report parameter. The total
 * is then compared with the censor's threshold and one result row is inserted, with profiles
 * opened and closed around each database step.
 */
package censor;

import code.RequestObject;
import code.WebSettings;

import database.Profiles;
import database.Responses;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;

import org.json.JSONObject;

public class C1EP01050201 {

	/**
	 * Base address shared by all six endpoint URLs; each request appends an App_Api handler path
	 * and query to it, so it must end with a slash.
	 */
	public static String WebcheckUrl = "http://www.webcheck.nat.gov.tw/";

	public C1EP01050201() {
	}
	
	/**
	 * The total lives only in this call, and the result row is written even when no link is set,
	 * in which case the total stays 0.
	 */
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {

		// Used when the profile has no "SiteType" parameter; it is sent as the SiteType query
		// value with every request.
		int    SiteType    = 2;
		// An empty string means the link is absent, and its request is skipped.
		String FacebookUrl = "";
		String YoutubeUrl  = "";
		String FlickrUrl   = "";
		String TwitterUrl  = "";
		String PlurkUrl    = "";
		String GoogleUrl   = "";

		// The parameter list is read in one open/close pair, so profiles is closed before any
		// remote request is made.
		profiles.Open();
		List<ReportParameterInfo> ReportParameterInfoList = profiles.GetReportParameterInfoList();
		profiles.Close();

		for (ReportParameterInfo item: ReportParameterInfoList) {

			// Unrecognised parameter names are ignored; if a name appears more than once, the last
			// value in list order wins.
			switch(item.Parameter) {
				case "FacebookUrl":
					FacebookUrl = item.Value;
					break;
				case "YoutubeUrl" :
					YoutubeUrl = item.Value;
					break;
				case "FlickrUrl"  :
					FlickrUrl = item.Value;
					break;
				case "TwitterUrl" :
					TwitterUrl = item.Value;
					break;
				case "PlurkUrl"   :
					PlurkUrl = item.Value;
					break;
				case "GoogleUrl"  :
					GoogleUrl = item.Value;
					break;
				case "SiteType"   :
					// A non-numeric value makes Integer.valueOf throw here, outside any try, so
					// check ends before any request or result row.
					SiteType = Integer.valueOf(item.Value);
					break;
			}
		}

		int  Score = 0;

		// Each of the six link blocks follows this same pattern and differs only in handler path
		// and the stored name key.
		if( FacebookUrl.length() != 0 ) {
			// The link is URL-encoded as UTF-8 so characters such as & or ? inside it cannot split
			// the query string; SiteType goes in as a decimal integer.
			String JsonUrl = String.format(WebcheckUrl + "App_Api/FacebookInfo.ashx?SiteType=%d&Url=%s", SiteType, URLEncoder.encode(FacebookUrl, StandardCharsets.UTF_8));
			RequestObject obj = new RequestObject(JsonUrl);
			// A 200 reply whose body is the literal word null, in any letter case, counts as no
			// data and adds nothing.
			if( obj.StatusCode == 200 &&
				obj.Content.equalsIgnoreCase("null") == false ) {
				try {
					JSONObject jsonObject = new JSONObject(obj.Content);
					// A missing score adds 0, and a non-integer score throws into the catch below;
					// the score is added before the name is stored, so a failing insert still
					// keeps these points.
					if( jsonObject.has("score") )
						Score += jsonObject.getInt("score");
					// The name is stored under the key "FacebookName", with profiles opened and
					// closed just for this insert.
					if( jsonObject.has("name") ) {
						profiles.Open();
						ReportParameterInfo NewReportParameterInfo = new ReportParameterInfo();
						NewReportParameterInfo.Parameter = "FacebookName";
						NewReportParameterInfo.Value     = jsonObject.getString("name");
						profiles.InsertReportParameterInfo(NewReportParameterInfo);
						profiles.Close();
					}
				}
				catch(Exception e) { WebSettings.Log("Info: C1EP01050201 JsonUrl: " + JsonUrl + " Ex:" + e.toString()); }
			}
		}
		// Same steps as the first link block; a stored name uses the key "YoutubeName".
		if( YoutubeUrl.length() != 0 ) {
			String JsonUrl = String.format(WebcheckUrl + "App_Api/YoutubeInfo.ashx?SiteType=%d&Url=%s", SiteType, URLEncoder.encode(YoutubeUrl, StandardCharsets.UTF_8));
			RequestObject obj = new RequestObject(JsonUrl);
			if( obj.StatusCode == 200 &&
				obj.Content.equalsIgnoreCase("null") == false ) {
				try {
					JSONObject jsonObject = new JSONObject(obj.Content);
					if( jsonObject.has("score") )
						Score += jsonObject.getInt("score");
					if( jsonObject.has("name") ) {
						profiles.Open();
						ReportParameterInfo NewReportParameterInfo = new ReportParameterInfo();
						NewReportParameterInfo.Parameter = "YoutubeName";
						NewReportParameterInfo.Value     = jsonObject.getString("name");
						profiles.InsertReportParameterInfo(NewReportParameterInfo);
						profiles.Close();
					}
				}
				catch(Exception e) { WebSettings.Log("Info: C1EP01050201 JsonUrl: " + JsonUrl + " Ex:" + e.toString()); }
			}
		}
		// Same steps; a stored name uses the key "FlickrName".
		if( FlickrUrl.length() != 0 ) {
			String JsonUrl = String.format(WebcheckUrl + "App_Api/FlickrInfo.ashx?SiteType=%d&Url=%s", SiteType, URLEncoder.encode(FlickrUrl, StandardCharsets.UTF_8));
			RequestObject obj = new RequestObject(JsonUrl);
			if( obj.StatusCode == 200 &&
				obj.Content.equalsIgnoreCase("null") == false ) {
				try {
					JSONObject jsonObject = new JSONObject(obj.Content);
					if( jsonObject.has("score") )
						Score += jsonObject.getInt("score");
					if( jsonObject.has("name") ) {
						profiles.Open();
						ReportParameterInfo NewReportParameterInfo = new ReportParameterInfo();
						NewReportParameterInfo.Parameter = "FlickrName";
						NewReportParameterInfo.Value     = jsonObject.getString("name");
						profiles.InsertReportParameterInfo(NewReportParameterInfo);
						profiles.Close();
					}
				}
				catch(Exception e) { WebSettings.Log("Info: C1EP01050201 JsonUrl: " + JsonUrl + " Ex:" + e.toString()); }
			}
		}
		// Same steps; a stored name uses the key "TwitterName".
		if( TwitterUrl.length() != 0 ) {
			String JsonUrl = String.format(WebcheckUrl + "App_Api/TwitterInfo.ashx?SiteType=%d&Url=%s", SiteType, URLEncoder.encode(TwitterUrl, StandardCharsets.UTF_8));
			RequestObject obj = new RequestObject(JsonUrl);
			if( obj.StatusCode == 200 &&
				obj.Content.equalsIgnoreCase("null") == false ) {
				try {
					JSONObject jsonObject = new JSONObject(obj.Content);
					if( jsonObject.has("score") )
						Score += jsonObject.getInt("score");
					if( jsonObject.has("name") ) {
						profiles.Open();
						ReportParameterInfo NewReportParameterInfo = new ReportParameterInfo();
						NewReportParameterInfo.Parameter = "TwitterName";
						NewReportParameterInfo.Value     = jsonObject.getString("name");
						profiles.InsertReportParameterInfo(NewReportParameterInfo);
						profiles.Close();
					}
				}
				catch(Exception e) { WebSettings.Log("Info: C1EP01050201 JsonUrl: " + JsonUrl + " Ex:" + e.toString()); }
			}
		}
		// Same steps; a stored name uses the key "PlurkName".
		if( PlurkUrl.length() != 0 ) {
			String JsonUrl = String.format(WebcheckUrl + "App_Api/PlurkInfo.ashx?SiteType=%d&Url=%s", SiteType, URLEncoder.encode(PlurkUrl, StandardCharsets.UTF_8));
			RequestObject obj = new RequestObject(JsonUrl);
			if( obj.StatusCode == 200 &&
				obj.Content.equalsIgnoreCase("null") == false ) {
				try {
					JSONObject jsonObject = new JSONObject(obj.Content);
					if( jsonObject.has("score") )
						Score += jsonObject.getInt("score");
					if( jsonObject.has("name") ) {
						profiles.Open();
						ReportParameterInfo NewReportParameterInfo = new ReportParameterInfo();
						NewReportParameterInfo.Parameter = "PlurkName";
						NewReportParameterInfo.Value     = jsonObject.getString("name");
						profiles.InsertReportParameterInfo(NewReportParameterInfo);
						profiles.Close();
					}
				}
				catch(Exception e) { WebSettings.Log("Info: C1EP01050201 JsonUrl: " + JsonUrl + " Ex:" + e.toString()); }
			}
		}
		// Same steps; a stored name uses the key "GoogleName".
		if( GoogleUrl.length() != 0 ) {
			String JsonUrl = String.format(WebcheckUrl + "App_Api/GoogleInfo.ashx?SiteType=%d&Url=%s", SiteType, URLEncoder.encode(GoogleUrl, StandardCharsets.UTF_8));
			RequestObject obj = new RequestObject(JsonUrl);
			if( obj.StatusCode == 200 &&
				obj.Content.equalsIgnoreCase("null") == false ) {
				try {
					JSONObject jsonObject = new JSONObject(obj.Content);
					if( jsonObject.has("score") )
						Score += jsonObject.getInt("score");
						if( jsonObject.has("name") ) {
							profiles.Open();
							ReportParameterInfo NewReportParameterInfo = new ReportParameterInfo();
							NewReportParameterInfo.Parameter = "GoogleName";
							NewReportParameterInfo.Value     = jsonObject.getString("name");
							profiles.InsertReportParameterInfo(NewReportParameterInfo);
							profiles.Close();
						}
				}
				catch(Exception e) { WebSettings.Log("Info: C1EP01050201 JsonUrl: " + JsonUrl + " Ex:" + e.toString()); }
			}
		}
		// Reopened only for the final insert; every earlier Open in this method has already been
		// matched by a Close.
		profiles.Open();

		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		// With threshold 10, a total of 15 gives IsPass 1 and Score 10, because a passing score is
		// capped at the threshold, while a total of 7 gives IsPass 0 and Score 7.
		if( Score >= censorInfo.Score ) {
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score  = censorInfo.Score;
		}
		else {
			reportResultInfo.IsPass  = 0;
			reportResultInfo.Score   = Score;
		}
		// The comment is copied from the censor item unchanged, whether the check passed or
		// failed.
		reportResultInfo.Comment = censorInfo.Comment;
		profiles.InsertReportResultInfo(reportResultInfo);
		profiles.Close();
	}
}
