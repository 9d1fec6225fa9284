/*
 * Makes sure a path string begins with the one-character rootPrefix, which the static block builds
 * from a code point. For a null or empty path, ensureRooted falls back to defaultPath, which is
 * rootPrefix plus a carriage return. normalizePath falls back to the bare prefix and first drops a
 * leading trailingMarker.
 */
package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public final class PathNormalizer
{
    public static final String rootPrefix;
    public static final String trailingMarker;
    public static final String defaultPath;
    
    public static String ensureRooted(String path) {
        if (StringUtils.isNullOrEmpty(path)) {
            path = PathNormalizer.defaultPath;
        }
        if (!StringUtils.areEqual(CharHelper.charToString(path.charAt(0)), PathNormalizer.rootPrefix)) {
            path = StringUtils.concat(new String[] { PathNormalizer.rootPrefix, path });
        }
        return path;
    }
    
    public static String normalizePath(String path) {
        if (StringUtils.isNullOrEmpty(path)) {
            path = PathNormalizer.rootPrefix;
        }
        // The marker check comes before the prefix check, so a path that starts with the marker
        // loses it and then gains the prefix in its place.
        if (StringUtils.areEqual(CharHelper.charToString(path.charAt(0)), PathNormalizer.trailingMarker)) {
            path = StringUtils.substring(path, StringUtils.getLength(PathNormalizer.trailingMarker));
        }
        if (!StringUtils.areEqual(CharHelper.charToString(path.charAt(0)), PathNormalizer.rootPrefix)) {
            path = StringUtils.concat(new String[] { PathNormalizer.rootPrefix, path });
        }
        return path;
    }
    
    static {
        rootPrefix = CharHelper.fromUtf32(65279);
        trailingMarker = CharHelper.fromUtf32(16191);
        defaultPath = StringUtils.concat(new String[] { PathNormalizer.rootPrefix, "\r" });
    }
}
