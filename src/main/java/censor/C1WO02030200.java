/*
 * Samples up to ten same-domain anchors from the home page and checks that each target page's
 * content contains the anchor text, whole or in pieces, then records pass or fail. It first builds
 * a pool of unique anchors that have text and a followable href in the home page's domain. It then
 * draws from the pool at random without replacement and fetches each target from responses.
 * Targets that cannot be judged do not use up one of the ten draws. Five or more mismatched
 * anchors fail the check.
 */
package censor;

import code.HtmlTag;
import code.RequestTools;

import database.Profiles;
import database.Responses;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import object.CensorInfo;
import object.ReportResultInfo;
import object.ResponseInfo;

public class C1WO02030200
{
	/*
	(1) 抽10個超連結超連結文字，檢查連結標題或網頁內容含有此一文字(或部份文字)
	(1) Randomly chooses 10 anchors in the HomePage, checks the anchor content included by any Random Linked page's Content each time.
	*/
	public static void check( Profiles profiles, Responses responses, CensorInfo censorInfo )
    {
		responses.Open();
		// Record 0 is taken as the home page; its Location is both the base for resolving relative
		// hrefs and the domain to match.
		ResponseInfo HomeResponseInfo = responses.Select( 0 );
		String HomeDomain = RequestTools.GetDomain( HomeResponseInfo.Location );

		List<HtmlTag> AllHtmlTagList = new ArrayList<HtmlTag>();
		List<HtmlTag> atags = HtmlTag.GetList( HomeResponseInfo.Content, "a" );

		for( HtmlTag tag : atags )
		{
			String text = tag.GetText();
			if( text.length() == 0 )
				continue;

			String href = tag.GetAttr( "href" );
			// Skips fragment-only, javascript:, mailto: and tel: links, and hrefs that begin with
			// a backslash and quote.
			if( href.length() == 0 ||
				href.startsWith( "#" ) ||
				href.toLowerCase().startsWith( "javascript:" ) ||
				href.toLowerCase().startsWith( "mailto:" ) ||
				href.toLowerCase().startsWith( "tel:" ) ||
				href.toLowerCase().startsWith( "\\\"" ) )
				continue;

			href = RequestTools.ConvertAbsoluteUrl( href, HomeResponseInfo.Location );

			String Domain = RequestTools.GetDomain( href );

			if( HomeDomain.equalsIgnoreCase( Domain ) == true )
			{
				// Deduplicates by absolute URL, re-resolving each kept tag's href for the
				// comparison, so the first anchor seen for a URL is the one kept.
				boolean IsExist = false;
				for( HtmlTag htmltag : AllHtmlTagList )
				{
					String h = RequestTools.ConvertAbsoluteUrl( htmltag.GetAttr( "href" ), HomeResponseInfo.Location );
					if( h.equals( href ) )
					{
						IsExist = true;
						break;
					}
				}
				if( IsExist == false )
				{
					AllHtmlTagList.add( tag );
				}
			}
		}

		Random randomGenerator = new Random();
		List<String> InvalidText = new ArrayList<String>();

		for( int i = 0; i < 10; i++ )
    	{
			// Stops early once the pool is empty, so fewer than ten anchors may be checked.
			if( AllHtmlTagList.size() == 0 )
				break;

    		try
        	{
	    		int index = randomGenerator.nextInt( AllHtmlTagList.size() );
	    		HtmlTag htmltag = AllHtmlTagList.get( index );
	    		// Each pass removes one tag before anything can fail, so the i-- retries below
	    		// still end once the pool runs out.
	    		AllHtmlTagList.remove( index );

				String text = htmltag.GetText();
				String href = RequestTools.ConvertAbsoluteUrl( htmltag.GetAttr( "href" ), HomeResponseInfo.Location );
				ResponseInfo thispage = responses.Select( href );

				// Empty, non-200 or non-HTML pages, and anchor text containing quotes, are
				// skipped; i-- returns the draw so another anchor is tried.
				if( thispage.Content.length() == 0 )
				{
					i--;
					continue;
				}
				else if( thispage.StatusCode != 200 )
				{
					i--;
					continue;
				}
				else if( thispage.ContentType.toLowerCase().contains( "html" ) == false )
				{
					i--;
					continue;
				}
				else if( text.contains(  "\"" ) == true || text.contains( "'" ) == true )
				{
					i--;
					continue;
				}

				// Matching falls back in steps. If the raw text is not found and contains markup,
				// the tag-free text is tried instead. Failing that, the text is split on . - _ ~ [
				// ], and any non-empty piece found counts as a match. For example, "Top-Stories"
				// splits into "Top" and "Stories", and the anchor passes if the page contains
				// either.
				if( thispage.Content.contains( text ) == false )
				{
					boolean IsSplitContain = false;
					if( text.contains( "<" ) == true && text.contains( ">" ) == true )
					{
						String textAdvance = htmltag.GetTextWithoutTag();
						if( thispage.Content.contains( textAdvance ) == false )
						{
							String[] splitted = textAdvance.split( "[\\.\\-\\_\\~\\[\\]]" );
							for( String split : splitted )
					    	{
								System.out.println( "1WO02030200: Contains " + split );
								if( split.length() > 0 && thispage.Content.contains( split ) )
								{
									IsSplitContain = true;
								}
					    	}
							if( IsSplitContain == false )
								InvalidText.add( text );
						}
					}
					else
					{
						String[] splitted = text.split( "[\\.\\-\\_\\~\\[\\]]" );
						for( String split : splitted )
				    	{
							System.out.println( "1WO02030200: Contains " + split );
							if( split.length() > 0 && thispage.Content.contains( split ) )
							{
								IsSplitContain = true;
							}
				    	}
						if( IsSplitContain == false )
							InvalidText.add( text );
					}
				}
        	}
        	catch( Exception ex )
        	{
        		i--;
        	}
    	}
		responses.Close();

    	profiles.Open();
		ReportResultInfo reportResultInfo = new ReportResultInfo();
		reportResultInfo.CensorCode = censorInfo.Code;
		// Four mismatches still pass with censorInfo.Score; five or more fail with score 0 and a
		// comment listing every mismatched anchor text in brackets.
		if( InvalidText.size() < 5 )
		{
			reportResultInfo.IsPass = 1;
			reportResultInfo.Score = censorInfo.Score;
		}
		else
		{
			reportResultInfo.IsPass = 0;
			reportResultInfo.Score = 0;
			reportResultInfo.Comment = "首頁檢測出部分網頁與連結文字不一致之頁面，其連結文字為：[" + String.join( "]、[", InvalidText ) + "]";
		}
		profiles.InsertReportResultInfo( reportResultInfo );
		profiles.Close();
    }
}
