package object;

/**
 * Public mutable holder for one response's fields; strings start empty and numbers zero, so none
 * begin null.
 */
public class ResponseInfo {
    public int Level =0;
    public String Source = "";
    public String Url = "";
    public String Location = "";
    public String ContentType = "";
    public String Content = "";
    public int StatusCode = 0;
    public long ResponseTime = 0;
}
