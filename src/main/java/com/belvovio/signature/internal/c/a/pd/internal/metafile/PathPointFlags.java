/*
 * Declares flags describing points in a path, with a point type in the low bits and marker bits
 * above. Each flag is registered with EnumBase under a name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
final class PathPointFlags extends EnumBase {
    public static final int START = 0;
    public static final int LINE = 1;
    public static final int BEZIER = 3;
    /**
     * MASK covers the low three bits and so extracts the point type, while DASH_MODE, MARKER and
     * CLOSE_SUBPATH lie above it. For example, 131 & MASK is 3 (BEZIER) and 131 & CLOSE_SUBPATH is
     * non-zero.
     */
    public static final int MASK = 7;
    public static final int DASH_MODE = 16;
    public static final int MARKER = 32;
    public static final int CLOSE_SUBPATH = 128;
    /**
     * BEZIER3 has the same value as BEZIER, so two names are registered for the number 3.
     */
    public static final int BEZIER3 = 3;
    public static final int INVALID = -1;

    static {
        EnumBase.register(new EnumBase.EnumRegistration(PathPointFlags.class, Integer.class) {
            {
                add("Start", START);
                add("Line", LINE);
                add("Bezier", BEZIER);
                add("Mask", MASK);
                add("DashMode", DASH_MODE);
                add("Marker", MARKER);
                add("CloseSubpath", CLOSE_SUBPATH);
                add("Bezier3", BEZIER3);
                add("Invalid", INVALID);
            }
        });
    }

    private PathPointFlags() {
    }
}
