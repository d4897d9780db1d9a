/*
 * Grades one censor item on site navigation by running three sub-checks and storing one report
 * row. First, a non-empty sitemapUrl must respond with status 200 and must appear as a link on the
 * home page. Second, at least one directory of a stored HTML page must return a sitemap.xml with
 * an XML content type. Third, the home page must contain navigation markup. The three flags then
 * decide a full score, or a partial score with the failure messages joined. The responses store is
 * opened and closed twice, once for the lookups and once for the directory scan, and profiles is
 * opened only to write the result.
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
import object.ResponseInfo;

public class C1WI03010300
{
	/*
	(1) 首頁可連到網站導覽頁面(網站地圖Sitemap)
	(2) 網站提供符合標準格式之Sitemap網頁地圖檔(sitemap.xml檔)(請將其放置於網站最上層目錄)
	(3) 網站使用Html5網站導覽列語法(<nav>, <div role="navigation">...可供參考)
	*/
    public static void check( Profiles profiles, Responses responses, CensorInfo censorInfo, String sitemapUrl )
    {
    	// Init from Database
    	responses.Open();
    	// Both lookups run before any branch, so the sitemap response is looked up even when
    	// sitemapUrl is empty; index 0 is used as the home page throughout.
    	ResponseInfo SitemapResponseInfo = responses.Select( sitemapUrl );
    	ResponseInfo HomeResponseInfo = responses.Select( 0 );
    	responses.Close();

    	// (1)
    	boolean IsSiteMapPass = true;
    	String SiteMapPassComment = "";
		// The empty check comes first, so the status code is tested only for a non-empty URL.
		if( sitemapUrl.length() == 0 )
		{
			IsSiteMapPass = false;
			SiteMapPassComment = "檢核資訊未提供網站導覽連結。";
		}
		else if( SitemapResponseInfo.StatusCode != 200 )
		{
			IsSiteMapPass = false;
			SiteMapPassComment = "檢核資訊提供之網站導覽連結無效。";
		}
		boolean InHomePage = false;
		if( IsSiteMapPass == true )
		{
			List<HtmlTag> atags = HtmlTag.GetList( HomeResponseInfo.Content, "a" );
			for( HtmlTag tag : atags )
			{
				// The href is lowercased and then resolved against the home page Location, and the
				// match ignores case, so a relative link such as /sitemap counts the same as the
				// full URL given in sitemapUrl.
				String href = tag.GetAttr( "href" ).toLowerCase();
				if( href.length() == 0 )
				{
					continue;
				}

				href = RequestTools.ConvertAbsoluteUrl( href, HomeResponseInfo.Location );
				if( href.equalsIgnoreCase( sitemapUrl ) )
				{
					InHomePage = true;
					break;
				}
			}
			// This test is reached only when the URL itself passed, so this message can replace
			// only an empty comment.
			if( InHomePage == false )
			{
				IsSiteMapPass = false;
				SiteMapPassComment = "首頁未檢測出網站導覽連結，請確定於檢核資訊提供的網站導覽連結網站上的資訊一致。";
			}
		}

		// (2)
		boolean IsSiteMapXmlPass = false;
		String SiteMapXmlPassComment = "";
		responses.Open();
		List<String> AllRootURLList = new ArrayList<String>();
		for( int i = 0; i < responses.Count(); i++ )
		{
			ResponseInfo responseInfo = responses.Select( i );
			if( responseInfo.ContentType.contains( "html" ) == false )
			{
				continue;
			}

			// The prefix keeps everything up to and including the last slash, so a page at
			// /docs/page.html yields /docs/ and the probe goes to /docs/sitemap.xml.
			String RootURL = responseInfo.Location.substring( 0, responseInfo.Location.lastIndexOf( "/" ) + 1 );
			// Each directory is probed at most once: a failed prefix is recorded, and the first
			// success leaves the loop before recording anything.
			if( AllRootURLList.contains( RootURL ) == false )
			{
				RequestObject requestObject = new RequestObject( RootURL + "sitemap.xml" );
				// Both conditions are needed, so a status 200 that is served as HTML, such as a
				// custom not-found page, does not pass.
				if( requestObject.StatusCode == 200 && requestObject.ContentType.toLowerCase().contains( "xml" ) == true )
				{
					IsSiteMapXmlPass = true;
					break;
				}

				AllRootURLList.add( RootURL );
			}
		}
		responses.Close();
		if( IsSiteMapXmlPass == false )
			SiteMapXmlPassComment = "網站未檢測出Sitemap.xml文件(此文件推薦置於網站最上層目錄、且必須為Xml格式文件)。";

		// (3)
		boolean IsSiteNavPass = false;
		String SiteNavPassComment = "";
		// Any nav, section or map element on the home page is enough, and the div scan below runs
		// only when none is found.
		IsSiteNavPass = ( IsSiteNavPass || HtmlTag.GetList( HomeResponseInfo.Content, "nav" ).size() > 0 );
		IsSiteNavPass = ( IsSiteNavPass || HtmlTag.GetList( HomeResponseInfo.Content, "section" ).size() > 0 );
		IsSiteNavPass = ( IsSiteNavPass || HtmlTag.GetList( HomeResponseInfo.Content, "map" ).size() > 0 );

		if( IsSiteNavPass == false )
		{
			List<HtmlTag> divtags = HtmlTag.GetList( HomeResponseInfo.Content, "div" );
			for( int j = 0; j < divtags.size(); j++ )
			{
				// The four attribute tests are tried in order on each div, and they are substring
				// matches, so a class of navbar also passes through the nav test.
				if( HtmlTag.GetTagAttr( divtags.get( j ).Content, "class" ).toLowerCase().contains( "breadcrumb" ) == true )
				{
					IsSiteNavPass = true;
					break;
				}
				else if( HtmlTag.GetTagAttr( divtags.get( j ).Content, "class" ).toLowerCase().contains( "nav" ) == true )
				{
					IsSiteNavPass = true;
					break;
				}
				else if( HtmlTag.GetTagAttr( divtags.get( j ).Content, "role" ).toLowerCase().contains( "navigation" ) == true )
				{
					IsSiteNavPass = true;
					break;
				}
				else if( HtmlTag.GetTagAttr( divtags.get( j ).Content, "id" ).toLowerCase().contains( "header" ) == true )
				{
					IsSiteNavPass = true;
					break;
				}
			}
		}
		if( IsSiteNavPass == false )
			SiteNavPassComment = "網站未檢測出網站導覽列，請確定網站有使用Html5網站導覽列語法(&lt;nav&gt;, &lt;div role=&quot;navigation&quot;&gt;,...etc)。";

		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		// A full pass copies the configured score; any failure falls back to fixed partial points
		// instead.
		if( IsSiteMapXmlPass  == true && IsSiteMapPass == true && IsSiteNavPass == true )
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "";
			// The partial points are 2 for the sitemap link, 1 for sitemap.xml and 1 for
			// navigation. For example, a valid link with nav markup but no sitemap.xml scores 3,
			// and the comment then holds only the sitemap.xml message.
			if( IsSiteMapPass == true )
				reportResultInfo.Score += 2;
			else
				reportResultInfo.Comment += SiteMapPassComment;
			if( IsSiteMapXmlPass == true )
				reportResultInfo.Score += 1;
			else
				reportResultInfo.Comment += SiteMapXmlPassComment;
			if( IsSiteNavPass == true )
				reportResultInfo.Score += 1;
			else
				reportResultInfo.Comment += SiteNavPassComment;
		}

		profiles.Open();
		profiles.InsertReportResultInfo( reportResultInfo );
		profiles.Close();
    }
}
