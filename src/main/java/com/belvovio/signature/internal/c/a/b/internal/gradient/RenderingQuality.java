/*
 * Integer rendering-quality codes registered by name with EnumBase; the constants are declared by
 * name, not value: Default 0, HighSpeed 1, HighQuality 2, None 3, Half 4, and Invalid -1 below the
 * range.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class RenderingQuality extends EnumBase {

    public static final int DEFAULT = 0;
    public static final int HALF = 4;
    public static final int HIGH_QUALITY = 2;
    public static final int HIGH_SPEED = 1;
    public static final int INVALID = -1;
    public static final int NONE = 3;

    static {
        EnumBase.register(new ValueEnumInfo(RenderingQuality.class, Integer.class) {
            {
                addValue("Default", 0L);
                addValue("Half", 4L);
                addValue("HighQuality", 2L);
                addValue("HighSpeed", 1L);
                addValue("Invalid", -1L);
                addValue("None", 3L);
            }
        });
    }
}
