/*
 * Static helpers that extract the host, or the host plus directory, from a URL string, and resolve
 * a link found in a page against that page's URL. ConvertAbsoluteUrl decodes and unescapes the
 * link, returns absolute links early, maps non-page links back to the page URL, and otherwise
 * joins the link onto a directory from GetRootUrl, never climbing above the host root.
 */
package code;

import java.net.URLDecoder;

public class RequestTools {
    public static String GetDomain(String Url) {
        int IndexOf = Url.indexOf("//");
        if (IndexOf < 0) return "";

        Url = Url.substring(IndexOf + 2);

        int EndOf = Url.indexOf("/");
        if (EndOf >= 0)
            Url = Url.substring(0, EndOf);

        int PortOf= Url.indexOf(":");
        if (PortOf >= 0)
            Url = Url.substring(0, PortOf);

        return Url;
    }

    public static String GetDomainWithSubSitePath(String Url) {
        int IndexOf = Url.indexOf("//");
        if (IndexOf < 0) return "";

        Url = Url.substring(IndexOf + 2);

        int EndOf = Url.lastIndexOf("/");
        if (EndOf >= 0)
            Url = Url.substring(0, EndOf);

        return Url;
    }

    public static String ConvertAbsoluteUrl(String Link, String FromUrl) {

        // Only the part before the first "?" is URL-decoded, so the query stays encoded; "+"
        // becomes "%2B" first so it survives decoding as a plus, not a space.
        if (Link.contains("?")) {
            String Args[] = Link.split("\\?", 2);
            try {
                Link = Link.replace(Args[0], URLDecoder.decode(Args[0].replace("+", "%2B"), "UTF-8"));
            } catch (Exception e) {

            }
        } else {
            try {
                Link = URLDecoder.decode(Link.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
            }
        }

        Link = Link.replaceAll("&amp;", "&");
        Link = Link.replaceAll("&#38;", "&");
        Link = Link.replaceAll("&#x26;", "&");

        Link = Link.replaceAll("&#47;", "/");
        Link = Link.replaceAll("&#x2f;", "/");

        Link = Link.replaceAll("&quot;", "\"");

        String LowerCaseLink = Link.toLowerCase();

        if (LowerCaseLink.startsWith("http:/") || LowerCaseLink.startsWith("https:/"))
            return Link;
        else if (LowerCaseLink.startsWith("//")) {
            return (FromUrl.toLowerCase().startsWith("https:") ? "https:" : "http:") + Link;
        }

        String LowerCaseFromUrl = FromUrl.toLowerCase();

        if (!LowerCaseFromUrl.startsWith("http:/") && !LowerCaseFromUrl.startsWith("https:/"))
            return "";

        // Fragments, script, mail, phone, data-image and triple-slash links, and links containing
        // a quote, resolve to the page URL itself.
        if (LowerCaseLink.startsWith("#"))
            return FromUrl;
        else if (LowerCaseLink.startsWith("javascript:"))
            return FromUrl;
        else if (LowerCaseLink.startsWith("mailto:"))
            return FromUrl;
        else if (LowerCaseLink.startsWith("tel:"))
            return FromUrl;
        else if (LowerCaseLink.startsWith("///"))
            return FromUrl;
        else if (LowerCaseLink.startsWith("data:image"))
            return FromUrl;
        else if (LowerCaseLink.contains("\""))
            return FromUrl;
        else if(Link.startsWith("?"))
            return FromUrl.split("\\?")[0] + Link;

        String BaseFromUrl = FromUrl.split("\\?")[0];

        int IndexOf = BaseFromUrl.indexOf("/", BaseFromUrl.indexOf("//") + 2);
        if (IndexOf > 0) // keep scheme and host only
            BaseFromUrl = BaseFromUrl.substring(0, IndexOf + 1);
        else
            BaseFromUrl = BaseFromUrl + "/";

        String RootFromUrl = GetRootUrl(FromUrl.split("\\?")[0]);
        if(Link.startsWith("/")) {
            RootFromUrl = BaseFromUrl;
            Link = Link.substring(1);
        }

        if(RootFromUrl.length() < BaseFromUrl.length())
            RootFromUrl = BaseFromUrl;



        while (Link.startsWith("../")) {
            Link = Link.substring(3);
            RootFromUrl = GetRootUrl(RootFromUrl.substring(0, RootFromUrl.length() - 1));
            if(RootFromUrl.length() < BaseFromUrl.length())
                RootFromUrl = BaseFromUrl;
        }

        while (Link.startsWith("./")) {
            Link = Link.substring(2);
        }

        return RootFromUrl + Link;
    }

    /**
     * Returns everything up to and including the last "/", or the URL unchanged if it already ends
     * in one.
     */
    private static String GetRootUrl(String Url) {
        String RootUrl = Url;

        if (!Url.endsWith("/")) {
            RootUrl = Url.substring(0, Url.lastIndexOf("/") + 1);
        }

        return RootUrl;
    }
}
