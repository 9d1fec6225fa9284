package com.belvovio.signature.internal.c.a.s.internal.common;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class UrlUtils {

    // fields
    private static final char[] invalidUrlChars = {' ', '<', '>', '{', '}', '|', '^', '[', ']', '`', '\"'};    
	private static final char[] pathSeparators = {'/', '\\'};

    /**
     * Determines whether is absolute path the specified Path.
     *
     * @param path The Path.
     * @return                <c>true</c> if is absolute path the specified Path; otherwise, <c>false</c>.
     */
    public static boolean isAbsolutePath(String path) {
        // A path counts as absolute when it starts with a drive letter or contains a double
        // backslash.
        return isWindowsPath(path) || isUncPath(path);
    }

    /**
     * Determines whether is windows path the specified Path.
     *
     * @param path The Path.
     * @return                <c>true</c> if is windows path the specified Path; otherwise, <c>false</c>.
     */
    public static boolean isWindowsPath(String path) {
        // Needs at least three chars: "C:\" and "c:/" match, but "C:" and "C:x" do not.
        return path.length() > 2 && isAsciiLetter(path.charAt(0)) && path.charAt(1) == ':' && (path.charAt(2) == '\\' || path.charAt(2) == '/');
    }

    /**
     * Determines whether is Unc path the specified Path.
     *
     * @param path The Path.
     * @return               <c>true</c> if is Unc path the specified Path; otherwise, <c>false</c>.
     */
    public static boolean isUncPath(String path) {
        // Matches a double backslash anywhere in the string, not only at the start.
        return StringHelper.contains(path, "\\\\");
    }

    private static boolean isAsciiLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * Combines the path.
     *
     * @param path  The path.
     * @param value The value.
     * @return              System.String
     */
    public static String combinePath(String path, String value)
    {
        if (!GeometryConverter.isNotEmpty(path))
            return value;

        // Uses a backslash when the path already contains one, otherwise a slash. For example,
        // ("a\b", "c") gives "a\b\c" and ("a/b", "c") gives "a/b/c". An empty path returns value
        // unchanged.
        String slash = (StringHelper.indexOf(path, "\\") != -1) ? "\\" : "/";
        if (!StringHelper.endsWith(path, slash))
            return StringHelper.concat(new String[] {path , slash , value});

        return StringHelper.concat(new String[] {path , value});
    }

    /**
     * Returns <c>true</c> if url has a fragment marker, <c>false</c> otherwise.
     *
     * @param s The s.
     * @return               System.Boolean
     */
    public static boolean hasFragment(String s) {
        return StringHelper.contains(s, "#");
    }

    /**
     * Encodes URL.
     *
     * @param url The URL.
     * @return             url escaped if it contains characters that need escaping, url otherwise.
     */
    public static String encodeUrl(String url) {
        // Drive-letter and double-backslash paths are never escaped.
        return needsEscaping(url) ? escapeUrl(url) : url;
    }

    public static String escapeUrl(String url) {
        TextBuilder2 result = new TextBuilder2();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // escape special chars
            if (isUnsafeChar(c) && !(c == '%' && i + 2 < url.length() && isEscapedSequence(StringHelper.substring(url, i, 3)))) {
                // A '%' is escaped too, unless it starts a valid escape sequence.
                appendPercentEncoded(result, c);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    private static boolean isUnsafeChar(char c) {
        // The same set as invalidUrlChars plus '%'.
        return StringHelper.indexOf(" <>{}|^[]`\"%", c) >= 0;
    }


    private static boolean needsEscaping(String url)  {
        if (!GeometryConverter.isNotEmpty(url))
            return false;

        if (isWindowsPath(url) || isUncPath(url))
            return false;

        if (StringHelper.indexOfAny(url, invalidUrlChars) >= 0)
            return true;

        for (int index = 0; index < url.length(); index++) {
            if (url.charAt(index) == '%') {
                // A '%' among the last two chars is not checked, so "a%2" does not by itself force
                // escaping.
                if (index + 2 < url.length()) {
                    String seq = StringHelper.substring(url, index, 3);
                    if (!isEscapedSequence(seq)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static boolean isEscapedSequence(String seq) {
        return seq.length() == 3 && seq.charAt(0) == '%' && GeometryConverter.isHexDigit(seq.charAt(1)) && GeometryConverter.isHexDigit(seq.charAt(2));
    }

    private static void appendPercentEncoded(TextBuilder2 result, char c) {
        result.append('%');
        // Only the low eight bits of the char are encoded.
        result.append(GeometryConverter.toHex((byte) (c)));
    }

}
