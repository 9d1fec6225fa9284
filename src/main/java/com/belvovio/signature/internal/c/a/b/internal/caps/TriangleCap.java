/*
 * Draws a triangle from the first offset, through that offset turned a quarter turn (-dy1, dx1),
 * to the second offset, all relative to the start point.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

public class TriangleCap extends CapBase {
    @Override
    protected void drawCap(PathSink path, float x, float y, float dx1, float dy1, float dx2, float dy2) {
        path.moveTo(x + dx1, y + dy1);
        path.lineTo2(x - dy1, y + dx1);
        path.lineTo2(x + dx2, y + dy2);
        path.closePath2();
    }
}
