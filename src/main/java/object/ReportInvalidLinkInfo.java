/*
 * Public mutable holder for a source, URL and status code, starting empty or zero.
 */
package object;

public class ReportInvalidLinkInfo {
    public String Source = "";
    public String Url = "";
    public int StatusCode = 0;
}
