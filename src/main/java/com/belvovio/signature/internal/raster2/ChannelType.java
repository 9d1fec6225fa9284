/*
 * Integer constants naming the four colour channels, alpha 0 through blue 3, registered with
 * EnumBase in a static block so each value maps to its display name.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies the channel of the color.
 */
final class ChannelType extends EnumBase {
    public static final int ALPHA = 0;

    public static final int RED = 1;

    public static final int GREEN = 2;

    public static final int BLUE = 3;

    /**
     * The private constructor prevents instances; the values are used as plain ints.
     */
    private ChannelType() {
    }

    static {
        register(new ValueEnumInfo(ChannelType.class, Integer.class) {
            {
                addValue("Alpha", (long) ALPHA);
                addValue("Red", (long) RED);
                addValue("Green", (long) GREEN);
                addValue("Blue", (long) BLUE);
            }
        });
    }
}
