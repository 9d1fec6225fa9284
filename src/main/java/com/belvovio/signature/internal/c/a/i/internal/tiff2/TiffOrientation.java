package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Indicates the orientation of the TIFF data with respect to the rows and columns.
 */
public final class TiffOrientation extends Enum {

    /** Row 0 is the top, and column 0 is the left-hand side */
    public static final int TOP_LEFT = 1;
    /** Row 0 is the top, and column 0 is the right-hand side. */
    public static final int TOP_RIGHT = 2;
    /** Row 0 is the bottom, and column 0 is the right-hand side. */
    public static final int BOTTOM_RIGHT = 3;
    /** Row 0 is the bottom, and column 0 is the left-hand side. */
    public static final int BOTTOM_LEFT = 4;
    /** Row 0 is the left-hand side, and column 0 is the top. */
    public static final int LEFT_TOP = 5;
    /** Row 0 is the right-hand side, and column 0 is the top. */
    public static final int RIGHT_TOP = 6;
    /** Row 0 is the right-hand side, and column 0 is the bottom. */
    public static final int RIGHT_BOTTOM = 7;
    /** Row 0 is the left-hand side, and column 0 is the bottom. */
    public static final int LEFT_BOTTOM = 8;

    static {
        // The values 1 to 8 are those of the TIFF Orientation field, and there is no 0. For 5 to
        // 8, rows run along the left or right side, so width and height swap when the data are
        // shown upright.
        Enum.register(new SimpleEnum(TiffOrientation.class, Integer.class) {
            {
                // TOP_LEFT, 1, is the layout where stored order already matches display order.
                addConstant("TopLeft", TOP_LEFT);
                addConstant("TopRight", TOP_RIGHT);
                addConstant("BottomRight", BOTTOM_RIGHT);
                addConstant("BottomLeft", BOTTOM_LEFT);
                addConstant("LeftTop", LEFT_TOP);
                addConstant("RightTop", RIGHT_TOP);
                addConstant("RightBottom", RIGHT_BOTTOM);
                addConstant("LeftBottom", LEFT_BOTTOM);
            }
        });
    }

    /**
     * This class cannot be instantiated.
     **/
    private TiffOrientation() {
    }
}
