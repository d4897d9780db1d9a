/*
 * Scores the site's social-media presence by requesting each account URL stored as a report
 * parameter. Each URL whose RequestObject reports status 200 adds 3 points. The total is compared
 * with the censor item's score to decide pass or fail, and the result is written through profiles.
 */
package censor;

import code.RequestObject;

import database.Profiles;
import database.Responses;

import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;

public class C1EP01050103 {

	public C1EP01050103() {
	}
	
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {

		String FacebookUrl = "";
		String YoutubeUrl  = "";
		String FlickrUrl   = "";
		String TwitterUrl  = "";
		String PlurkUrl    = "";
		String GoogleUrl   = "";

		profiles.Open();
		List<ReportParameterInfo> ReportParameterInfoList = profiles.GetReportParameterInfoList();
		profiles.Close();

		for (ReportParameterInfo item: ReportParameterInfoList) {

			switch(item.Parameter) {
				case "FacebookUrl":
					// Values are used as entered, without lowercasing, and are passed as the
					// address to request.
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
				default:
					break;
			}
		}

		// Points gained from answering URLs. Empty URLs are not requested and add nothing, and any
		// status other than 200 also adds nothing.
		int  Score = 0;

		if( FacebookUrl.length() != 0 ) {
			RequestObject obj = new RequestObject(FacebookUrl);
			if( obj.StatusCode == 200 ) {
				Score += 3;
			}
		}
		if( YoutubeUrl.length() != 0 ) {
			RequestObject obj = new RequestObject(YoutubeUrl);
			if( obj.StatusCode == 200 ) {
				Score += 3;
			}
		}
		if( FlickrUrl.length() != 0 ) {
			RequestObject obj = new RequestObject(FlickrUrl);
			if( obj.StatusCode == 200 ) {
				Score += 3;
			}
		}
		if( TwitterUrl.length() != 0 ) {
			RequestObject obj = new RequestObject(TwitterUrl);
			if( obj.StatusCode == 200 ) {
				Score += 3;
			}
		}
		if( PlurkUrl.length() != 0 ) {
			RequestObject obj = new RequestObject(PlurkUrl);
			if( obj.StatusCode == 200 ) {
				Score += 3;
			}
		}
		if( GoogleUrl.length() != 0 ) {
			RequestObject obj = new RequestObject(GoogleUrl);
			if( obj.StatusCode == 200 ) {
				Score += 3;
			}
		}
		profiles.Open();

		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		// For example, with three URLs answering 200 the total is 9, so an item scored 9 passes
		// and one scored 12 fails. A pass records the item's own score, not the total.
		if( Score >= censorInfo.Score ) {
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score  = censorInfo.Score;
		}
		else {
			reportResultInfo.IsPass  = 0;
			reportResultInfo.Score   = 0;
		}
		profiles.InsertReportResultInfo(reportResultInfo);
		profiles.Close();
	}
}
