/*
 * Handles paths and URIs as plain strings. It tests whether a reference is absolute, joins
 * relative ones onto a base, splits and appends '#' parts, and percent-encodes or decodes text.
 * combine and combineDecoded rely on isAbsolute and resolveRelative, and encodeIfNeeded lets
 * needsEncoding decide before encodeUri runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * URI参数处理类（处理输入与输出路径，以及合并路径等工具类）
 */
public class UriHelper {

    /**
     * Unlike UNSAFE_CHARS, this set also holds '%', so encodeUri escapes every '%' that does not start a valid escape.
     */
    private static final String UNSAFE_CHARS_STRING = " <>{}|^[]`\"%";
    private static final char[] UNSAFE_CHARS = new char[] {' ', '<', '>', '{', '}', '|', '^', '[', ']', '`', '"'};
    private static final char[] SEPARATORS = new char[] {'/', '\\'};

    /**
     * An absolute reference (scheme, drive or UNC) replaces the base outright; others are appended
     * by resolveRelative.
     */
    public static String combine(String basePath, String relativePath) {
        return isAbsolute(relativePath)
            ? relativePath
            : resolveRelative(basePath, relativePath);
    }

    /**
     * Decoding comes first, so escapes such as %20 are already plain characters when absoluteness
     * is tested and the path is joined.
     */
    public static String combineDecoded(String basePath, String encodedRelativePath) {
        // decode then combine
        String decoded = decodeUri(encodedRelativePath);
        return isAbsolute(decoded)
            ? decoded
            : resolveRelative(basePath, decoded);
    }

    public static String removeFragment(String uri) {
        int idx = StringHelper.indexOfChar(uri, '#');
        if (idx < 0) {
            return uri;
        }

        return StringHelper.substring(uri, 0, idx);
    }

    /**
     * Returns what follows the first '#', so "a.html#p2" gives "p2"; without a '#' the result is
     * empty.
     */
    public static String getFileName(String uri) {
        int idx = StringHelper.indexOfChar(uri, '#');
        if (idx < 0) {
            return StringHelper.EMPTY;
        }

        return StringHelper.substringFrom(uri, idx + 1);
    }

    /**
     * A null uri becomes empty, and '#' plus the name is added only when the name is non-empty,
     * mirroring getFileName.
     */
    public static String appendFragment(String uri, String fileName) {
        if (uri == null) {
            uri = StringHelper.EMPTY;
        }

        if (BitTest.isNotEmpty(fileName)) {
            return StringHelper.concat(new String[] {uri, "#", fileName});
        }

        return uri;
    }

    public static boolean isAbsolute(String path) {
        return hasScheme(path) || isDriveRooted(path) || isUncPath(path);
    }

    public static boolean hasScheme(String path) {
        return StringHelper.indexOfChar(path, ':') > 1;
    }

    public static boolean isUncOrDrive(String path) {
        return isDriveRooted(path) || isUncPath(path);
    }

    /**
     * Null or empty counts as rooted. Otherwise a letter, a colon and a slash must open a path
     * longer than two chars, so "C:/x" passes and "C:" fails.
     */
    public static boolean isDriveRooted(String path) {
        if (StringHelper.isNullOrEmpty(path)) {
            return true;
        }

        return path.length() > 2
            && isAsciiLetter(path.charAt(0))
            && path.charAt(1) == ':'
            && (path.charAt(2) == '\\' || path.charAt(2) == '/');
    }

    public static boolean isUncPath(String path) {
        return StringHelper.startsWith(path, "\\\\");
    }

    public static boolean isCidUri(String path) {
        return StringHelper.startsWith(path, "cid:");
    }

    private static boolean isAsciiLetter(char ch) {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }

    /**
     * Uses a backslash when the base already contains one, else '/', and adds it only if the base
     * does not already end with it. "C:\docs" plus "a.png" gives "C:\docs\a.png", and an empty
     * base returns child unchanged.
     */
    public static String resolveRelative(String basePath, String child) {
        if (!BitTest.isNotEmpty(basePath)) {
            return child;
        }

        String separator = StringHelper.indexOf(basePath, "\\") != -1 ? "\\" : "/";
        if (StringHelper.endsWith(basePath, separator)) {
            return StringHelper.concat(new String[] {basePath, child});
        }

        return StringHelper.concat(new String[] {basePath, separator, child});
    }

    public static String joinPaths(String... paths) {
        return StringHelper.join(StringHelper.repeat(PathHelper.directorySeparatorChar, 1), paths);
    }

    /**
     * Cuts at the last '/' or '\', keeping at least one char, so "/a" gives "/" rather than empty.
     * "a/b/c.txt" gives "a/b", and a path with no separator yields ".".
     */
    public static String getDirectoryName(String path) {
        int idx = StringHelper.lastIndexOfAny(path, SEPARATORS);
        if (idx < 0) {
            return ".";
        }

        return StringHelper.substring(path, 0, MathHelper.max(idx, 1));
    }

    public static boolean hasExtension(String path) {
        int dotIndex = StringHelper.lastIndexOfChar(path, '.');
        int slashIndex = StringHelper.lastIndexOfAny(path, SEPARATORS);
        int schemeIndex = StringHelper.indexOf(path, "://");
        return dotIndex > slashIndex && (schemeIndex < 0 || schemeIndex + 2 != slashIndex);
    }

    public static boolean hasFragment(String path) {
        return StringHelper.startsWith(path, "#");
    }

    public static String encodeIfNeeded(String value) {
        return needsEncoding(value) ? encodeUri(value) : value;
    }

    /**
     * Escapes each unsafe char as '%' plus BitTest.toHex of its low byte. A '%' that starts a
     * valid two-hex-digit escape is copied as is, so existing escapes are not doubled.
     */
    public static String encodeUri(String input) {
        TextBuilder2 builder = new TextBuilder2();
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (isUnsafeChar(ch) && !(ch == '%' && i + 2 < input.length() && isEncodedTriplet(StringHelper.substring(input, i, 3)))) {
                appendEscaped(builder, ch);
            } else {
                builder.append(ch);
            }
        }
        return builder.toString();
    }

    /**
     * Works in a single pass: each valid %XX becomes one char from its two hex digits, so "%41"
     * gives 4*16+1 = 65. Invalid or truncated '%' sequences stay literal, and decoded text is not
     * rescanned.
     */
    public static String decodeUri(String input) {
        if (!BitTest.isNotEmpty(input)) {
            return input;
        }

        TextBuilder2 builder = new TextBuilder2();
        for (int i = 0; i < input.length();) {
            char ch = input.charAt(i);
            if (ch == '%' && i + 2 < input.length()) {
                String code = StringHelper.substring(input, i, 3);
                if (isEncodedTriplet(code)) {
                    builder.append(decodeHexTriplet(code));
                    i += 3;
                    continue;
                }
            }
            builder.append(ch);
            i++;
        }

        return builder.toString();
    }

    private static boolean isUnsafeChar(char ch) {
        return StringHelper.indexOfChar(UNSAFE_CHARS_STRING, ch) >= 0;
    }

    /**
     * Drive and UNC paths never need encoding. Otherwise any unsafe char, or a '%' whose next two
     * chars are not hex digits, calls for it.
     */
    private static boolean needsEncoding(String input) {
        if (!BitTest.isNotEmpty(input)) {
            return false;
        }

        if (isDriveRooted(input) || isUncPath(input)) {
            return false;
        }

        if (StringHelper.indexOfAny(input, UNSAFE_CHARS) >= 0) {
            return true;
        }

        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '%' && i + 2 < input.length() && !isEncodedTriplet(StringHelper.substring(input, i, 3))) {
                return true;
            }
        }

        return false;
    }

    private static boolean isEncodedTriplet(String value) {
        return value.length() == 3
            && value.charAt(0) == '%'
            && BitTest.isHexDigit(value.charAt(1))
            && BitTest.isHexDigit(value.charAt(2));
    }

    private static char decodeHexTriplet(String value) {
        return (char) (BitTest.hexValue(value.charAt(1)) * 16 + BitTest.hexValue(value.charAt(2)));
    }

    private static void appendEscaped(TextBuilder2 builder, char ch) {
        builder.append('%');
        builder.append(BitTest.toHex((byte) ch));
    }
}
