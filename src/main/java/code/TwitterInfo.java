/*
 * Fetches a profile page to read two counts from number-plus-label text, then follows the meta
 * refresh URL inside a noscript block to a second page and collects one date per link whose text
 * looks like a month and a day. All work happens in the constructor. Fetch errors are only printed
 * and leave the HTML empty, so the counts stay 0 and the date list stays empty.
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterInfo {

    /**
     * Each count holds the last matching number on the page, not the first, and stays 0 when
     * nothing matches.
     */
    public int post_count = 0;
    public List<Date> PostDateList = new ArrayList<>();
    public int order_count = 0;

    public TwitterInfo(String listUrl) {
        String HtmlString = "";
        try {

            URL url = new URL(listUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Asks for Traditional Chinese first, because the count patterns below match Chinese
            // labels.
            connection.setRequestProperty("Accept-Language", "zh-TW,zh;q=0.8,en-US;q=0.6,en;q=0.4,zh-CN;q=0.2");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            connection.setReadTimeout(120000);

            int StatusCode = connection.getResponseCode();

            // Any status other than 200 leaves HtmlString empty, so nothing below matches.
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

        Pattern RegexPost = Pattern.compile("[0-9][0-9,]*\\s則推文");
        Matcher postMatcher = RegexPost.matcher(HtmlString);

        while (postMatcher.find()) {
            // Commas are removed before parsing, so "1,234" followed by the label gives 1234; each
            // later match overwrites the value, and a number beyond int range throws
            // NumberFormatException out of the constructor.
            post_count = Integer.valueOf(postMatcher.group().split("\\s")[0].replaceAll(",", ""));
        }

        Pattern RegexOrder = Pattern.compile("[0-9][0-9,]*\\s位跟隨者");
        Matcher orderMatcher = RegexOrder.matcher(HtmlString);

        while (orderMatcher.find()) {
            order_count = Integer.valueOf(orderMatcher.group().split("\\s")[0].replaceAll(",", ""));
        }

        // mobile page URL from the meta refresh inside noscript
        String mobileUrl = "";
        // Takes the text after "URL=" in the first meta content that has it; the outer break is
        // needed because the inner break only leaves the meta loop.
        for (HtmlTag tag : HtmlTag.GetList(HtmlString, "noscript")) {
            for (HtmlTag meta : HtmlTag.GetList(tag.GetText(), "meta")) {
                String content = meta.GetAttr("content");
                if (content.contains("URL=")) {
                    mobileUrl = content.split("URL=")[1];
                }

                if (mobileUrl.length() > 0) break;
            }

            if (mobileUrl.length() > 0)
                break;
        }

        // 發文日期只取自行動版頁面
        HtmlString = "";
        // If no URL was found, new URL("") throws, which is caught, so the date list stays empty.
        try {

            URL url = new URL(mobileUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(120000);
            boolean redirect = false;

            int StatusCode = connection.getResponseCode();
            // Only one 301, 302 or 303 hop is handled here, by reading Location; if the second
            // response is not 200, HtmlString stays empty.
            if (StatusCode != HttpURLConnection.HTTP_OK) {
                if (StatusCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || StatusCode == HttpURLConnection.HTTP_MOVED_PERM
                        || StatusCode == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
            }

            if (redirect) {

                String Location = connection.getHeaderField("Location");

                connection = (HttpURLConnection) new URL(Location).openConnection();
                connection.setRequestMethod("GET");
                connection.setReadTimeout(120000);
                StatusCode = connection.getResponseCode();
            }

            if (StatusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder response = new StringBuilder();
                String line;
                try {
                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                        response.append('\n');
                    }
                } finally {
                    bufferedReader.close();
                }
                HtmlString = response.toString();
            }
        } catch (Exception ex) {
            System.out.print(ex.getMessage());
        }

        HtmlString = HtmlObject.FormatHtml(HtmlString);

        // Matches letters, one whitespace character and one or two digits, such as "Mar 5"; the
        // current year is appended so "MMM dd yyyy" can parse it.
        Pattern RegexDate = Pattern.compile("[a-zA-Z]*\\s[0-9]{1,2}");
        DateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);

        for (HtmlTag tag : HtmlTag.GetList(HtmlString, "a")) {
            String content = tag.GetText().trim();

            if (content.length() == 0)
                continue;

            Matcher matcher = RegexDate.matcher(content);
            if (matcher.find()) {
                try {
                    // For example, "Dec 30" read in January parses as a date after now, so it is
                    // parsed again with the previous year.
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    String PostDate = matcher.group() + " " + String.valueOf(year);
                    Date BCDate = dateFormat.parse(PostDate);
                    // 未來的日期為去年的發文
                    if (BCDate.after(new Date()))
                        BCDate = dateFormat.parse(matcher.group() + " " + String.valueOf(year - 1));

                    PostDateList.add(BCDate);
                } catch (ParseException e) {
                    System.out.print(e.getMessage());
                }
            }
        }
    }
}
