/*
 * Draws a square box centred on the margin's start point from the two offsets and the first
 * offset's quarter turns, all scaled by 1.45.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

public class SquareCap extends CapBase {
    @Override
    protected void drawCap(PathSink path, float x, float y, float dx1, float dy1, float dx2, float dy2) {
        float c = 1.45f;
        // Example at (0, 0) with offsets (1, 0) and (-1, 0): the corners are (1.45, 1.45), (1.45,
        // -1.45), (-1.45, -1.45) and (-1.45, 1.45), a square of side 2.9.
        float x1 = x - c * dy1;
        float y1 = y + c * dx1;
        float x2 = x + c * dy1;
        float y2 = y - c * dx1;
        path.moveTo(x1 + c * dx1, y1 + c * dy1);
        path.lineTo2(x2 + c * dx1, y2 + c * dy1);
        path.lineTo2(x2 + c * dx2, y2 + c * dy2);
        path.lineTo2(x1 + c * dx2, y1 + c * dy2);
        path.closePath2();
    }
}
