/*
 * Maps a pen's dash style to a dash array in line-width units, which PenApplier later scales.
 * Styles 1 to 4 return fixed on/off sequences, and any other style returns the pen's own pattern.
 */
package com.belvovio.signature.internal.c.a.i.internal.canvaspen;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing.color.Pen2;

public final class DashPatterns {
    private static final float[] SHORT_DASH = {3, 2};
    private static final float[] DOT_DASH = {1, 2};
    private static final float[] LONG_DASH_DOT = {5, 2, 1, 2};
    private static final float[] LONG_DASH_DOUBLE_DOT = {5, 2, 1, 2, 1, 2};

    public static float[] getDashArray(Pen2 pen) {
        if (pen == null) {
            throw new ArgumentNullException("pen");
        }

        // The constant arrays returned here are shared, so callers must not modify them.
        // PenApplier copies them into a new array when it scales them.
        switch (pen.getDashStyle()) {
            case 1:
                return SHORT_DASH;
            case 2:
                return DOT_DASH;
            case 3:
                return LONG_DASH_DOT;
            case 4:
                return LONG_DASH_DOUBLE_DOT;
            default:
                return pen.getDashPattern();
        }
    }

    private DashPatterns() {
    }
}
