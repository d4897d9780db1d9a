/*
 * Looks up a public page's profile by its address through an FQL query to the Graph API and copies
 * the first result row into public fields. The constructor sends a GET request, reads the body
 * only on status 200, and parses it as JSON; a failure prints its message and leaves the fields at
 * their defaults.
 */
package code;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class FacebookInfo {
	
	/*page_id*/
	public String page_id="";
	
	/*name*/
	public String name="";
	
	/*is_verified*/
	public boolean is_verified=false;
	
	/*page_url*/
	public String page_url="";

	/*fan_count*/
	public int fan_count=0;

	/*about*/
	public String about="";

	/*phone*/
	public String phone="";

	/*website*/
	public String website="";
	
	/*PostDateList*/
	public List<Date> PostDateList=new ArrayList<Date>();
	
	public FacebookInfo(String fanGroupUrl){
		/*--創造Json資料--*/
		String JsonString="";
		JSONParser parser = new JSONParser();
		JSONObject obj = new JSONObject();
		
		try{
			/*建立FqlUrl*/
			String FqlString=String.format("SELECT page_id,name,is_verified,page_url,fan_count,about,phone,website FROM page WHERE page_id in (SELECT id FROM object_url WHERE url = '%s')",fanGroupUrl);
			String FqlUrl=String.format("https://graph.facebook.com/fql?q=%s",URLEncoder.encode(FqlString,"UTF-8"));
			
			URL url=new URL(FqlUrl);
			
			HttpURLConnection connection=(HttpURLConnection)url.openConnection();
			
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept-Language", "zh-TW,zh;q=0.8,en-US;q=0.6,en;q=0.4,zh-CN;q=0.2");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
			connection.setReadTimeout(2*60000);
			
			int StatusCode=connection.getResponseCode();
			
			if(StatusCode==200){
				InputStream is=connection.getInputStream();
				
				BufferedReader rd=new BufferedReader(new InputStreamReader(is,"UTF-8"));
				String line;
				StringBuilder response=new StringBuilder();
				
				try{
					while((line=rd.readLine())!=null){
						response.append(line);
						response.append('\n');
					}
				}
				finally{
					rd.close();
				}
				
				JsonString=response.toString();
			}
			
			// On a non-200 status JsonString is still empty, so parsing throws and obj stays the
			// empty object created above.
			obj=(JSONObject)parser.parse(JsonString);
		}
		catch(Exception ex){
			System.out.print(ex.getMessage());
		}
		
		JSONArray data = (JSONArray)obj.get("data");
		if(data==null || data.isEmpty()) return;
		JSONObject info = (JSONObject)data.get(0);
		
		// A row lacking any of these keys, or holding null, throws here; the fields after it keep
		// their defaults and the exception leaves the constructor.
		page_id=info.get("page_id").toString();
		
		name=info.get("name").toString();
		
		is_verified=(Boolean)info.get("is_verified");
		
		page_url=info.get("page_url").toString();

		// Going through text lets Integer.valueOf throw if the count exceeds the int range.
		fan_count=Integer.valueOf(info.get("fan_count").toString());

		about=info.get("about").toString();

		phone=info.get("phone").toString();
		
		website=info.get("website").toString();
	}
}
