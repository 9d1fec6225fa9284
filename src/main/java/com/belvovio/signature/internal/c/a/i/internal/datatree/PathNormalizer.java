/*
 * Normalizes path strings so they start with the single-character rootPrefix. ensurePrefix and
 * normalizePath differ in what they return for empty input: the former yields defaultPath, the
 * latter only rootPrefix.
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.StringFormatter;

public final class PathNormalizer {
    public static final String rootPrefix = CharConverter.fromCharCode(0xFEFF);
    public static final String altPrefix = CharConverter.fromCharCode(0x3F3F);
    /**
     * rootPrefix followed by a carriage return; because it already starts with the prefix,
     * ensurePrefix returns it unchanged.
     */
    public static final String defaultPath = StringFormatter.concat(new String[] { rootPrefix, "\r" });

    // an empty path becomes the default path; the root prefix is prepended when missing
    public static String ensurePrefix(String path) {
        if (StringFormatter.isNullOrEmpty(path)) {
            path = defaultPath;
        }
        if (!StringFormatter.areEqual(CharConverter.charToString(path.charAt(0)), rootPrefix)) {
            // Only the first character is checked: "abc" becomes rootPrefix + "abc", while a path
            // that already starts with the prefix is left as is.
            path = StringFormatter.concat(new String[] { rootPrefix, path });
        }
        return path;
    }

    // a leading alternative prefix is stripped before the root prefix is ensured
    public static String normalizePath(String path) {
        if (StringFormatter.isNullOrEmpty(path)) {
            path = rootPrefix;
        }
        if (StringFormatter.areEqual(CharConverter.charToString(path.charAt(0)), altPrefix)) {
            path = StringFormatter.trimStart(path, StringFormatter.toCharArray(altPrefix));
        }
        // Trimming can empty the path, for example a path made of one altPrefix character, which
        // then becomes rootPrefix alone.
        if (StringFormatter.isNullOrEmpty(path) || !StringFormatter.areEqual(CharConverter.charToString(path.charAt(0)), rootPrefix)) {
            path = StringFormatter.concat(new String[] { rootPrefix, path });
        }
        return path;
    }

    private PathNormalizer() {
    }

}
