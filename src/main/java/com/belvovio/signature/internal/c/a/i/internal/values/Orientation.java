/*
 * Defines the eight image orientation codes 1 to 8 by where the origin sits, and registers each
 * under a camel-case name with Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Orientation.
 */
public final class Orientation extends Enum {
    /**
     * Origin = top-left corner.
     */
    public static final int TOP_LEFT = 1;

    /**
     * Origin = top-right corner.
     */
    public static final int TOP_RIGHT = 2;

    /**
     * Origin = bottom-right corner.
     */
    public static final int BOTTOM_RIGHT = 3;

    /**
     * Origin = bottom-left corner.
     */
    public static final int BOTTOM_LEFT = 4;

    /**
     * Origin = left-top.
     */
    public static final int LEFT_TOP = 5;

    /**
     * Origin = right-top.
     */
    public static final int RIGHT_TOP = 6;

    /**
     * Origin = right-bottom.
     */
    public static final int RIGHT_BOTTOM = 7;

    /**
     * Origin = left-bottom.
     */
    public static final int LEFT_BOTTOM = 8;

    static {
        // Codes 1 to 4 name a top or bottom edge first, and codes 5 to 8 name a left or right edge
        // first. There is no code 0.
        register(new SimpleEnum(Orientation.class, Integer.class) {
            {
                addConstant("TopLeft", 1L);
                addConstant("TopRight", 2L);
                addConstant("BottomRight", 3L);
                addConstant("BottomLeft", 4L);
                addConstant("LeftTop", 5L);
                addConstant("RightTop", 6L);
                addConstant("RightBottom", 7L);
                addConstant("LeftBottom", 8L);
            }
        });
    }

    /**
     * Private, so no instance can be created outside the class.
     */
    private Orientation() {
    }
}
