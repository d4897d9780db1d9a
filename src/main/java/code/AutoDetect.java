/*
 * Finds the addresses of standard sections of a website by fetching its start page and matching
 * link text against keyword lists. The constructor does all the work: it fetches the given url and
 * picks Chinese keywords, or mostly English ones for SiteType 5. It then looks for a sitemap link,
 * an accessibility-mark link and an e-government image on the start page. Next it scans the
 * sitemap page, if one was found, and the start page again, filling each public field with the
 * first link whose text contains one of its keywords. Fields with no match stay as empty strings.
 */
package code;

import java.util.ArrayList;
import java.util.List;

public class AutoDetect {
	
	/*HomeUrl */
	public String HomeUrl="";
	
	/*SitemapUrl 網站導覽*/
	public String SitemapUrl="";
	
	/*FreeUrl 無障礙網頁*/
	public String FreeUrl="";
	
	/*NewsUrl 最新消息*/
	public String NewsUrl="";
	
	/*PolicyUrl 重大政策*/
	public String PolicyUrl="";
	
	/*JobUrl 就業資訊*/
	public String JobUrl="";
	
	/*OpenDataUrl 公開資料*/
	public String OpenDataUrl="";
	
	/*OpenDataDimUrl 資料開放宣告*/
	public String OpenDataDimUrl="";
	
	/*PrivacyUrl 隱私權*/
	public String PrivacyUrl="";
	
	/*SecurityUrl 資訊安全*/
	public String SecurityUrl="";
	
	/*OnlineUrl 線上申請*/
	public String OnlineUrl="";
	
	/*MailUrl 服務信箱*/
	public String MailUrl="";
	
	/*QuestionUrl 常見問題*/
	public String QuestionUrl="";
	
	/*DownloadUrl 資料下載*/
	public String DownloadUrl="";
	
	/*eGovImageUrl */
	public String eGovImageUrl="";
	
	/*SearchUrl 搜尋*/
	public String SearchUrl="";
	
	/*ContactUsUrl 意見信箱*/
	public String ContactUsUrl="";
	
	/*BilingualGlossaryUrl 雙語詞彙*/
	public String BilingualGlossaryUrl="";
	
	/*RssUrl RSS服務*/
	public String RssUrl="";
	
	/*RegisterUrl 申請會員*/
	public String RegisterUrl="";
	
	/*ForgotUrl 登入忘記密碼*/
	public String ForgotUrl="";
	
	/**
	 * Each HtmlObject built here fetches a page. One call therefore fetches the start page, each
	 * sitemap candidate that passes the href filter, and then up to two more pages; results land
	 * only in the public fields.
	 */
	public AutoDetect(String url,int SiteType){
		
		HtmlObject htmlObject=new HtmlObject(url);
		
		// HomeUrl takes the location HtmlObject reports rather than the url argument, and relative
		// links on the start page are resolved against that same location.
		HomeUrl=htmlObject._Location;
		
		{
			// One keyword list per field; a link matches when its lower-cased text contains a
			// lower-cased keyword, so "FAQ" also matches link text "faq" or "FAQs".
			String[] eGovStrings=new String[]{"e政府"};

			String[] SitemapStrings=new String[]{"網站導覽","網站地圖"};

			// These are single broad words, so any link whose text merely contains either one is
			// taken as the news link.
			String[] NewsStrings=new String[]{"最新","消息"};

			String[] PolicyStrings=new String[]{"重大政策"};

			String[] JobStrings=new String[]{"就業資訊","就業情報","就業公告","全國就業"};

			String[] OpenDataStrings=new String[]{"公開資料","資訊公開","開放資料"};

			String[] OpenDataDimStrings=new String[]{"資料開放宣告","開放宣告"};

			String[] PrivacyStrings=new String[]{"隱私權"};

			String[] SecurityStrings=new String[]{"資訊安全","安全政策"};

			String[] OnlineStrings=new String[]{"線上申訴","預約報名","網路報稅","申辦進度"};

			String[] MailStrings=new String[]{"服務信箱","首長信箱","市政信箱","民意信箱"};

			String[] QuestionStrings=new String[]{"常見問答","FAQ"};

			String[] DownloadStrings=new String[]{"文件下載","資料下載"};

			String[] SearchStrings=new String[]{"全站搜尋"};

			String[] ContactUsStrings=new String[]{"意見信箱"};

			String[] BilingualGlossaryStrings=new String[]{"雙語詞彙"};

			String[] RssStrings=new String[]{"RSS"};

			String[] RegisterStrings=new String[]{"申請會員","會員申請","會員註冊","註冊會員"};

			String[] ForgotStrings=new String[]{"忘記密碼"};
			
			// For SiteType 5 most lists switch to English, while the job, open data, online,
			// mailbox and download lists are reassigned the same Chinese words; OpenDataDimStrings
			// is not reassigned and keeps its Chinese keywords.
			if(SiteType==5){
				eGovStrings=new String[]{"e政府"};
				SitemapStrings=new String[]{"Sitemap"};
				NewsStrings=new String[]{"News"};
				PolicyStrings=new String[]{"Policies"};
				JobStrings=new String[]{"就業資訊","就業情報","就業公告","全國就業"};
				OpenDataStrings=new String[]{"公開資料","資訊公開","開放資料"};
				// The English policy keywords stay apart: "policies" is not contained in "privacy
				// policy" or "security policy", so PolicyUrl does not pick up those two links.
				PrivacyStrings=new String[]{"Privacy Policy"};
				SecurityStrings=new String[]{"Security Policy"};
				OnlineStrings=new String[]{"線上申訴","預約報名","網路報稅","申辦進度"};
				MailStrings=new String[]{"服務信箱","首長信箱","市政信箱","民意信箱"};
				QuestionStrings=new String[]{"FAQs"};
				DownloadStrings=new String[]{"文件下載","資料下載"};
				SearchStrings=new String[]{"Search"};
				ContactUsStrings=new String[]{"Contact Us"};
				BilingualGlossaryStrings=new String[]{"Bilingual Glossary"};
				RssStrings=new String[]{"RSS"};
				RegisterStrings=new String[]{"Register","Join"};
				ForgotStrings=new String[]{"Forgot"};
			}
			
			/*SitemapUrl*/
			{
				// Tags are the outer loop and keywords the inner one, so the earliest matching
				// link in the page wins whatever the keyword order. Once SitemapUrl is set, the
				// check below ends each inner loop at once, but the remaining tags are still
				// walked.
				for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
					for(String sitemap:SitemapStrings){
						// SitemapUrl starts as the literal "", so this reference comparison is
						// true only after a link has been assigned to it.
						if(SitemapUrl!=""){break;}
						
						if(tag.GetText().toLowerCase().contains(sitemap.toLowerCase())){

							String href = tag.GetAttr("href");

							// Fragment, script and mail links can't be fetched as pages; continue
							// moves on to the next keyword for the same tag, not to the next tag.
							if(href.startsWith("#")
							|| href.toLowerCase().startsWith("javascript:")
							|| href.toLowerCase().startsWith("mailto:")
							){
								continue;
							}

							href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

							// Unlike the other fields, a sitemap candidate is fetched and kept
							// only on status 200. Example: "網站地圖" to "/old" returning 404, then
							// "網站導覽" to "/map" returning 200, leaves SitemapUrl as "/map" resolved
							// against the start location.
							HtmlObject sitemapObject = new HtmlObject(href);

							if(sitemapObject._StatusCode == 200){
								SitemapUrl = href;
								break;
							}
						}
					}
				}
			}
			
			/*FreeUrl*/
			{
				// Every anchor whose href contains the host in the check overwrites FreeUrl, so
				// the last such link in the page is kept, and its href is stored as written
				// without being made absolute.
				for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
					if(tag.GetAttr("href").toLowerCase().contains("www.handicap-free.nat.gov.tw")){
						String href=tag.GetAttr("href");
						
						FreeUrl=href;
					}
				}
			}
			
			/*eGovImageUrl*/
			{
				// Matches images by alt text instead of link text, skips fragment, script and
				// inline data:image sources, and keeps the first match made absolute without
				// fetching it.
				for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"img")){
					for(String egov:eGovStrings){
						if(eGovImageUrl!=""){break;}
						
						if(tag.GetAttr("alt").toLowerCase().contains(egov.toLowerCase())){
							
							String src = tag.GetAttr("src");
							
							if(src.startsWith("#")
							|| src.toLowerCase().startsWith("javascript:")
							|| src.toLowerCase().startsWith("data:image")
							){
								continue;
							}
							
							src = HtmlObject.ConvertAbsoluteUrl(src, htmlObject._Location);
							
							eGovImageUrl=src;
							break;
						}
					}
				}
			}
			
			// Pages to scan in priority order: the sitemap, when one was found, comes before the
			// start page.
			List<String> DetectUrlList=new ArrayList<String>();
			if(SitemapUrl!=""){
				DetectUrlList.add(SitemapUrl);
			}
			// The start page is always added, so it is fetched a second time even though its
			// content was read above.
			DetectUrlList.add(HomeUrl);
			
			// Each field keeps its first value, so the start page only fills fields the sitemap
			// left empty. Example: sitemap link "最新消息" to "/news" and start page link "消息" to
			// "/home-news" leave NewsUrl at "/news" resolved against the sitemap location.
			for(String detectUrl:DetectUrlList){
				// Reassigning htmlObject makes each ConvertAbsoluteUrl call below resolve against
				// the location of the page being scanned.
				htmlObject=new HtmlObject(detectUrl);
				
				/*NewsUrl*/
				{
					// Same first-match pattern as the sitemap search, but the resolved href is
					// accepted without fetching it or checking its status.
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String news:NewsStrings){
							if(NewsUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(news.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								NewsUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*PolicyUrl*/
				{
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String policy:PolicyStrings){
							if(PolicyUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(policy.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								PolicyUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*JobUrl*/
				{
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String job:JobStrings){
							if(JobUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(job.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								JobUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*OpenDataUrl*/
				{
					// The field blocks are independent, so one link can fill several fields: text
					// "最新公開資料" contains both "最新" and "公開資料" and can become NewsUrl and
					// OpenDataUrl.
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String opendata:OpenDataStrings){
							if(OpenDataUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(opendata.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								OpenDataUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*OpenDataDimUrl*/
				{
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String OpenDataDim:OpenDataDimStrings){
							if(OpenDataDimUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(OpenDataDim.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								OpenDataDimUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*PrivacyUrl*/
				{
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String privacy:PrivacyStrings){
							if(PrivacyUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(privacy.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								PrivacyUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*SecurityUrl*/
				{
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String security:SecurityStrings){
							if(SecurityUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(security.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								SecurityUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*OnlineUrl*/
				{
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String online:OnlineStrings){
							if(OnlineUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(online.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								OnlineUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*MailUrl*/
				{
					// Mailbox links written as mailto: addresses are skipped, so a page offering
					// only such links leaves MailUrl empty.
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String mail:MailStrings){
							if(MailUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(mail.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								MailUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*QuestionUrl*/
				{
					// For SiteType 5 the keyword is "FAQs", so link text reading just "FAQ" does
					// not match there.
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String question:QuestionStrings){
							if(QuestionUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(question.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								QuestionUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*DownloadUrl*/
				{
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String download:DownloadStrings){
							if(DownloadUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(download.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								DownloadUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*SearchUrl*/
				{
					// Only anchors are scanned, so a search box with no matching link text leaves
					// SearchUrl empty.
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String search:SearchStrings){
							if(SearchUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(search.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								SearchUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*ContactUsUrl*/
				{
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String contactUs:ContactUsStrings){
							if(ContactUsUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(contactUs.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								ContactUsUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*BilingualGlossaryUrl*/
				{
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String bilingualGlossary:BilingualGlossaryStrings){
							if(BilingualGlossaryUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(bilingualGlossary.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								BilingualGlossaryUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*RssUrl*/
				{
					// "rss" is checked as a substring of lower-cased text, so any link text
					// containing those three letters in a row matches.
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String rss:RssStrings){
							if(RssUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(rss.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								RssUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*RegisterUrl*/
				{
					// For SiteType 5, "Join" matches any link text containing "join".
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String register:RegisterStrings){
							if(RegisterUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(register.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								RegisterUrl = href;
								break;
								
							}
						}
					}
				}
				
				/*ForgotUrl*/
				{
					// Last pass for this page; the loop then moves to the next entry in
					// DetectUrlList or ends, and any field still unmatched keeps its empty string.
					for(HtmlTag tag : HtmlTag.GetList(htmlObject._Content,"a")){
						for(String forgot:ForgotStrings){
							if(ForgotUrl!=""){break;}
							
							if(tag.GetText().toLowerCase().contains(forgot.toLowerCase())){

								String href = tag.GetAttr("href");

								if(href.startsWith("#")
								|| href.toLowerCase().startsWith("javascript:")
								|| href.toLowerCase().startsWith("mailto:")
								){
									continue;
								}

								href = HtmlObject.ConvertAbsoluteUrl(href, htmlObject._Location);

								ForgotUrl = href;
								break;
								
							}
						}
					}
				}
			}
		}
		
	}
}
