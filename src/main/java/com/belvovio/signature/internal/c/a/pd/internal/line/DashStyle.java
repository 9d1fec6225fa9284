/*
 * Applies one of the preset dash styles, chosen by an integer index, to a StrokeStyle. The index
 * values 0 to 10 line up with the DashType constants. Indexes 1 to 6 install a fixed dash and gap
 * array, while 0 and 7 to 10 set a dash type code instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.line;

import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;

public class DashStyle extends LineStyle {
    // Dash and gap lengths for the patterned dash types.
    private static final float[] DASH_DOT = { 4, 3, 1, 3 };
    private static final float[] DASH = { 4, 3 };
    private static final float[] DOT = { 1, 3 };
    private static final float[] LARGE_DASH_DOT_DOT = { 8, 3, 1, 3, 1, 3 };
    private static final float[] LARGE_DASH_DOT = { 8, 3, 1, 3 };
    private static final float[] LARGE_DASH = { 8, 3 };

    /**
     * Defaults to 0, the solid case; values outside 0 to 10 are stored without complaint but make
     * apply throw.
     */
    private int dashIndex = 0;

    public int getDashIndex() {
        return dashIndex;
    }

    public void setDashIndex(int value) {
        this.dashIndex = value;
    }

    @Override
    public void apply(StrokeStyle strokeStyle) {
        // For example, index 5 passes {8,3,1,3} to setDashPattern: a dash of 8, a gap of 3, a dot
        // of 1 and a gap of 3.
        switch (getDashIndex()) {
            case 0:
                strokeStyle.setDashType(0);
                break;
            case 1:
                strokeStyle.setDashPattern(DASH);
                break;
            case 2:
                strokeStyle.setDashPattern(DASH_DOT);
                break;
            case 3:
                strokeStyle.setDashPattern(DOT);
                break;
            case 4:
                strokeStyle.setDashPattern(LARGE_DASH);
                break;
            case 5:
                strokeStyle.setDashPattern(LARGE_DASH_DOT);
                break;
            case 6:
                strokeStyle.setDashPattern(LARGE_DASH_DOT_DOT);
                break;
            case 7:
                strokeStyle.setDashType(1);
                break;
            case 8:
                strokeStyle.setDashType(3);
                break;
            case 9:
                strokeStyle.setDashType(4);
                break;
            case 10:
                strokeStyle.setDashType(2);
                break;
            // Any other index throws ArgumentOutOfRangeException, so a bad index surfaces when the
            // stroke is built, not when it is set.
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    @Override
    public LineStyle copy() {
        DashStyle result = new DashStyle();
        // The index is the only instance state, so copying it makes a complete copy; the pattern
        // arrays are static and shared.
        result.setDashIndex(this.getDashIndex());
        return result;
    }
}
