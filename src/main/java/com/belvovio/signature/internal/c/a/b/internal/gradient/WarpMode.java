package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies the warp function to use for warping between the source points and the destination points of the source
 * image.
 */
public final class WarpMode extends EnumBase {
    /**
     * Specifies perspective warping.
     */
    public static final int PERSPECTIVE = 0;

    /**
     * Specifies bilinear warping.
     */
    public static final int BILINEAR = 1;

    static {
        // The registered values must match PERSPECTIVE 0 and BILINEAR 1.
        EnumBase.register(new EnumBase.ValueEnumInfo(WarpMode.class,
                Integer.class) {
            {
                addValue("Perspective", 0L);
                addValue("Bilinear", 1L);
            }
        });
    }
}
