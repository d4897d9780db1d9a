/*
 * Public mutable holder for one parameter name and its value, both starting empty.
 */
package object;

public class ReportParameterInfo {
    public String Parameter = "";
    public String Value = "";
}
