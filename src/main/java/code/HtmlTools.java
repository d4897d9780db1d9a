/*
 * Static helpers that scrape values from HTML source. They cover date lists in two year styles, a
 * regional site rank, an accessibility status, image download, comment removal and script redirect
 * targets. The date methods find dash and slash forms with regular expressions, parse each match
 * and silently skip matches that fail to parse. The redirect methods cut the page into <script>
 * blocks, pass each block through RemoveScriptComment, then match location assignments and calls.
 * Pages are fetched through HtmlObject, except in GetImage, which opens its own connection and
 * returns null on any failure.
 */
package code;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class HtmlTools {

	/**
	 * 取得民國年日期
	 * 
	 * @param html
	 *            原始碼
	 */
	public static List<Date> GetMCDateList(String html) {

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		List<Date> MCDateList = new ArrayList<Date>();

		// The lookbehind stops a match from starting inside a longer number, so 2015-03-07 does
		// not give 015-03-07. Two- or three-digit years are shifted by 1911: 104-3-7 becomes
		// 2015-03-07.
		Pattern RegexText = Pattern.compile("(?<![0-9])[0-9]{2,3}-[0-9]{1,2}-[0-9]{1,2}");
		Matcher matcher = RegexText.matcher(html);
		while (matcher.find()) {

			String[] DateString = matcher.group().split("-");
			int Year = Integer.valueOf(DateString[0]);
			int Month = Integer.valueOf(DateString[1]);
			int Day = Integer.valueOf(DateString[2]);

			try {
				// Parsing is lenient by default, so an out-of-range day such as 104-2-30 rolls
				// over into March instead of failing.
				Date MCDate = dateFormat.parse(String.format("%d-%d-%d", Year + 1911, Month, Day));
				MCDateList.add(MCDate);
			} catch (ParseException e) {
				continue;
			}
		}

		// Slash dates are added after all dash dates, so the list is not in page order.
		Pattern otherRegexText = Pattern.compile("(?<![0-9])[0-9]{2,3}/[0-9]{1,2}/[0-9]{1,2}");
		Matcher otherMatcher = otherRegexText.matcher(html);
		while (otherMatcher.find()) {

			String[] DateString = otherMatcher.group().split("/");
			int Year = Integer.valueOf(DateString[0]);
			int Month = Integer.valueOf(DateString[1]);
			int Day = Integer.valueOf(DateString[2]);

			try {
				Date MCDate = dateFormat.parse(String.format("%d-%d-%d", Year + 1911, Month, Day));
				MCDateList.add(MCDate);
			} catch (ParseException e) {
				continue;
			}
		}

		return MCDateList;

	}

	/**
	 * 取得西元年日期
	 * 
	 * @param html
	 *            原始碼
	 */
	public static List<Date> GetBCDateList(String html) {

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		List<Date> BCDateList = new ArrayList<Date>();

		// There is no boundary check, so in 12015-03-07 the match starts at 2015. Dash dates come
		// before slash dates in the result.
		Pattern RegexText = Pattern.compile("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}");
		Matcher matcher = RegexText.matcher(html);
		while (matcher.find()) {

			try {
				Date BCDate = dateFormat.parse(matcher.group());
				BCDateList.add(BCDate);
			} catch (ParseException e) {
				continue;
			}
		}

		DateFormat otherDateFormat = new SimpleDateFormat("yyyy/MM/dd");

		Pattern otherRegexText = Pattern.compile("[0-9]{4}/[0-9]{1,2}/[0-9]{1,2}");
		Matcher otherMatcher = otherRegexText.matcher(html);
		while (otherMatcher.find()) {

			try {
				Date BCDate = otherDateFormat.parse(otherMatcher.group());
				BCDateList.add(BCDate);
			} catch (ParseException e) {
				continue;
			}
		}

		return BCDateList;
	}

	/**
	 * 以網站URL取得Alexa台灣排名
	 * 
	 * @param siteUrl
	 *            網站URL
	 */
	public static int GetTaiwanRankByAlexa(String siteUrl) {
		// -1 is returned when neither lookup finds a rank.
		int taiwanRank = -1;

		siteUrl = siteUrl.toLowerCase().replace("http://", "").replace("https://", "");
		siteUrl = siteUrl.split("/")[0];
		String alexaUrl = String.format("http://www.alexa.com/siteinfo/%s", siteUrl);
		HtmlObject alexaHtmlObject = new HtmlObject(alexaUrl);
		String Html = alexaHtmlObject._Content;

		Pattern RegexText = Pattern.compile("Taiwan Flag([^<]*)<strong class=\"metrics-data align-vmiddle\">\\n.*\\n");
		Matcher matcher = RegexText.matcher(Html);

		if (matcher.find()) {
			// Index 2 is the third line of the match. It is the line after the strong tag only
			// when a single line break sits between the label and the tag.
			String[] alexaTxt = matcher.group().split("\n");
			String value = alexaTxt[2].replaceAll(",", "").trim();
			taiwanRank = Integer.valueOf(value);
		} else {
			// The fallback fetches the page again with HtmlObject.GetHtml and scans it line by
			// line. On a line that holds the label, the last >number< wins: >1,234< gives 1234.
			Html = HtmlObject.GetHtml(alexaUrl);
			for (String line : Html.split("\n")) {
				if (line.contains("Taiwan Flag")) {

					Pattern RegexText2 = Pattern.compile(">[0-9,]+<");
					Matcher matcher2 = RegexText2.matcher(line);

					while (matcher2.find()) {

						String value = matcher2.group().replaceAll(",", "").replaceAll(">", "").replaceAll("<", "").trim();

						taiwanRank = Integer.valueOf(value);

					}

				}
			}
		}

		return taiwanRank;
	}

	/**
	 * 取得是否開發無障礙網站
	 * 
	 * @param category
	 *            代碼
	 * @param domain
	 *            網域
	 */
	public static boolean GetHandicapStatus(String category, String domain) {

		String webUrl = String.format(WebSettings.AccessibilityApihost() + "Applications/Detail?category=%s", category);

		HtmlObject htmlObject = new HtmlObject(webUrl);

		Pattern IsEnable = Pattern.compile("啟用s*");
		Matcher matcher = IsEnable.matcher(htmlObject._Content);

		boolean IsPass = false;
		// Returns true only if the page contains the enabled label somewhere and some link's href
		// contains the domain, compared case-insensitively.
		for (HtmlTag tag : HtmlTag.GetList(htmlObject._Content, "a")) {
			if (tag.GetAttr("href").toLowerCase().contains(domain.toLowerCase())) {
				IsPass = true;
				break;
			}
		}

		if (matcher.find() && IsPass) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 取得圖片
	 * 
	 * @param imageUrl
	 *            圖片網址
	 */
	public static BufferedImage GetImage(String imageUrl) {

		BufferedImage image = null;

		try {
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			connection.setRequestMethod("GET");
			// These headers make the request look like one from a desktop browser that prefers
			// Traditional Chinese.
			connection.setRequestProperty("Accept-Language", "zh-TW,zh;q=0.8,en-US;q=0.6,en;q=0.4,zh-CN;q=0.2");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
			connection.setReadTimeout(1000 * 60 * 2);

			String ContentType = connection.getContentType();

			// getContentType sends the request. A missing type becomes empty, so the check below
			// skips reading and leaves the result null.
			if (ContentType == null) {
				ContentType = "";
			}

			if (ContentType.contains("image")) {

				InputStream inputStream = connection.getInputStream();

				try {
					// ImageIO.read returns null when no registered reader accepts the data, so
					// callers get null even for some image responses.
					image = ImageIO.read(inputStream);
				} finally {
					inputStream.close();
				}

			}

		} catch (Exception e) {
		}

		return image;

	}
	
	/**
	 * 以網頁原始碼取得Html註解並取代內容為空
	 * @param scriptHtml 原始碼
	 */
	public static String RemoveScriptComment(String scriptHtml){
		
		String NewScriptHtml = scriptHtml;
		
		int IndexOf = NewScriptHtml.indexOf("<!--");
		while (IndexOf != -1) {
			int EndOf = NewScriptHtml.indexOf("-->", IndexOf + 4);

			if (EndOf == -1) {
				// An unterminated comment is removed up to the end of the text: length minus 3,
				// plus the 3 added below, reaches exactly the end.
				EndOf = NewScriptHtml.length() - 3;
			}

			String Comment = NewScriptHtml.substring(IndexOf, EndOf + 3);
			// replace removes every identical copy of the comment at once, and the search then
			// starts again from the beginning.
			NewScriptHtml = NewScriptHtml.replace(Comment, "");

			IndexOf = NewScriptHtml.indexOf("<!--");

		}

		for (String line : NewScriptHtml.split("\\r?\\n")) {
			String Item = line.trim();
			if (Item.startsWith("//")) {
				// Every occurrence of the text of a // line is removed, but its line break stays.
				NewScriptHtml = NewScriptHtml.replace(line, "");
			}
		}
		
		return NewScriptHtml;
	}
	
	/**
	 * 以網頁原始碼取得Html註解並取代內容為空
	 * @param html 原始碼
	 */
	public static String RemoveHtmlComment(String html){
		String NewHtml = html;
		
		int IndexOf = NewHtml.indexOf("<!--");
		while (IndexOf != -1) {
			
			int EndOf = NewHtml.indexOf("-->", IndexOf + 4);
			
			if (EndOf == -1) {
				
				// --!> is also accepted as a terminator. The +1 makes EndOf + 3 cover its four
				// characters.
				EndOf = NewHtml.indexOf("--!>", IndexOf + 4);
				
				if (EndOf == -1) {
					EndOf = NewHtml.length() - 3;
				} else {
					EndOf = EndOf + 1;
				}
				
			}

			String Comment = NewHtml.substring(IndexOf, EndOf + 3);
			
			NewHtml = NewHtml.replace(Comment, "");
			
			IndexOf = NewHtml.indexOf("<!--");
		}
		
		return NewHtml;
	}

	/**
	 * 以網頁原始碼取得Java Script Location轉址連結
	 * 
	 * @param html
	 *            原始碼
	 */
	public static List<String> GetScriptRedirect(String html) {

		List<String> UrlList = new ArrayList<String>();

		String LowerCaseHtml = html.toLowerCase();		
		
		int IndexOf = LowerCaseHtml.indexOf("<script");
		while (IndexOf != -1) {
			// An unterminated script is taken to the end of the text: length minus 9, plus the 9
			// added below.
			int EndOf = LowerCaseHtml.indexOf("</script>", IndexOf + 7);
			if (EndOf == -1) {
				EndOf = LowerCaseHtml.length() - 9;
			}

			if (EndOf < IndexOf) {
				EndOf = IndexOf;
			}

			// Cuts from the original html, not the lowercased copy, so matched URLs keep their
			// case.
			String ScriptHtml = html.substring(IndexOf, EndOf + 9);
			
			ScriptHtml = RemoveScriptComment(ScriptHtml);

			Pattern ScriptPattern1 = Pattern.compile("(?i)location.href\\s*=\\s*[\"'][^\"']*[\"']");
			Matcher matcher1 = ScriptPattern1.matcher(ScriptHtml);

			while (matcher1.find()) {

				// Keeps the text after the first '=' and drops its quotes: location.href = "/next"
				// gives /next.
				String Url = matcher1.group().split("=", 2)[1].trim();
				Url = Url.substring(1, Url.length() - 1);
				UrlList.add(Url);

			}

			Pattern ScriptPattern2 = Pattern.compile("(?i)location\\s*=\\s*[\"'][^\"']*[\"']");
			Matcher matcher2 = ScriptPattern2.matcher(ScriptHtml);

			while (matcher2.find()) {

				String Url = matcher2.group().split("=", 2)[1].trim();
				Url = Url.substring(1, Url.length() - 1);
				UrlList.add(Url);

			}

			Pattern ScriptPattern3 = Pattern.compile("(?i)location.replace\\([\"'][^\"']*[\"']\\)");
			Matcher matcher3 = ScriptPattern3.matcher(ScriptHtml);

			while (matcher3.find()) {

				// 18 is the length of location.replace( plus the opening quote. The last two
				// characters removed are the closing quote and the parenthesis.
				String Url = matcher3.group().substring(18);
				Url = Url.substring(0, Url.length() - 2);
				UrlList.add(Url);

			}

			// Carries on after this block's closing tag.
			IndexOf = LowerCaseHtml.indexOf("<script", EndOf + 9);
		}

		return UrlList;

	}
	
	/**
	 * 以網頁原始碼取得Java Script Location轉址連結
	 * 
	 * @param html
	 *            原始碼
	 */
	public static String GetScriptRedirectPageUrl(String html) {

		String RedirectPageUrl = "";

		String LowerCaseHtml = html.toLowerCase();

		// Any page with more than two <a> tags returns empty without its scripts being scanned.
		if(HtmlTag.GetList(html, "a").size() > 2){
			return RedirectPageUrl;
		}
		
		int IndexOf = LowerCaseHtml.indexOf("<script");
		while (IndexOf != -1) {
			int EndOf = LowerCaseHtml.indexOf("</script>", IndexOf + 7);
			if (EndOf == -1) {
				EndOf = LowerCaseHtml.length();
			}

			// Here an unterminated script uses the full length, and min keeps the cut inside the
			// text.
			String ScriptHtml = html.substring(IndexOf, Math.min(EndOf + 9, html.length()));
			
			ScriptHtml = RemoveScriptComment(ScriptHtml);

			Pattern ScriptPattern1 = Pattern.compile("(?i)location.href\\s*=\\s*[\"'][^\"']*[\"']");
			Matcher matcher1 = ScriptPattern1.matcher(ScriptHtml);

			// Within a block, the last match of a pattern wins. The patterns run in a fixed order
			// and the first one that gives a result ends the search, so a block with both
			// location.href and window.open returns the href target.
			while (matcher1.find()) {

				String Url = matcher1.group().split("=", 2)[1].trim();
				RedirectPageUrl = Url.substring(1, Url.length() - 1);
				
			}

			if(RedirectPageUrl.length() > 0){
				return RedirectPageUrl;
			}
			
			Pattern ScriptPattern2 = Pattern.compile("(?i)location\\s*=\\s*[\"'][^\"']*[\"']");
			Matcher matcher2 = ScriptPattern2.matcher(ScriptHtml);
			
			while (matcher2.find()) {
				
				String Url = matcher2.group().split("=", 2)[1].trim();
				RedirectPageUrl = Url.substring(1, Url.length() - 1);
				
			}

			if(RedirectPageUrl.length() > 0){
				return RedirectPageUrl;
			}
			
			Pattern ScriptPattern3 = Pattern.compile("(?i)location.href\\s*=\\s*[\"'][^\"']*[\"']");
			Matcher matcher3 = ScriptPattern3.matcher(ScriptHtml);

			while (matcher3.find()) {

				String Url = matcher3.group().split("=", 2)[1].trim();
				RedirectPageUrl = Url.substring(1, Url.length() - 1);
				
			}
			
			if(RedirectPageUrl.length() > 0){
				return RedirectPageUrl;
			}

			Pattern ScriptPattern4 = Pattern.compile("(?i)location.replace\\([\"'][^\"']*[\"']\\)");
			Matcher matcher4 = ScriptPattern4.matcher(ScriptHtml);

			while (matcher4.find()) {

				String Url = matcher4.group().substring(18);
				RedirectPageUrl = Url.substring(0, Url.length() - 2);

			}

			if(RedirectPageUrl.length() > 0){
				return RedirectPageUrl;
			}
			
			Pattern ScriptPattern5 = Pattern.compile("(?i)location\\s*=\\s*\\([\"'][^\"']*[\"']\\)");
			Matcher matcher5 = ScriptPattern5.matcher(ScriptHtml);

			while (matcher5.find()) {

				String Url = matcher5.group().split("=", 2)[1].trim();
				// Strips the parenthesis and quote at each end: location=('/p') gives /p.
				RedirectPageUrl = Url.substring(2, Url.length() - 2);

			}

			if(RedirectPageUrl.length() > 0){
				return RedirectPageUrl;
			}
			
			Pattern ScriptPattern6 = Pattern.compile("(?i)window.open\\([\"'][^\"']*[\"']");
			Matcher matcher6 = ScriptPattern6.matcher(ScriptHtml);

			while (matcher6.find()) {

				// Only the first argument of window.open is used: the text after the parenthesis,
				// without its quotes.
				String Url = matcher6.group().split("\\(", 2)[1].trim();
				RedirectPageUrl = Url.substring(1, Url.length() - 1);

			}

			if(RedirectPageUrl.length() > 0){
				return RedirectPageUrl;
			}
			
			IndexOf = LowerCaseHtml.indexOf("<script", EndOf + 9);
		}

		return RedirectPageUrl;

	}
	

	/**
	 * 解碼
	 * @param url 待解碼網址
	 */
	public static String unescape(String url){
		String src = url;
		// Only four-digit hex references are decoded, so &#x0041; becomes A, while &#x41; is left
		// as it is. Each replace swaps every occurrence of that reference.
		Pattern UnescapePattern = Pattern.compile("&#x[0-9a-fA-F]{4};");
		Matcher matcher = UnescapePattern.matcher(url);
		while (matcher.find()) { 
			String UnescapText = matcher.group();			
			String UnescapValue = UnescapText.substring(3, 7);
			
			char ch = (char) Integer.parseInt(UnescapValue, 16);
			src = src.replace(UnescapText, String.valueOf(ch));
		}
				
		return src;
	}
}
