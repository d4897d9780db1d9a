/*
 * Fetches a page with an HTTP GET and scrapes three values from it: the dates of posts, a view
 * count and a follower count. The constructor does all the work. It reads the body as UTF-8 and
 * runs it through HtmlObject.FormatHtml. It keeps every <a> tag from HtmlTag.GetList whose trimmed
 * text is a yyyy-MM-dd date, then finds the first number in front of each count label in the text.
 * If the request fails, the error message is printed and the body stays empty, so the list stays
 * empty and both counts stay zero.
 */
package code;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class GoogleInfo {

	/**
	 * 瀏覽次數
	 */
	public int view_count;

	/**
	 * 發文日期
	 */
	public List<Date> PostDateList;

	/**
	 * 追蹤者數
	 */
	public int order_count;

	public GoogleInfo(String listUrl) {

		PostDateList = new ArrayList<Date>();
		view_count = 0;
		order_count = 0;

		String HtmlString = "";

		try {
			URL url = new URL(listUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setReadTimeout(120000);

			// Any status other than 200 skips the read and leaves HtmlString empty instead of
			// throwing.
			int StatusCode = connection.getResponseCode();

			if (StatusCode == HttpURLConnection.HTTP_OK) {

				InputStream inputStream = connection.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				StringBuilder response = new StringBuilder();
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					response.append(line);
					response.append('\n');
				}

				bufferedReader.close();

				HtmlString = response.toString();
			}

		} catch (Exception ex) {
			System.out.print(ex.getMessage());
		}

		HtmlString = HtmlObject.FormatHtml(HtmlString);

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		Pattern RegexDate = Pattern.compile("[0-9]{4,4}-[0-9]{2,2}-[0-9]{2,2}");
		for (HtmlTag tag : HtmlTag.GetList(HtmlString, "a")) {
			String content = tag.GetText().trim();

			// Only link text exactly ten characters long is used, so a date inside longer text,
			// such as a title, is skipped.
			if (content.length() != 10) {
				continue;
			}

			Matcher matcher = RegexDate.matcher(content);
			if (matcher.find()) {

				String[] DateString = matcher.group().split("-");
				int Year = Integer.valueOf(DateString[0]);
				int Month = Integer.valueOf(DateString[1]);
				int Day = Integer.valueOf(DateString[2]);

				try {
					// The date is rebuilt without zero padding, and SimpleDateFormat still parses
					// it: 2015-03-07 becomes 2015-3-7 and gives the same Date.
					Date MCDate = dateFormat.parse(String.format("%d-%d-%d", Year, Month, Day));
					PostDateList.add(MCDate);
				} catch (ParseException e) {
				}
			}
		}

		// Drops closing span tags so that a number and its label split across spans, e.g.
		// 1,234</span> 次瀏覽, come together and match the patterns below.
		HtmlString = HtmlString.replaceAll("</span>", "");

		Pattern RegexPost = Pattern.compile("[0-9,]+\\s*次瀏覽");
		Matcher postMatcher = RegexPost.matcher(HtmlString);
		if (postMatcher.find()) {
			// Takes the text before the first whitespace and removes commas, so "1,234 次瀏覽" gives
			// 1234. Only the first match on the page counts.
			view_count = Integer.valueOf(postMatcher.group().split("\\s")[0].replaceAll(",", "").trim());
		}

		Pattern RegexOrder = Pattern.compile("[0-9,]+\\s*位追蹤者");
		Matcher orderMatcher = RegexOrder.matcher(HtmlString);
		if (orderMatcher.find()) {
			order_count = Integer.valueOf(orderMatcher.group().split("\\s")[0].replaceAll(",", "").trim());
		}

	}
}
