/*
 * Offers static helpers for URI and path strings: testing whether a reference is absolute, joining
 * a base with a child, splitting off '#' fragments, and percent-escaping and unescaping.
 * combinePath and resolveUnescaped use isAbsoluteUri to decide whether the second argument
 * replaces the base or is joined onto it by combineUri. escapeIfNeeded runs escapeUri only when
 * needsEscaping finds an unsafe character or a '%' that does not start a two-hex-digit escape.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.adapter.imaging.internal.files.PathNames;
import com.belvovio.signature.internal.encoding.TextBuilder2;

public final class UriUtils
{
    /**
     * UNSAFE_STRING is UNSAFE_CHARS plus '%'. escapeUri tests against the string, while
     * needsEscaping tests the characters and checks '%' separately.
     */
    private static final String UNSAFE_STRING = " <>{}|^[]`\"%";
    private static final char[] UNSAFE_CHARS  = {' ','<','>','{','}','|','^','[',']','`','"'};
    private static final char[] SEPARATORS    = {'/', '\\'};

                    
    public static String combinePath(String path, String newPath) {
        return isAbsoluteUri(newPath) ? newPath : combineUri(path, newPath);

    }            
    
    
    /**
     * Unescaping comes first, so a percent-encoded drive, UNC or scheme reference is recognized as
     * absolute.
     */
    public static String resolveUnescaped(String baseUri, String nested) {
        nested = unescapeUri(nested);
        return isAbsoluteUri(nested) ? nested : combineUri(baseUri, nested);
    }            
    
    
    /**
     * The split is at the first '#'; a URI without one is returned unchanged.
     */
    public static String removeFragment(String uri) {
        int hash = StringFormatter.indexOf(uri, '#');
        return hash < 0 ? uri : StringFormatter.substring(uri, 0, hash);
    }            
    
    
    public static String getFragment(String uri) {
        int hash = StringFormatter.indexOf(uri, '#');
        return hash < 0  ? StringFormatter.EMPTY : StringFormatter.substring(uri, hash + 1);
    }            
    
    
    /**
     * A null uri becomes empty, and "#" plus the fragment is added only when IndexUtils.hasText
     * accepts the fragment.
     */
    public static String appendFragment(String uri, String fragment) {
        if (uri == null)
            uri =  StringFormatter.EMPTY;

        if (IndexUtils.hasText(fragment))
            uri = StringFormatter.concat(new String[]{uri, "#", fragment});
        return uri;
    }            
    
    
    public static boolean isAbsoluteUri(String newPath) {
        return hasScheme(newPath) || isDrivePath(newPath) || isUncPath(newPath);
    }            

    
    /**
     * Only the first colon counts, and it must be at index 2 or later. "http:" (index 4) counts as
     * a scheme, but "C:" (index 1) does not, which leaves drive letters to isDrivePath.
     */
    public static boolean hasScheme(String uri) {
        int colon = StringFormatter.indexOf(uri, ':');
        return colon > 1;
    }            

    
    public static boolean isRootedPath(String filePath) {
        return isDrivePath(filePath) || isUncPath(filePath);
    }            

    
    /**
     * Needs a letter, a colon and a slash or backslash, so "C:\a" and "C:/a" match while "C:" and
     * "C:a" do not.
     */
    public static boolean isDrivePath(String filePath) {
        return filePath.length() > 2 && isAsciiLetter(filePath.charAt(0)) && filePath.charAt(1) == ':'
                && (filePath.charAt(2) == '\\' || filePath.charAt(2) == '/');
    }            

    
    public static boolean isUncPath(String filePath) {
        return StringFormatter.startsWith(filePath, "\\\\");
    }            

    
    public static boolean isContentId(String uri) {
        return StringFormatter.startsWith(uri, "cid:");
    }            
    
    
    private static boolean isAsciiLetter(char ch) {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }            
    
    
    /**
     * A base without text yields the child as is. The separator is a backslash if the base
     * contains one and '/' otherwise, and it is added only when the base does not already end with
     * it: "C:\docs" plus "a.png" gives "C:\docs\a.png", and "dir/" plus "a" gives "dir/a".
     */
    public static String combineUri(String uri, String childPath) {
        if (!IndexUtils.hasText(uri))
            return childPath;
        else {
            String separator = StringFormatter.contains(uri, "\\") ? "\\" : "/";
            if (StringFormatter.endsWith(uri, separator))
	            return StringFormatter.concat(new String[]{uri, childPath});
            else
                return StringFormatter.concat(new String[]{uri, separator, childPath});
        }
    }            

    
    /**
     * Joins the parts with the platform separator and does not collapse separators already present
     * in the parts.
     */
    public static String combinePaths(String...paths) {
        return StringFormatter.join(
	        StringFormatter.repeat(PathNames.DIRECTORY_SEPARATOR_CHAR, 1),
	        paths);
    }            
    
    
    /**
     * With no separator the result is ".". MathUtils.max(pos, 1) keeps a leading root, so "/a"
     * gives "/" while "dir/file" gives "dir".
     */
    public static String getDirectoryName(String uri) {
        int pos = StringFormatter.lastIndexOfAny(uri, SEPARATORS);
        return pos < 0 ? "." : StringFormatter.substring(uri, 0, MathUtils.max(pos, 1));
    }            
    
    
    /**
     * The last '.' must come after the last separator. A last separator that is the second slash
     * of "://" means a scheme with only a host, so a dotted host name with no path gives false,
     * while "a/b.txt" gives true.
     */
    public static boolean hasExtensionAfterSeparator(String path) {
        int extChar = StringFormatter.lastIndexOf(path, '.');
        int firstSlash = StringFormatter.lastIndexOfAny(path, SEPARATORS);
        int schemePos = StringFormatter.indexOf(path, "://");
        return extChar > firstSlash && (schemePos < 0 || schemePos + 2 != firstSlash);
    }            
    
    
    /**
     * True only for a fragment-only reference such as "#top"; "a#top" gives false.
     */
    public static boolean hasFragment(String fullUri) {
        return StringFormatter.startsWith(fullUri, "#");
    }            
    
    
    public static String escapeIfNeeded(String uri) {
        return needsEscaping(uri) ? escapeUri(uri) : uri;
    }            
    
    
    /**
     * UNSAFE_STRING includes '%', so every percent sign that does not start a valid escape is
     * escaped here.
     */
    public static String escapeUri(String uri) {
        // Each unsafe character becomes '%' plus IndexUtils.toHex of its low byte, and other
        // characters are copied. For example, "a b%20" becomes "a%20b%20", because the existing
        // "%20" passes the hex check and is kept.
        TextBuilder2 escaped = new TextBuilder2();
        for (int i = 0; i < uri.length(); ++i) {
            char ch = uri.charAt(i);
            if (isEscapeChar(ch) && !(ch == '%' && i + 2 < uri.length() && isHexEscape(StringFormatter.substring(uri, i, 3))))
                appendEscaped(escaped, ch);
            else
                escaped.append(ch);
        }
        return escaped.toString();
    }            
    
    
    /**
     * A null or text-less input is returned as given. Each valid %XX becomes one character, while
     * a '%' that is malformed or too close to the end stays literal: "a%20b" gives "a b", but "%4"
     * is unchanged.
     */
    public static String unescapeUri(String uri) {
        if (!IndexUtils.hasText(uri))
            return uri;

        TextBuilder2 unescaped = new TextBuilder2();

        int i = 0;
        while (i < uri.length()) {
            char ch = uri.charAt(i);
            if (ch != '%' || i + 2 >= uri.length()) {
                unescaped.append(ch);
                ++i;
                continue;
            }

            String hex = StringFormatter.substring(uri, i, 3);
            if (isHexEscape(hex)) {
                unescaped.append(decodeHexEscape(hex));
                i += 3;
            } else {
                unescaped.append(ch);
                ++i;
            }
        }
        return unescaped.toString();
    }            

    
    private static boolean isEscapeChar(char ch) {
        return StringFormatter.indexOf(UNSAFE_STRING, ch) >= 0;
    }            
    
    
    /**
     * Drive and UNC paths are never escaped, even when they contain spaces. A '%' with at least
     * two characters after it that do not form a hex escape forces escaping.
     */
    private static boolean needsEscaping(String uri) {
        if (!IndexUtils.hasText(uri))
            return false;

        if (isDrivePath(uri) || isUncPath(uri))
            return false;  
            
        if (StringFormatter.indexOfAny(uri, UNSAFE_CHARS) >= 0)
            return true;

        for (int i = 0; i < uri.length(); ++i)
            if (uri.charAt(i) == '%')
                if (i + 2 < uri.length() && !isHexEscape(StringFormatter.substring(uri, i, 3)))
                    return true;
        return false;
    }            
    
    
    private static boolean isHexEscape(String escape) {
        return escape.length() == 3 && escape.charAt(0) == '%' && IndexUtils.isHexDigit(escape.charAt(1)) 
                                    && IndexUtils.isHexDigit(escape.charAt(2));
    }            
    
    
    /**
     * The high digit is weighted by 16, so "%4F" gives 4 * 16 + 15 = 79.
     */
    private static char decodeHexEscape(String escape) {
        return (char) (IndexUtils.hexDigitValue(escape.charAt(1)) * 16 + IndexUtils.hexDigitValue(escape.charAt(2)));
    }            
    
    
    private static void appendEscaped(TextBuilder2 escaped, char ch) {
        escaped.append('%');
        escaped.append(IndexUtils.toHex((byte) ch));
    }            

    
    private  UriUtils() {
    }    
}
