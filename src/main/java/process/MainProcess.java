/*
 * Runs one batch pass: it reads report parameters from the profiles SQLite store, clears stored
 * report results and result links, builds a date-stamped log file name, then configures and runs a
 * ParserProcess followed by an AssessmentProcess. Parameters arrive as name/value rows, which main
 * folds into locals with defaults and copies onto the parser's public fields before calling
 * execute. Log appends timestamped lines to the shared log file, and static fields hold the
 * database paths and the current log name.
 */
package process;

import database.Profiles;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import object.ReportParameterInfo;

public class MainProcess {
    public static void main(String[] args) {
        // The parameters are read and both result tables emptied within a single open/close of the
        // profiles store, before either process starts.
        Profiles profiles = new Profiles(ProfilesSQLitePath);
        profiles.Open();
        List<ReportParameterInfo> ReportParameterInfoList = profiles.GetReportParameterInfoList();
        profiles.DeleteAllReportResultInfoList();
        profiles.DeleteAllReportResultLinkInfoList();
        profiles.Close();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // Replaces the default log name with one carrying a yyyyMMdd stamp, so every run on the
        // same day appends to the same file.
        LogFileName = "logs_" + simpleDateFormat.format(new Date()) + ".txt";

        List<String> IgnoreUrlList = new ArrayList<>();
        String HomeUrl = "";
        String SitemapUrl = "";
        String FreeUrl = "";
        String NewsUrl = "";
        String PolicyUrl = "";
        String JobUrl = "";
        String OpenDataUrl = "";
        String OpenDataDimUrl = "";
        String PrivacyUrl = "";
        String SecurityUrl = "";
        String OnlineUrl = "";
        String MailUrl = "";
        String QuestionUrl = "";
        String DownloadUrl = "";
        String eGovImageUrl = "";
        String SearchUrl = "";
        String ContactUsUrl = "";
        String BilingualGlossaryUrl = "";
        String RssUrl = "";
        // SiteType 2 and Levels 3 are the defaults kept when no parameter row supplies them; the
        // URL settings default to empty strings.
        int SiteType = 2;
        String RegisterUrl = "";
        String ForgotUrl = "";
        int Levels = 3;
        // Rows are applied in list order, so a repeated single-valued name keeps its last value,
        // while each IgnoreUrl row adds another entry; unrecognised names fall to default and are
        // ignored.
        for (ReportParameterInfo item : ReportParameterInfoList) {
            switch (item.Parameter) {
                case "IgnoreUrl":
                    IgnoreUrlList.add(item.Value);
                    break;
                case "HomeUrl":
                    HomeUrl = item.Value;
                    break;
                case "SitemapUrl":
                    SitemapUrl = item.Value;
                    break;
                case "FreeUrl":
                    FreeUrl = item.Value;
                    break;
                case "NewsUrl":
                    NewsUrl = item.Value;
                    break;
                case "PolicyUrl":
                    PolicyUrl = item.Value;
                    break;
                case "JobUrl":
                    JobUrl = item.Value;
                    break;
                case "OpenDataUrl":
                    OpenDataUrl = item.Value;
                    break;
                case "OpenDataDimUrl":
                    OpenDataDimUrl = item.Value;
                    break;
                case "PrivacyUrl":
                    PrivacyUrl = item.Value;
                    break;
                case "SecurityUrl":
                    SecurityUrl = item.Value;
                    break;
                case "OnlineUrl":
                    OnlineUrl = item.Value;
                    break;
                case "MailUrl":
                    MailUrl = item.Value;
                    break;
                case "QuestionUrl":
                    QuestionUrl = item.Value;
                    break;
                case "DownloadUrl":
                    DownloadUrl = item.Value;
                    break;
                case "eGovImageUrl":
                    eGovImageUrl = item.Value;
                    break;
                case "SearchUrl":
                    SearchUrl = item.Value;
                    break;
                case "ContactUsUrl":
                    ContactUsUrl = item.Value;
                    break;
                case "BilingualGlossaryUrl":
                    BilingualGlossaryUrl = item.Value;
                    break;
                case "RssUrl":
                    RssUrl = item.Value;
                    break;
                case "SiteType":
                    // A non-numeric value makes Integer.valueOf throw NumberFormatException, which
                    // ends main before any process runs; a value of "2" yields 2.
                    SiteType = Integer.valueOf(item.Value);
                    break;
                case "RegisterUrl":
                    RegisterUrl = item.Value;
                    break;
                case "ForgotUrl":
                    ForgotUrl = item.Value;
                    break;
                case "Levels":
                    Levels = Integer.valueOf(item.Value);
                    break;
                default:
                    break;
            }
        }

        Log(LogFileName, "Start ParserProcess");
        System.out.println("Start ParserProcess");
        // Every field is assigned before execute is called, because the parser is configured
        // through its public fields rather than through constructor arguments.
        ParserProcess pp = new ParserProcess(LogFileName);
        pp.SiteType = SiteType;
        pp.IgnoreUrlList = IgnoreUrlList;
        pp.HomeUrl = HomeUrl;
        pp.SitemapUrl = SitemapUrl;
        pp.FreeUrl = FreeUrl;
        pp.NewsUrl = NewsUrl;
        pp.PolicyUrl = PolicyUrl;
        pp.JobUrl = JobUrl;
        pp.OpenDataUrl = OpenDataUrl;
        pp.OpenDataDimUrl = OpenDataDimUrl;
        pp.PrivacyUrl = PrivacyUrl;
        pp.SecurityUrl = SecurityUrl;
        pp.OnlineUrl = OnlineUrl;
        pp.MailUrl = MailUrl;
        pp.QuestionUrl = QuestionUrl;
        pp.DownloadUrl = DownloadUrl;
        pp.eGovImageUrl = eGovImageUrl;
        pp.SearchUrl = SearchUrl;
        pp.ContactUsUrl = ContactUsUrl;
        pp.BilingualGlossaryUrl = BilingualGlossaryUrl;
        pp.RssUrl = RssUrl;
        pp.RegisterUrl = RegisterUrl;
        pp.ForgotUrl = ForgotUrl;
        pp.Levels = Levels;
        pp.execute();
        Log(LogFileName, "End ParserProcess");
        System.out.println("End ParserProcess");

        Log(LogFileName, "Start AssessmentProcess");
        System.out.println("Start AssessmentProcess");
        // Starts only after pp.execute has returned, so assessment runs strictly after parsing and
        // writes to the same log file.
        AssessmentProcess ap = new AssessmentProcess(LogFileName);
        ap.execute();
        Log(LogFileName, "End AssessmentProcess");
        System.out.println("End AssessmentProcess");
    }

    /**
     * Opens the file in append mode on each call and closes it afterwards, so no handle is held
     * between messages; any exception is swallowed, so a logging failure never stops the run.
     */
    public static void Log(String fileName, String message) {
        try {
            Calendar now = Calendar.getInstance();
            // Produces a line such as "yyyy-MM-dd HH:mm:ss Start ParserProcess", with the
            // timestamp first and the message separated by one space.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(fileName, true)));
            out.println(simpleDateFormat.format(now.getTime()) + " " + message);
            // Closing flushes the BufferedWriter; if it were skipped, the line could stay in the
            // buffer and never reach the file.
            out.close();
        } catch (Exception ex) { }
    }
    
    public static String ProfilesSQLitePath = "profiles.db";
    public static String ResponsesSQLitePath = "responses.db";
    /**
     * This default name is used only if Log runs before main replaces it with the date-stamped
     * name.
     */
    public static String LogFileName = "logs.txt";
}
