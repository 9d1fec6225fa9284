/*
 * Integer codes for the four CMYK channels, from cyan at 0 through black at 3, plus LAST at 4,
 * which equals the number of channels. The static block registers each value with EnumBase under a
 * name, so names and numbers map to each other.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ColorChannel extends EnumBase {

    private ColorChannel() {
    }

    public static final int CYAN = 0;

    public static final int MAGENTA = 1;

    public static final int YELLOW = 2;

    public static final int BLACK = 3;

    public static final int LAST = 4;

    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(ColorChannel.class, Integer.class) {
            {
                addConstant("ColorChannelC", 0L);
                addConstant("ColorChannelM", 1L);
                addConstant("ColorChannelY", 2L);
                addConstant("ColorChannelK", 3L);
                addConstant("ColorChannelLast", 4L);
            }
        });
    }
}
