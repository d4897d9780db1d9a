/*
 * Finds HTML elements with a given tag name in raw source using regular expressions, then reads
 * their text and attributes. GetList records where each opening tag sits. It then pairs each
 * closing tag with the nearest unclosed opening tag before it and widens Content to cover the
 * whole element. An opening tag that never gets paired keeps just the tag itself. The instance
 * methods all read Content. GetText takes what lies between the first '>' and the last '<'.
 * GetAttr looks for attributes only inside the opening tag, while GetTagAttr runs the same lookup
 * on any string.
 */
package code;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlTag {

	/**
	 * 內容
	 */
	public String Content;

	/**
	 * 開始
	 */
	private int Start;

	/**
	 * 結束
	 */
	private int End;

	public HtmlTag() {
		Content = "";
		Start = 0;
		End = 0;
	}

	/**
	 * 以HTML標籤名稱取得所有HTML標籤清單
	 * 
	 * @param HtmlContent
	 *            原始碼
	 * @param HtmlTagName
	 *            HTML標籤名稱
	 */
	public static List<HtmlTag> GetList(String HtmlContent, String HtmlTagName) {

		List<HtmlTag> ItemList = new ArrayList<HtmlTag>();

		// The tag name goes straight into the regex. The \b stops a from matching <abbr>, and
		// [^>]* skips over attributes.
		Pattern RegexHtmlTag = Pattern.compile("<(?i)(" + HtmlTagName + ")\\b[^>]*>");
		Matcher matcher = RegexHtmlTag.matcher(HtmlContent);

		while (matcher.find()) {
			HtmlTag Item = new HtmlTag();
			// Start and End are offsets into HtmlContent, with End exclusive. End later moves to
			// the end of the matched closing tag.
			Item.Start = matcher.start();
			Item.End = matcher.end();
			Item.Content = matcher.group();
			ItemList.add(Item);
		}

		// The list is reversed so the loop below checks opening tags from last to first. Each
		// closing tag is therefore paired with the nearest unclosed opening tag before it. For
		// <a1><a2></a></a>, the first </a> goes to a2; a2 now holds more than one '>', so the
		// second </a> goes to a1.
		Collections.reverse(ItemList);

		Pattern RegexHtmlTagEnd = Pattern.compile("</(?i)(" + HtmlTagName + ")>");
		Matcher MatcherEnd = RegexHtmlTagEnd.matcher(HtmlContent);

		while (MatcherEnd.find()) {

			// 由後往前找出第一個位於結束標籤之前、尚未有結束標籤的開始標籤
			for (HtmlTag Item : ItemList) {

				// 開始標籤只有結尾一個 '>'，已有結束標籤者內容在其後
				if (Item.End > MatcherEnd.start() || Item.Content.indexOf(">") < Item.Content.length() - 1) {
					continue;
				}

				Item.End = MatcherEnd.end();
				// Content is cut from the source again so that it covers both tags and everything
				// between them.
				Item.Content = HtmlContent.substring(Item.Start, Item.End);
				break;
			}
		}

		// Puts the opening tags back in document order.
		Collections.reverse(ItemList);

		return ItemList;
	}

	/**
	 * 取得HTML標籤文字
	 */
	public String GetText() {
		String Text = "";

		int IndexOf = Content.indexOf(">");
		int Endof = Content.lastIndexOf("<");

		// For Content <a href=x>2015-01-02</a> this gives 2015-01-02. An unpaired opening tag has
		// no '<' after its '>', so the result is empty.
		if (Endof > IndexOf) {
			Text = Content.substring(IndexOf + 1, Endof);
		}

		return Text;

	}

	/**
	 * 取得去除HTML標籤後的文字
	 */
	public String GetTextWithoutTag() {
		String textBase = GetText();
		// First removes whole inner elements together with their text, such as <b>x</b>, then any
		// lone tags that remain. Only text outside nested elements is left.
		String textDeClose = textBase.replaceAll("<[^>]+>[^<]+</[^>]+>", "");
		String textDeTag = textDeClose.replaceAll("<[^>]+>", "");

		return textDeTag;

	}

	/**
	 * 取得HTML標籤屬性資訊
	 * 
	 * @param Attribute
	 *            屬性名稱
	 */
	public String GetAttr(String Attribute) {

		// Marks the end of the opening tag. A match that starts after it belongs to nested
		// content, so an empty string is returned at once and the remaining quoting forms are not
		// tried.
		int Indexof = Content.indexOf(">");

		String AttributeValue = "";

		// The forms are tried in order: double-quoted, single-quoted, then unquoted. For
		// href='x.html' the first pattern fails and the second gives x.html.
		Pattern RegexAttr = Pattern.compile("(?i)(" + Attribute + ")\\s*=\\s*[\"][^\"]*[\"]");
		Matcher matcher = RegexAttr.matcher(Content);

		if (matcher.find()) {

			if (matcher.start() > Indexof) {
				return AttributeValue;
			} else {
				AttributeValue = matcher.group().split("=", 2)[1].trim().replaceAll("\"", "");
			}

		} else {
			RegexAttr = Pattern.compile("(?i)(" + Attribute + ")\\s*=\\s*['][^']*[']");
			matcher = RegexAttr.matcher(Content);

			if (matcher.find()) {

				if (matcher.start() > Indexof) {
					return AttributeValue;
				} else {
					AttributeValue = matcher.group().split("=", 2)[1].trim().replaceAll("'", "");
				}

			} else {
				RegexAttr = Pattern.compile("(?i)(" + Attribute + ")=[^\\s^>]+");
				matcher = RegexAttr.matcher(Content);

				if (matcher.find()) {

					if (matcher.start() > Indexof) {
						return AttributeValue;
					} else {
						// Cuts off the name and '=' by length, so id=main gives main.
						AttributeValue = matcher.group().substring(Attribute.length() + 1);
					}
				}
			}
		}

		return AttributeValue.trim();
	}

	/**
	 * Runs the same three-step lookup as GetAttr, but with no limit to the opening tag, so it can
	 * return an attribute of a nested element.
	 */
	public static String GetTagAttr(String TagContent, String Attribute) {

		String AttributeValue = "";

		Pattern RegexAttr = Pattern.compile("(?i)(" + Attribute + ")\\s*=\\s*[\"][^\"]*[\"]");
		Matcher matcher = RegexAttr.matcher(TagContent);

		if (matcher.find()) {
			AttributeValue = matcher.group().split("=", 2)[1].trim().replaceAll("\"", "");
		} else {
			RegexAttr = Pattern.compile("(?i)(" + Attribute + ")\\s*=\\s*['][^']*[']");
			matcher = RegexAttr.matcher(TagContent);

			if (matcher.find()) {
				AttributeValue = matcher.group().split("=", 2)[1].trim().replaceAll("'", "");
			} else {
				RegexAttr = Pattern.compile("(?i)(" + Attribute + ")=[^\\s^>]+");
				matcher = RegexAttr.matcher(TagContent);

				if (matcher.find()) {
					AttributeValue = matcher.group().substring(Attribute.length() + 1);
				}
			}
		}

		return AttributeValue.trim();
	}
	
	/**
	 * 判斷HTML標籤屬性是否存在
	 * 
	 * @param Attribute
	 *            屬性名稱
	 */
	public boolean HasAttr(String Attribute){
		boolean Has = false;

		// Only checks that the name is followed by '=' anywhere in Content, which includes nested
		// elements and text.
		Pattern RegexAttr = Pattern.compile("(?i)(" + Attribute + ")\\s*=\\s*");
		Matcher matcher = RegexAttr.matcher(Content);

		Has = matcher.find();

		return Has;		
	}

}
