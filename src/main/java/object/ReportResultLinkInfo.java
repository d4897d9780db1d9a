/*
 * Public mutable holder pairing a censor code with one link string.
 */
package object;

public class ReportResultLinkInfo {
    public String CensorCode = "";
    public String Link = "";
}
