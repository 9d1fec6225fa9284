/*
 * Builds a four-sided cap joining both cap offsets at the child start point and at that point
 * shifted by the parent offset turned a quarter turn.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

public class ParallelogramCap extends PairedCapBase {
    @Override
    protected void drawCap(PathSink path, float startX, float startY, float x, float y, float dx1, float dy1, float dx2, float dy2) {
        // Here startX/startY carry the parent offset and x/y the child start. An offset of (2, 0)
        // shifts the far edge by (0, 2).
        float tx1 = x - startY;
        float ty1 = y + startX;
        path.moveTo(x + dx1, y + dy1);
        path.lineTo2(tx1 + dx1, ty1 + dy1);
        path.lineTo2(tx1 + dx2, ty1 + dy2);
        path.lineTo2(x + dx2, y + dy2);
        path.closePath2();
    }
}
