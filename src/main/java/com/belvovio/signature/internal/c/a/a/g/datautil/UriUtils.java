/*
 * String helpers for joining path segments and spotting a URI fragment marker.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.PathUtils;

public final class UriUtils {
    /**
     * Characters that are not valid in a uri
     */
    private static final char[] invalidUriChars = {
            ' ', '<', '>', '{', '}', '|', '^', '[', ']', '`', '"'
    };

    private static final char[] pathSeparators = {
            '/',
            '\\'};

    public static String combinePath(String... paths) {
        // Joins the segments with PathUtils.separatorChar, turned into a one-character string as
        // the separator.
        return StringUtils.join(StringUtils.repeatChar(PathUtils.separatorChar, 1), paths);
    }

    public static boolean hasFragment(String currentDir) {
        // True when the text contains '#' anywhere.
        return StringUtils.contains(currentDir, "#");
    }
}
