/*
 * Public mutable holder for a censor's code, name, comment, score and manual flag.
 */
package object;

public class CensorInfo {
    public String Code = "";
    public String Name = "";
    public String Comment = "";
    public int Score = 0;
    public int Manual = 0;
}
