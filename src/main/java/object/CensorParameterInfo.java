/*
 * Public mutable holder linking a parameter name and value to a censor code.
 */
package object;

public class CensorParameterInfo {
    public String CensorCode = "";
    public String Parameter = "";
    public String Value = "";
}
