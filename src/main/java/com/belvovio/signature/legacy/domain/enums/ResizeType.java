package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents a type of image resizing:
 *
 */

@Public
public final class ResizeType {

    /**
     * No resize will be done
     */
    public static final int None = 0;
    /**
     * Left top position to left top position
     */
    public static final int LeftTopToLeftTop = 1;
    /**
     * Right top position to right top position
     */
    public static final int RightTopToRightTop = 2;
    /**
     * Right bottom position to right bottom position
     */
    public static final int RightBottomToRightBottom = 3;
    /**
     * Left bottom position to left bottom position
     */
    public static final int LeftBottomToLeftBottom = 4;
    /**
     * Center position to center position
     */
    public static final int CenterToCenter = 5;
    /**
     * Lanczos Resample
     */
    public static final int LanczosResample = 6;

    /**
     * Nearest Neighbour Resample
     */
    public static final int NearestNeighbourResample = 7;

    /**
     * Adaptive Resample
     */
    public static final int AdaptiveResample = 8;

    /**
     * Never instantiated. Codes 1 to 5 are named for anchor positions and 6 to 8 for resampling
     * methods, yet all share one int range. None (0) is also what an int field left unset holds.
     */
    private ResizeType() {
    }
}
