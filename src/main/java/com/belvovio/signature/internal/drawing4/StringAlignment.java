/*
 * Defines integer constants for near, center and far alignment, and registers the names Near,
 * Center and Far with EnumBase using the same values.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class StringAlignment
extends EnumBase {
    public static final int NEAR = 0;
    public static final int CENTER = 1;
    public static final int FAR = 2;

    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(StringAlignment.class, Integer.class){

            {
                this.addValue("Near", 0L);
                this.addValue("Center", 1L);
                this.addValue("Far", 2L);
            }
        });
    }
}
