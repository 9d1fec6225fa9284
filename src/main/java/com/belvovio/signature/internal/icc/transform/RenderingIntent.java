/*
 * Names rendering intent values as ints and registers them, by field name, as a single-value enum
 * with EnumBase. The four intents run from 0 to 3, and Undefined is a separate value far outside
 * that range, so a range check of 0 to 3 excludes it.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class RenderingIntent extends EnumBase {

    public static final int Perceptual = 0;

    public static final int RelativeColorimetric = 1;

    public static final int Saturation = 2;

    public static final int AbsoluteColorimetric = 3;

    public static final int Undefined = 0x3F3F3F3F;

    static {
        register(new ValueEnumInfo(RenderingIntent.class, Integer.class) {
            {
                addValue("Perceptual", Perceptual);
                addValue("RelativeColorimetric", RelativeColorimetric);
                addValue("Saturation", Saturation);
                addValue("AbsoluteColorimetric", AbsoluteColorimetric);
                addValue("Undefined", Undefined);
            }
        });
    }

    private RenderingIntent() {
    }
}
