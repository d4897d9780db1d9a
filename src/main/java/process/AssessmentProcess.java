/*
 * Runs one assessment pass over a site. It reads named report parameters from the profiles
 * database and clears earlier report rows. It then moves the error responses from the responses
 * database into the profiles database as invalid-link records. Finally it runs one check class for
 * each censor entry selected for the site type. The same profiles and responses objects go to
 * every check, along with whichever parameter strings that check needs, and each check and failure
 * is appended to a timestamped log through the static Log helper.
 */
package process;

import censor.C1EP01050101;
import censor.C1EP01050102;
import censor.C1FL01070001;
import censor.C1FL01070002;
import censor.C1FL01070003;
import censor.C1UX01010101;
import censor.C1UX01010102;
import censor.C1UX01010103;
import censor.C1UX02010101;
import censor.C1UX03010101;
import censor.C1UX04010101;
import censor.C1UX05010101;
import censor.C1WC01000001;
import censor.C1WC01000002;
import censor.C1WC01020100;
import censor.C1WC03020300;
import censor.C1WC04020400;
import censor.C1WC05020400;
import censor.C1WC05020401;
import censor.C1WI01010101;
import censor.C1WI01010102;
import censor.C1WI01010103;
import censor.C1WI01010104;
import censor.C1WI01010105;
import censor.C1WI01010107;
import censor.C1WI01010108;
import censor.C1WI01010109;
import censor.C1WI01010110;
import censor.C1WI02010200;
import censor.C1WI03010300;
import censor.C1WI04010400;
import censor.C1WO01030100;
import censor.C1WO03030301;
import censor.C1WO03030302;
import censor.C1WO03030303;
import censor.C1WP00060000;
import censor.C1WS01040101;
import censor.C1WS01040102;
import censor.C1WS01040103;
import censor.C1WS01040104;
import censor.C1WS03040302;
import censor.C1WS03040401;
import censor.C2BC02090201;
import censor.C2BC02090202;
import censor.C2WC03020401;
import censor.C2WI01020201;
import censor.C2WI01020202;
import censor.C2WI01020203;
import censor.C2WI01020401;
import censor.C2WI01020402;
import censor.C2WI01020403;
import censor.C2WI01020501;
import censor.C2WI01020502;
import censor.C2WI01020505;
import censor.C2WI01020506;
import censor.C2WI01020507;
import censor.C2WI01020508;
import censor.C2WO02030502;
import censor.C2WO04010100;
import censor.C2WO04010200;
import censor.C4EX02080200;
import censor.C4EX02080300;
import censor.C4MF02050200;
import censor.C4WO07030700;
import censor.C4WO10031000;

import database.Profiles;
import database.Responses;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import object.CensorInfo;
import object.ReportInvalidLinkInfo;
import object.ReportParameterInfo;
import object.ResponseInfo;

public class AssessmentProcess {
	/**
	 * Default relative paths. The one-argument constructor keeps them as they are, and because the
	 * fields are public a caller may also reassign them before execute.
	 */
	public String ProfilesSQLitePath = "profiles.db";
	public String ResponsesSQLitePath = "responses.db";
	public String LogFileName = "log.txt";
	
	/**
	 * Only the log name is set, so both database paths keep their defaults. An empty name turns
	 * logging off, since Log returns early when the length is zero.
	 */
	public AssessmentProcess(String LogFileName) {
		this.LogFileName = LogFileName;
	}
	
	/**
	 * Sets all three paths; execute passes the two database paths to the Profiles and Responses
	 * constructors.
	 */
	public AssessmentProcess(String ProfilesSQLitePath, String ResponsesSQLitePath, String LogFileName) {
		this.ProfilesSQLitePath = ProfilesSQLitePath;
		this.ResponsesSQLitePath = ResponsesSQLitePath;
		this.LogFileName = LogFileName;
	}
	
	/**
	 * The order of steps matters. Parameters are read first because SiteType picks the censor list
	 * and the URL values feed the checks. Error responses must also be fetched before
	 * DeleteAllErrorResponseInfoList runs. Nothing is returned: results go through the check
	 * classes, and progress goes to stdout and the log.
	 */
	public void execute() {
		System.out.println("AssessmentProcess execute");

		// Each direct use of these two objects below is bracketed by its own Open and Close call.
		Profiles profiles = new Profiles(this.ProfilesSQLitePath);
		Responses responses = new Responses(this.ResponsesSQLitePath);

		profiles.Open();
		// Parameters are read in a session of their own, before the site type is known.
		List<ReportParameterInfo> ReportParameterInfoList = profiles.GetReportParameterInfoList();
		profiles.Close();

		// Every value starts empty, so a parameter missing from the table reaches its check as an
		// empty string rather than null. SiteType defaults to 2.
		String HomeUrl = "";
		String SitemapUrl = "";
		String FreeUrl = "";
		String PolicyUrl = "";
		String OpenDataUrl = "";
		String OpenDataDimUrl = "";
		String PrivacyUrl = "";
		String SecurityUrl = "";
		String QuestionUrl = "";
		String eGovImageUrl = "";
		String SearchUrl = "";
		String ContactUsUrl = "";
		String BilingualGlossaryUrl = "";
		String RssUrl = "";
		String SiteName = "";
		String PostalCode = "";
		int SiteType = 2;
		String OfficeCity = "";
		String OfficeDistrict = "";
		String OfficeAddress = "";
		String OfficeTelephone = ""; 

		// Unknown parameter names fall through the switch and are ignored. If a name appears
		// twice, the later row wins because each case simply overwrites.
		for (ReportParameterInfo Item : ReportParameterInfoList) {
			switch (Item.Parameter) {
				case "SiteType":
					// Integer.valueOf runs outside the per-check try block, so a non-numeric
					// SiteType value throws NumberFormatException out of execute before any check
					// runs.
					SiteType = Integer.valueOf(Item.Value);
					break;	
				case "HomeUrl":
					HomeUrl = Item.Value;
					break;	
				case "SitemapUrl":
					SitemapUrl = Item.Value;
					break;	
				case "FreeUrl":
					FreeUrl = Item.Value; 
					break;
				case "PolicyUrl":
					PolicyUrl = Item.Value; 
					break;	
				case "OpenDataUrl":
					OpenDataUrl = Item.Value; 
					break;	
				case "OpenDataDimUrl":
					OpenDataDimUrl = Item.Value; 
					break;	
				case "PrivacyUrl":
					PrivacyUrl = Item.Value; 
					break;	
				case "SecurityUrl":
					SecurityUrl = Item.Value; 
					break;
				case "QuestionUrl":
					QuestionUrl = Item.Value; 
					break;	
				case "eGovImageUrl":
					eGovImageUrl = Item.Value; 
					break;	
				case "SearchUrl":
					SearchUrl = Item.Value; 
					break;	
				case "ContactUsUrl":
					ContactUsUrl = Item.Value; 
					break;	
				case "BilingualGlossaryUrl":
					BilingualGlossaryUrl = Item.Value; 
					break;	
				case "RssUrl":
					RssUrl = Item.Value; 
					break;	
				case "SiteName":
					SiteName = Item.Value; 
					break;	
				case "PostalCode":
					PostalCode = Item.Value; 
					break;	
				case "OfficeCity":
					OfficeCity = Item.Value; 
					break;	
				case "OfficeDistrict":
					OfficeDistrict = Item.Value; 
					break;	
				case "OfficeAddress":
					OfficeAddress = Item.Value; 
					break;	
				case "OfficeTelephone":
					OfficeTelephone = Item.Value; 
					break;
			}	
		}
		// The parts are joined after the loop, so row order does not matter. No separator is
		// added: city "X", district "Y" and address "Z 1" become "XYZ 1", which is the value the
		// address check receives.
		OfficeAddress = OfficeCity + OfficeDistrict + OfficeAddress;
		
		profiles.Open();
		// Only the censor entries for the chosen site type come back, and the loop below runs
		// exactly those.
		List<CensorInfo> CensorInfoList = profiles.GetCensorInfoList(SiteType);
		
		// Report result and result-link rows are deleted in the same session, before any check
		// runs.
		profiles.DeleteAllReportResultInfoList();
		profiles.DeleteAllReportResultLinkInfoList();
		profiles.Close();

		responses.Open();
		// The read of error responses has to come after DeleteAllInvalidResponseInfo and before
		// DeleteAllErrorResponseInfoList. Swapping the last two would fetch only after the delete
		// call.
		responses.DeleteAllInvalidResponseInfo();
		List<ResponseInfo> ErrorResponseInfoList = responses.GetErrorResponseInfoList();
		responses.DeleteAllErrorResponseInfoList();
		responses.Close();

		// Each error response is copied field by field into a new record holding source, URL and
		// status code. An empty error list gives an empty list, and the insert below then simply
		// follows the delete.
		List<ReportInvalidLinkInfo> ReportInvalidLinkInfoList = new ArrayList<ReportInvalidLinkInfo>();
	
		ReportInvalidLinkInfo NewReportInvalidLinkInfo;
		for (ResponseInfo Item : ErrorResponseInfoList) {
			NewReportInvalidLinkInfo = new ReportInvalidLinkInfo();
			NewReportInvalidLinkInfo.Source = Item.Source;
			NewReportInvalidLinkInfo.Url = Item.Url;
			NewReportInvalidLinkInfo.StatusCode = Item.StatusCode;

			ReportInvalidLinkInfoList.add(NewReportInvalidLinkInfo);
		}
		
		profiles.Open();
		// The stored invalid-link records are deleted before this run's records are inserted, so
		// the table is rebuilt from the current error responses.
		profiles.DeleteAllReportInvalidLinkInfo();
		profiles.InsertReportInvalidLinkInfo(ReportInvalidLinkInfoList);
		profiles.Close();
		
		// Run the check matching each censor code; the first matching code wins
		for (CensorInfo censorInfo : CensorInfoList) {
			// Codes are matched with contains, so a stored code may carry extra characters around
			// the 11-character key, such as a leading letter. A code that matches no key falls
			// through every if and gets only the "Check" log line.
			System.out.println("Check " + censorInfo.Code);
			Log(this.LogFileName, "Check " + censorInfo.Code);
			// The try wraps a single entry. An exception from one check is logged, and the loop
			// moves on to the next censor entry instead of ending the run.
			try {
				if (censorInfo.Code.contains("1WI01010101")) {
					// Each check gets the shared profiles and responses objects plus only the
					// parameter strings it uses. The continue stops the search once a key has
					// matched.
					C1WI01010101.check(profiles, responses, censorInfo, SiteName);
					continue;
				}	
				if (censorInfo.Code.contains("1WI01010103")) {
					C1WI01010103.check(profiles, responses, censorInfo, FreeUrl);
					continue;
				}	
				if (censorInfo.Code.contains("1WI01010104")) {
					C1WI01010104.check(profiles, responses, censorInfo, OpenDataDimUrl);
					continue;
				}	
				if (censorInfo.Code.contains("1WI01010105")) {
					// This check takes two URLs. The address check below takes the combined office
					// address built above, together with the postal code.
					C1WI01010105.check(profiles, responses, censorInfo, PrivacyUrl, SecurityUrl);
					continue;
				}	
				if (censorInfo.Code.contains("1WI01010107")) {
					C1WI01010107.check(profiles, responses, censorInfo, OfficeAddress, PostalCode);
					continue;
				}	
				if (censorInfo.Code.contains("1WI01010108")) {
					C1WI01010108.check(profiles, responses, censorInfo, OfficeTelephone);
					continue;
				}	
				if (censorInfo.Code.contains("1WI01010110")) {
					C1WI01010110.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WI01010102")) {
					C1WI01010102.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WI01010109")) {
					C1WI01010109.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WI03010300")) {
					C1WI03010300.check(profiles, responses, censorInfo, SitemapUrl);
					continue;
				}	
				if (censorInfo.Code.contains("1WC01020100")) {
					C1WC01020100.check(profiles, responses, censorInfo, PolicyUrl);
					continue;
				}	
				if (censorInfo.Code.contains("1WC05020401")) {
					C1WC05020401.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WC03020300")) {
					C1WC03020300.check(profiles, responses, censorInfo, OpenDataUrl);
					continue;
				}	
				if (censorInfo.Code.contains("1WC04020400")) {
					C1WC04020400.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WC05020400")) {
					C1WC05020400.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WO01030100")) {
					C1WO01030100.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WO03030302")) {
					C1WO03030302.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WO03030303")) {
					C1WO03030303.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("2WO04010100")) {
					C2WO04010100.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("2WO04010200")) {
					C2WO04010200.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("4WO07030700")) {
					C4WO07030700.check(profiles, responses, censorInfo);
					continue;
				}		
				if (censorInfo.Code.contains("2BC02090201")) {
					C2BC02090201.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("2BC02090202")) {
					C2BC02090202.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("4WO10031000")) {
					C4WO10031000.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WS01040101")) {
					C1WS01040101.check(profiles, responses, censorInfo, SearchUrl);
					continue;
				}	
				if (censorInfo.Code.contains("1WS01040102")) {
					C1WS01040102.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WS01040104")) {
					C1WS01040104.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WS03040302")) {
					C1WS03040302.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1WS03040401")) {
					C1WS03040401.check(profiles, responses, censorInfo);
					continue;
				}	
				// 4MF02050100 與 1WS03040401 合併
				if (censorInfo.Code.contains("4MF02050100")) {
					// Reuses C1WS03040401.check, passing this entry's own censorInfo rather than
					// the other entry's.
					C1WS03040401.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("4MF02050200")) {
					C4MF02050200.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1EP01050101")) {
					C1EP01050101.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1EP01050102")) {
					C1EP01050102.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1FL01070001")) {
					C1FL01070001.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1FL01070002")) {
					C1FL01070002.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1FL01070003")) {
					C1FL01070003.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1UX01010101")) {
					C1UX01010101.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1UX01010102")) {
					C1UX01010102.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1UX01010103")) {
					C1UX01010103.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1UX02010101")) {
					C1UX02010101.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1UX03010101")) {
					C1UX03010101.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1UX04010101")) {
					C1UX04010101.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("1UX05010101")) {
					C1UX05010101.check(profiles, responses, censorInfo);
					continue;
				}	
				if (censorInfo.Code.contains("4EX02080200")) {
					// HomeUrl is passed here and to several later checks. With no HomeUrl
					// parameter, they all receive an empty string.
					C4EX02080200.check(profiles, responses, censorInfo, HomeUrl);
					continue;
				}	
				if (censorInfo.Code.contains("4EX02080300")) {
					C4EX02080300.check(profiles, responses, censorInfo);
					continue;
				}	

				if (censorInfo.Code.contains("1WC01000001")) {
					// These two checks, and the one under the last key, take both HomeUrl and
					// OpenDataUrl.
					C1WC01000001.check(profiles, responses, censorInfo, HomeUrl, OpenDataUrl);
					continue;
				}	
				if (censorInfo.Code.contains("1WC01000002")) {
					C1WC01000002.check(profiles, responses, censorInfo, HomeUrl, OpenDataUrl);
					continue;
				}	
				
				if (censorInfo.Code.contains("2WC03020401")) {
					C2WC03020401.check(profiles, responses, censorInfo);
					continue;
				}	
				
				if (censorInfo.Code.contains("1WS01040103")) {
					C1WS01040103.check(profiles, responses, censorInfo);
					continue;
				}	
				
				if (censorInfo.Code.contains("2WI01020201")) {
					C2WI01020201.check(profiles, responses, censorInfo, HomeUrl);
					continue;
				}	
				
				if (censorInfo.Code.contains("2WI01020202")) {
					C2WI01020202.check(profiles, responses, censorInfo, ContactUsUrl);
					continue;
				}	
				
				if (censorInfo.Code.contains("2WI01020203")) {
					C2WI01020203.check(profiles, responses, censorInfo, QuestionUrl);
					continue;
				}	

				if (censorInfo.Code.contains("2WI01020401")) {
					C2WI01020401.check(profiles, responses, censorInfo, SearchUrl);
					continue;
				}	

				if (censorInfo.Code.contains("2WI01020402")) {
					C2WI01020402.check(profiles, responses, censorInfo, BilingualGlossaryUrl); 
					continue;
				}	

				if (censorInfo.Code.contains("2WI01020403")) {
					C2WI01020403.check(profiles, responses, censorInfo, RssUrl);
					continue;
				}	

				if (censorInfo.Code.contains("2WI01020501")) {
					C2WI01020501.check(profiles, responses, censorInfo);
					continue;
				}	

				if (censorInfo.Code.contains("2WI01020502")) {
					C2WI01020502.check(profiles, responses, censorInfo, PostalCode);
					continue;
				}	
						
				if (censorInfo.Code.contains("2WI01020505")) {
					C2WI01020505.check(profiles, responses, censorInfo, eGovImageUrl);
					continue;
				}	

				if (censorInfo.Code.contains("2WI01020506")) {
					C2WI01020506.check(profiles,  responses, censorInfo, PrivacyUrl);
					continue;
				}	

				if (censorInfo.Code.contains("2WI01020507")) {
					C2WI01020507.check(profiles,  responses, censorInfo, SecurityUrl);
					continue;
				}	

				if (censorInfo.Code.contains("2WI01020508")) {
					C2WI01020508.check(profiles,  responses, censorInfo, OpenDataUrl);
					continue;
				}	

				if (censorInfo.Code.contains("2WO02030502")) {
					// Receives the site name together with the home URL.
					C2WO02030502.check(profiles, responses, censorInfo, SiteName, HomeUrl);
					continue;
				}	
				
				if (censorInfo.Code.contains("1WI02010200")) {
					C1WI02010200.check(profiles, responses, censorInfo);
					continue;
				}	
	
				if (censorInfo.Code.contains("1WI04010400")) {
					C1WI04010400.check(profiles, responses, censorInfo);
					continue;
				}	
	
				if (censorInfo.Code.contains("1WO03030301")) {
					C1WO03030301.check(profiles, responses, censorInfo);
					continue;
				}	
				
				// This is the last key in the chain. A code that gets this far without matching
				// leaves the try normally.
				if (censorInfo.Code.contains("1WP00060000")) {
					C1WP00060000.check(profiles, responses, censorInfo, HomeUrl, OpenDataUrl);
					continue;
				}	
			}
			catch (Exception ex) {
		        // The exception text goes to both stdout and the log; the stack trace is not kept.
		        System.out.println("Error: " + ex.toString());
				Log(this.LogFileName, "Error: " + ex.toString());
			}			
		}
	}
	
	/**
	 * Appends one line of the form "yyyy-MM-dd HH:mm:ss message" using the local clock. Append
	 * mode creates the file if it is absent and keeps earlier lines. The method is static, so
	 * execute calls it with its own LogFileName and no instance is needed.
	 */
	public static void Log(String fileName, String szLog) {
		// An empty file name switches logging off completely.
		if (fileName.length() == 0) return;
		
		try {
			Calendar calendar = Calendar.getInstance();
			// A new formatter is built on each call. SimpleDateFormat is not thread-safe, so
			// sharing one instance would need locking.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
			File file = new File(fileName);
			// The true argument selects append mode rather than truncation.
			FileWriter fileWriter = new FileWriter(file, true);
			PrintWriter printWriter = new PrintWriter(fileWriter);
	        
	        printWriter.println( formatter.format(calendar.getTime()) + " " + szLog);
	        // close flushes the PrintWriter and also closes the underlying FileWriter.
	        printWriter.close();
		} catch (Exception ex) {
	        // Any write failure, such as a missing directory or no permission, is only printed, so
	        // logging never interrupts the assessment.
	        System.out.println(ex.toString());
		}
	}
}
