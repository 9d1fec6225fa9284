package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Represents the coordinate space of a Graphics object.
 */
public final class CoordinateSpace extends EnumBase {
    /**
     * Specifies the world coordinate space.
     */
    public static final int WORLD = 0;

    /**
     * Specifies the page coordinate space.
     */
    public static final int PAGE = 1;

    /**
     * Specifies the device coordinate space.
     */
    public static final int DEVICE = 2;

    static {
        // The registered values must match WORLD 0, PAGE 1 and DEVICE 2.
        EnumBase.register(new EnumBase.ValueEnumInfo(CoordinateSpace.class,
                Integer.class) {
            {
                addValue("World", 0L);
                addValue("Page", 1L);
                addValue("Device", 2L);
            }
        });
    }
}
