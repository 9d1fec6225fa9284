/*
 * Draws a closed triangle at the line end from the right point, the point a quarter-turn from the
 * right vector, and the left point; right (1,0), left (-1,0) give (1,0), (0,1), (-1,0).
 */
package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.drawing.shapes.PathSink;

public class TriangleEnd extends ShapeEndBase {
    @Override
    protected void drawEndPath(PathSink g, float lineEndX, float lineEndY, float rightX, float rightY, float leftX, float leftY) {
        g.moveTo(lineEndX + rightX, lineEndY + rightY);
        g.lineTo3(lineEndX - rightY, lineEndY + rightX);
        g.lineTo3(lineEndX + leftX, lineEndY + leftY);
        g.closePath3();
    }
}
