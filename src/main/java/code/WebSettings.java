/*
 * Supplies the two API base hosts and appends timestamped log lines to a dated file in the working
 * directory.
 */
package code;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WebSettings  {
    private static String _WebCheckApihost = "https://www.webcheck.nat.gov.tw/";

    public static String WebCheckApihost() {
        return _WebCheckApihost;
    }

    private static String _AccessibilityApihost = "https://accessibility.moda.gov.tw/";

    // 無障礙標章查詢網站，可以 -DAccessibilityApihost=http://127.0.0.1:8099/ 指定
    public static String AccessibilityApihost() {
        return System.getProperty("AccessibilityApihost", _AccessibilityApihost);
    }

    public static void Log(String message){
        // The date in the file name gives each day its own logs_yyyyMMdd.txt.
        String dateString = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String fileName = "logs_" + dateString + ".txt";
        if(fileName.length() == 0) return;

        try {
            Calendar now = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            File file = new File(fileName);
            // Append mode keeps earlier lines of the same day; the message is echoed to standard
            // output unless opening the file throws.
            FileWriter writer = new FileWriter(file, true);
            PrintWriter out = new PrintWriter(writer);

            out.println(format.format(now.getTime()) + " " + message);
            out.close();
            System.out.println(message);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }



}
