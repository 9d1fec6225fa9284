/*
 * String helpers for URI and file path references: resolving against a base, reading and adding
 * fragments, telling scheme, drive-letter and UNC forms apart, and percent-escaping. resolve and
 * resolveEscaped return a reference unchanged when isAbsolute accepts it; otherwise they join it
 * to the base with combinePath. escapeIfNeeded runs escape only when shouldEscape finds an invalid
 * character or a '%' that does not start a hex pair. All of this is plain string scanning.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class UriUtils {

    /**
     * '%' appears here but not in INVALID_CHAR_ARRAY. escape() encodes a '%' and shouldEscape
     * reacts to it only when it is not followed by two hex digits.
     */
    private static final String INVALID_CHARS = " <>{}|^[]`\"%";
    private static final char[] INVALID_CHAR_ARRAY = {' ', '<', '>', '{', '}', '|', '^', '[', ']', '`', '"'};

    /**
     * Both slash kinds count as separators, so backslash paths and URL-style paths split the same
     * way.
     */
    private static final char[] PATH_SEPARATORS = {'/', '\\'};

    public static String resolve(String baseUri, String uri) {
        if (isAbsolute(uri)) {
            return uri;
        }
        return combinePath(baseUri, uri);
    }

    public static String resolveEscaped(String baseUri, String uri) {
        // The unescaped form is returned even for absolute references, so the result of this
        // method is not re-escaped.
        String unescapedUri = unescape(uri);
        if (isAbsolute(unescapedUri)) {
            return unescapedUri;
        }
        return combinePath(baseUri, unescapedUri);
    }

    public static String getFragment(String uri) {
        // Only the first '#' splits: "a#b#c" gives "b#c", and no '#' gives an empty string.
        int fragmentIndex = StringHelper.indexOf(uri, '#');
        if (fragmentIndex < 0) {
            return StringHelper.EMPTY;
        }
        return StringHelper.substringFrom(uri, fragmentIndex + 1);
    }

    public static String appendFragment(String uri, String fragment) {
        String effectiveUri = uri == null ? StringHelper.EMPTY : uri;
        // A null or empty fragment adds no '#', and a null uri is treated as empty.
        if (CommonUtils.isNotNullOrEmpty(fragment)) {
            return StringHelper.concat(new String[]{effectiveUri, "#", fragment});
        }
        return effectiveUri;
    }

    public static boolean isAbsolute(String uri) {
        return hasScheme(uri) || isAbsolutePath(uri) || isUncPath(uri);
    }

    public static boolean hasScheme(String uri) {
        int colonIndex = StringHelper.indexOf(uri, ':');
        return colonIndex > 1;
    }

    public static boolean isRooted(String path) {
        return isAbsolutePath(path) || isUncPath(path);
    }

    public static boolean isAbsolutePath(String path) {
        // Null and empty count as absolute, so resolve(base, "") returns "" without touching the
        // base.
        if (StringHelper.isNullOrEmpty(path)) {
            return true;
        }
        // Needs a letter, a colon and a slash or backslash: "C:/x" passes, while "C:" is too
        // short.
        return path.length() > 2 && isAsciiLetter(path.charAt(0)) && path.charAt(1) == ':' &&
                (path.charAt(2) == '\\' || path.charAt(2) == '/');
    }

    public static boolean isUncPath(String path) {
        return StringHelper.startsWith(path, "\\\\");
    }

    public static boolean isCidUrl(String path) {
        return StringHelper.startsWith(path, "cid:");
    }

    private static boolean isAsciiLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static String combinePath(String basePath, String relativePath) {
        if (!CommonUtils.isNotNullOrEmpty(basePath)) {
            return relativePath;
        }

        String dirSeparator;
        // A single backslash anywhere in the base selects backslash. For example, C:\docs plus
        // a.png gives C:\docs\a.png.
        if (StringHelper.indexOfSubstring(basePath, "\\") != -1) {
            dirSeparator = "\\";
        } else {
            dirSeparator = "/";
        }

        if (StringHelper.endsWith(basePath, dirSeparator)) {
            return StringHelper.concat(new String[]{basePath, relativePath});
        }

        return StringHelper.concat(new String[]{basePath, dirSeparator, relativePath});
    }

    public static String getDirectory(String path) {
        int index = StringHelper.lastIndexOfAny(path, PATH_SEPARATORS);
        if (index < 0) {
            return ".";
        }
        // max(index, 1) keeps the root when the only separator is first: "/file" gives "/", and
        // "a/b/c.txt" gives "a/b".
        return StringHelper.substring(path, 0, MathHelper.max(index, 1));
    }

    public static boolean hasExtension(String path) {
        int dotIndex = StringHelper.lastIndexOf(path, '.');
        int sepIndex = StringHelper.lastIndexOfAny(path, PATH_SEPARATORS);
        int schemeIndex = StringHelper.indexOfSubstring(path, "://");
        return dotIndex > sepIndex && (schemeIndex < 0 || ((schemeIndex + 2) != sepIndex));
    }

    public static boolean containsFragment(String path) {
        return StringHelper.startsWith(path, "#");
    }

    public static String escapeIfNeeded(String uri) {
        return shouldEscape(uri) ? escape(uri) : uri;
    }

    public static String escape(String uri) {
        com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 sb = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
        for (int i = 0; i < uri.length(); i++) {
            char c = uri.charAt(i);
            // Characters from INVALID_CHARS are escaped, except a '%' whose next two characters
            // are hex digits. An existing "%20" stays as is, while the space in "a b" is encoded.
            if (needsEscape(c) && !(c == '%' && i + 2 < uri.length() && isEscapeSequence(StringHelper.substring(uri, i, 3)))) {
                appendEscaped(sb, c);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String unescape(String uri) {
        if (!CommonUtils.isNotNullOrEmpty(uri)) {
            return uri;
        }

        com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 unescaped = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
        int i = 0;
        while (i < uri.length()) {
            char c = uri.charAt(i);
            // Only a well-formed %XY is decoded; a stray '%' or "%zz" is copied literally.
            if (c == '%' && i + 2 < uri.length()) {
                String hex = StringHelper.substring(uri, i, 3);
                if (isEscapeSequence(hex)) {
                    unescaped.append(decodeEscape(hex));
                    i += 3;
                    continue;
                }
            }
            unescaped.append(c);
            i++;
        }
        return unescaped.toString();
    }

    private static boolean needsEscape(char c) {
        return StringHelper.indexOf(INVALID_CHARS, c) >= 0;
    }

    private static boolean shouldEscape(String uri) {
        if (!CommonUtils.isNotNullOrEmpty(uri)) {
            return false;
        }

        // Drive-letter and UNC paths are never escaped, whatever they contain.
        if (isAbsolutePath(uri) || isUncPath(uri)) {
            return false;
        }

        if ((StringHelper.indexOfAny(uri, INVALID_CHAR_ARRAY) >= 0)) {
            return true;
        }

        for (int i = 0; i < uri.length(); i++) {
            char c = uri.charAt(i);
            if (c == '%' && i + 2 < uri.length()) {
                String hex = StringHelper.substring(uri, i, 3);
                if (!isEscapeSequence(hex)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isEscapeSequence(String hex) {
        return hex.length() == 3 && hex.charAt(0) == '%' &&
                CommonUtils.isHexDigit(hex.charAt(1)) &&
                CommonUtils.isHexDigit(hex.charAt(2));
    }

    private static char decodeEscape(String hex) {
        // The value is the high digit times 16 plus the low digit: "%7E" gives 7 * 16 + 14 = 126,
        // which is '~'.
        return (char)(CommonUtils.hexDigitValue(hex.charAt(1)) * 16 +
                CommonUtils.hexDigitValue(hex.charAt(2)));
    }

    private static void appendEscaped(com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 sb, char c) {
        sb.append('%');
        // The byte cast keeps the low 8 bits, which loses nothing for the ASCII characters in
        // INVALID_CHARS.
        sb.append(CommonUtils.byteToHexChars((byte)c));
    }
}
