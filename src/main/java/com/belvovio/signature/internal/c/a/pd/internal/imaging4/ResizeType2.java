package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Type of the resizing algorithm
 * 
 */
public final class ResizeType2 extends EnumBase {
    /**
     * No resize.
     */
    public static final int NONE = 0;

    /**
     * Aligns the left top corners.
     */
    public static final int LEFT_TOP_TO_LEFT_TOP = 1;

    /**
     * Aligns the right top corners.
     */
    public static final int RIGHT_TOP_TO_RIGHT_TOP = 2;

    /**
     * Aligns the right bottom corners.
     */
    public static final int RIGHT_BOTTOM_TO_RIGHT_BOTTOM = 3;

    /**
     * Aligns the left bottom corners.
     */
    public static final int LEFT_BOTTOM_TO_LEFT_BOTTOM = 4;

    /**
     * Aligns the centers.
     */
    public static final int CENTER_TO_CENTER = 5;

    /**
     * Lanczos resample.
     */
    public static final int LANCZOS_RESAMPLE = 6;

    /**
     * Use nearest neighbour resampling.
     */
    public static final int NEAREST_NEIGHBOUR_RESAMPLE = 7;

    /**
     * Never instantiated; only the int constants are used.
     */
    private ResizeType2() {
    }

    static {
        // Registers the display name for each value. createResampler switches on these same
        // values, so renumbering changes which resampler is built.
        EnumBase.register(new EnumDefinition(ResizeType2.class, Integer.class) {
            {
                addConstant("None", NONE);
                addConstant("LeftTopToLeftTop", LEFT_TOP_TO_LEFT_TOP);
                addConstant("RightTopToRightTop", RIGHT_TOP_TO_RIGHT_TOP);
                addConstant("RightBottomToRightBottom", RIGHT_BOTTOM_TO_RIGHT_BOTTOM);
                addConstant("LeftBottomToLeftBottom", LEFT_BOTTOM_TO_LEFT_BOTTOM);
                addConstant("CenterToCenter", CENTER_TO_CENTER);
                addConstant("LanczosResample", LANCZOS_RESAMPLE);
                addConstant("NearestNeighbourResample", NEAREST_NEIGHBOUR_RESAMPLE);
            }
        });
    }
}
