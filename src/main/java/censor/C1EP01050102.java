/*
 * Checks whether the home page links to or embeds the site's own social-media accounts, using
 * account URLs stored as report parameters. Values are lowercased and matched against the
 * lowercased content of response 0. A plain substring hit on any configured URL passes, and if
 * there is none, per-platform embed markers are tried. The while(true) loop runs once and only
 * serves as a block that break can leave early.
 */
package censor;

import code.HtmlTag;

import database.Profiles;
import database.Responses;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import object.CensorInfo;
import object.ReportParameterInfo;
import object.ReportResultInfo;

public class C1EP01050102 {

	public C1EP01050102() {
	}
	
	public static void check(Profiles profiles, Responses responses, CensorInfo censorInfo) {

		// Each URL stays empty unless a parameter supplies it, and an empty URL turns off every
		// check for that platform.
		String FacebookUrl = "";
		String YoutubeUrl  = "";
		String FlickrUrl   = "";
		String TwitterUrl  = "";
		String PlurkUrl    = "";
		String GoogleUrl   = "";

		profiles.Open();
		List<ReportParameterInfo> ReportParameterInfoList = profiles.GetReportParameterInfoList();
		profiles.Close();

		boolean IsPass = false;
		for (ReportParameterInfo item: ReportParameterInfoList) {

			// Unknown parameter names are ignored, and if a name repeats, the last value wins.
			switch(item.Parameter) {
			case "FacebookUrl":
				FacebookUrl = item.Value.toLowerCase();
				break;
			case "YoutubeUrl" :
				YoutubeUrl = item.Value.toLowerCase();
				break;
			case "FlickrUrl"  :
				FlickrUrl = item.Value.toLowerCase();
				break;
			case "TwitterUrl" :
				TwitterUrl = item.Value.toLowerCase();
				break;
			case "PlurkUrl"   :
				PlurkUrl = item.Value.toLowerCase();
				break;
			case "GoogleUrl"  :
				GoogleUrl = item.Value.toLowerCase();
				break;
				default:
				break;
			}
		}

		responses.Open();
		// Only the first stored response, taken as the home page, is examined.
		String Content = responses.Select(0).Content.toLowerCase();
		responses.Close();

		while( true ) {

			if( FacebookUrl.length() > 0 && Content.contains(FacebookUrl) ) {
				IsPass = true;
				break;
			}
			if( YoutubeUrl.length() > 0 && Content.contains(YoutubeUrl) ) {
				IsPass = true;
				break;
			}
			if( FlickrUrl.length() > 0 && Content.contains(FlickrUrl) ) {
				IsPass = true;
				break;
			}
			if( TwitterUrl.length() > 0 && Content.contains(TwitterUrl) ) {
				IsPass = true;
				break;
			}
			if( PlurkUrl.length() > 0 && Content.contains(PlurkUrl) ) {
				IsPass = true;
				break;
			}
			if( GoogleUrl.length() > 0 && Content.contains(GoogleUrl) ) {
				IsPass = true;
				break;
			}
			// Two embed forms count for the account page. One is the SDK script plus a data-href
			// that starts with the URL. The other is a page-plugin iframe whose src carries the
			// URL-encoded address as href. The encoded form is lowercased because the content was
			// lowercased, so ':' and '/' become %3a and %2f rather than %3A and %2F.
			if( FacebookUrl.length() > 0 ) {
				if( Content.contains("https://connect.facebook.net/zh_tw/sdk.js") &&
					Content.contains("data-href=\""+FacebookUrl) ) {
					IsPass = true;
					break;
				}
				List<HtmlTag> ifrs = HtmlTag.GetList(Content, "iframe");
				for( int i = 0; i < ifrs.size(); i++ ) {
					try {
						if( ifrs.get(i).GetAttr("src").contains("https://www.facebook.com/plugins/page.php") &&
							ifrs.get(i).GetAttr("src").contains("href="+URLEncoder.encode(FacebookUrl, "UTF-8").toLowerCase()) ) {
							IsPass = true;
							// This break leaves only the iframe loop, and the !IsPass guards below
							// then skip the remaining platforms.
							break;
						}
					}
					catch(UnsupportedEncodingException e) {}
				}
			}
			// Any script loading the player API or any embed iframe passes here, without being
			// tied to the configured account URL.
			if( !IsPass && YoutubeUrl.length() > 0 ) {
				List<HtmlTag> scrs = HtmlTag.GetList(Content, "script");
				for( int i = 0; i < scrs.size(); i++ ) {
					if( scrs.get(i).GetText().contains("https://www.youtube.com/player_api") ) {
						IsPass = true;
						break;
					}
				}
				List<HtmlTag> ifrs = HtmlTag.GetList(Content, "iframe");
				for( int i = 0; i < ifrs.size(); i++ ) {
					if( ifrs.get(i).GetAttr("src").contains("https://www.youtube.com/embed/") ) {
						IsPass = true;
						break;
					}
				}
			}
			if( !IsPass && FlickrUrl.length() > 0 ) {
				List<HtmlTag> scrs = HtmlTag.GetList(Content, "script");
				for( int i = 0; i < scrs.size(); i++ ) {
					if( scrs.get(i).GetAttr("src").contains("https://flickrembed.com/embed_v2.js.php") ) {
						IsPass = true;
						break;
					}
				}
				List<HtmlTag> ifrs = HtmlTag.GetList(Content, "iframe");
				for( int i = 0; i < ifrs.size(); i++ ) {
					if( ifrs.get(i).GetAttr("src").contains("https://flickrembed.com/cms_embed.php") ) {
						IsPass = true;
						break;
					}
				}
			}
			if( !IsPass && PlurkUrl.length() > 0 ) {
			}
			// Both the platform script and a div whose data-src points at a post are required, and
			// either one alone leaves IsPass false.
			if( !IsPass && GoogleUrl.length() > 0 ) {
				boolean GooglePlusSDK = false;
				List<HtmlTag> scrs = HtmlTag.GetList(Content, "script");
				for( int i = 0; i < scrs.size(); i++ ) {
					if( scrs.get(i).GetAttr("src").contains("https://apis.google.com/js/platform.js") ) {
						GooglePlusSDK = true;
						break;
					}
				}
				boolean GooglePlusPostDiv = false;
				List<HtmlTag> divs = HtmlTag.GetList(Content, "div");
				for( int i = 0; i < divs.size(); i++ ) {
					if( divs.get(i).GetAttr("data-src").contains("https://plus.google.com/") ) {
						GooglePlusPostDiv = true;
						break;
					}
				}
				IsPass = GooglePlusSDK & GooglePlusPostDiv;
			}
			// Ends the single pass when no earlier check matched.
			break;
		}

		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		if( IsPass ) {
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score  = censorInfo.Score;
		}
		else {
			reportResultInfo.IsPass  = 0;
			reportResultInfo.Score   = 0;
			reportResultInfo.Comment = "網站首頁未檢測出機關社群媒體連結資訊，若為內嵌式語法，建議參照該社群平台內嵌設計指引。";
		}
		profiles.Open();
		profiles.InsertReportResultInfo(reportResultInfo);
		profiles.Close();
	}
}
