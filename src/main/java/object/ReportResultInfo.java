/*
 * Public mutable holder for a censor code's pass flag, score and comment, never null initially.
 */
package object;

public class ReportResultInfo {
    public String CensorCode = "";
    public int IsPass = 0;
    public int Score = 0;
    public String Comment = "";
}
