/*
 * Draws a triangle with its apex on the margin's start point. Its base corners are the doubled
 * offsets, moved out by (dy1, -dx1) scaled by the constant, which holds 2·√3, about 3.464.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

public class WedgeCap extends CapBase {
    private static final float SQRT3 = (float) (2 * Math.sqrt(3));

    @Override
    protected void drawCap(PathSink path, float x, float y, float dx1, float dy1, float dx2, float dy2) {
        float sx1 = x;
        float sy1 = y;
        float sx2 = x + SQRT3 * dy1;
        float sy2 = y - SQRT3 * dx1;

        path.moveTo(sx1, sy1);
        path.lineTo2(sx2 + 2 * dx1, sy2 + 2 * dy1);
        path.lineTo2(sx2 + 2 * dx2, sy2 + 2 * dy2);
        path.closePath2();
    }
}
