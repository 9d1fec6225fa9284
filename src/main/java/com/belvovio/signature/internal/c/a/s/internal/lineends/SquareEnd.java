/*
 * Draws a closed four-corner box around the line end; each corner is offset by 1.45 times the
 * right or left vector plus 1.45 times the right vector's perpendicular.
 */
package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.drawing.shapes.PathSink;

public class SquareEnd extends ShapeEndBase {
    @Override
    protected void drawEndPath(PathSink g, float lineEndX, float lineEndY, float rightX, float rightY, float leftX, float leftY) {
        final float delta = 1.45f;
        // Example: end (0,0), right (1,0), left (-1,0) yields corners (1.45,1.45), (1.45,-1.45),
        // (-1.45,-1.45), (-1.45,1.45), a square of side 2.9.
        float lx = lineEndX - delta * rightY;
        float ly = lineEndY + delta * rightX;
        float rx = lineEndX + delta * rightY;
        float ry = lineEndY - delta * rightX;

        g.moveTo(lx + delta * rightX, ly + delta * rightY);
        g.lineTo3(rx + delta * rightX, ry + delta * rightY);
        g.lineTo3(rx + delta * leftX, ry + delta * leftY);
        g.lineTo3(lx + delta * leftX, ly + delta * leftY);
        g.closePath3();
    }
}
