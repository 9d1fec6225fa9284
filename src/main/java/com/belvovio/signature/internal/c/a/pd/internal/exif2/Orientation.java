/*
 * Declares the image orientation codes 1 through 8 as int constants and, when the class is
 * initialized, registers a binding that names each code by the edges it lists, such as "TopLeft"
 * for 1 and "LeftBottom" for 8. No constant has the value 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The orientation of the image.
 */
public final class Orientation extends EnumBase {
    /**
     * Top-left.
     */
    public static final int TOP_LEFT = 1;

    /**
     * Top-right.
     */
    public static final int TOP_RIGHT = 2;

    /**
     * Bottom-right.
     */
    public static final int BOTTOM_RIGHT = 3;

    /**
     * Bottom-left.
     */
    public static final int BOTTOM_LEFT = 4;

    /**
     * Left-top.
     */
    public static final int LEFT_TOP = 5;

    /**
     * Right-top.
     */
    public static final int RIGHT_TOP = 6;

    /**
     * Right-bottom.
     */
    public static final int RIGHT_BOTTOM = 7;

    /**
     * Left-bottom.
     */
    public static final int LEFT_BOTTOM = 8;

    static {
        EnumBase.register(new Registry());
    }

    private Orientation() {
    }

    /**
     * Binds the eight codes in ascending order with Integer as the value type. The first four
     * names begin with a vertical edge (Top or Bottom), the last four with a horizontal edge (Left
     * or Right).
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(Orientation.class, Integer.class);

            // Each int code is widened to long for addConstant. For example, RIGHT_TOP becomes 6L
            // under the string "RightTop".
            addConstant("TopLeft", (long) TOP_LEFT);
            addConstant("TopRight", (long) TOP_RIGHT);
            addConstant("BottomRight", (long) BOTTOM_RIGHT);
            addConstant("BottomLeft", (long) BOTTOM_LEFT);
            addConstant("LeftTop", (long) LEFT_TOP);
            addConstant("RightTop", (long) RIGHT_TOP);
            addConstant("RightBottom", (long) RIGHT_BOTTOM);
            addConstant("LeftBottom", (long) LEFT_BOTTOM);
        }
    }
}
