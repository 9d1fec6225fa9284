package com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate;

import com.belvovio.signature.internal.core.api.imaging.internal.arrays.ArrayConstants;

/**
 * Dash pattern for strokes.
 */
public class DashPattern {
    /**
     * The default is an empty array with phase 0, which in PostScript terms is a solid line.
     */
    private float[] dashArray;
    private float dashPhase;

    public DashPattern() {
        dashArray = ArrayConstants.EMPTY_FLOAT_ARRAY;
        dashPhase = 0;
    }

    /**
     * An array specifying the lengths of the alternating dashes and gaps in the pattern.
     */
    public final float[] getDashArray() {
        return dashArray;
    }

    /**
     * Stores the given reference without copying it, so later changes by the caller show through.
     */
    public final void setDashArray(float[] value) {
        dashArray = value;
    }

    /**
     * Specifies the starting point of pattern.
     */
    public final float getDashPhase() {
        return dashPhase;
    }

    public final void setDashPhase(float value) {
        dashPhase = value;
    }

    /**
     * Clones the array, so the copy never shares it with this pattern. A null array stays null.
     */
    public final DashPattern copy() {
        final DashPattern dp = new DashPattern();
        dp.dashArray = getDashArray() == null ? null : getDashArray().clone();
        dp.dashPhase = dashPhase;
        return dp;
    }
}
