/*
 * Draws a closed half-round cap from the right point, through the point a quarter-turn from the
 * right vector, to the left point, using two cubic Béziers with the standard circle constant and a
 * straight closing chord.
 */
package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.drawing.shapes.PathSink;

public class OvalEnd extends ShapeEndBase {
    @Override
    protected void drawEndPath(PathSink target, float lineEndX, float lineEndY, float rightX, float rightY, float leftX, float leftY) {
        final float C43 = 0.5522848f;
        target.moveTo(lineEndX + rightX, lineEndY + rightY);
        // Example: end (0,0), right (1,0), left (-1,0) gives arcs (1,0) to (0,1) to (-1,0), with
        // control points 0.552 from each endpoint.
        target.curveTo3(
                lineEndX + rightX - C43 * rightY,
                lineEndY + rightY + C43 * rightX,
                lineEndX - rightY + C43 * rightX,
                lineEndY + rightX + C43 * rightY,
                lineEndX - rightY, lineEndY + rightX);
        target.curveTo3(
                lineEndX + leftY + C43 * leftX,
                lineEndY - leftX + C43 * leftY,
                lineEndX + leftX + C43 * leftY,
                lineEndY + leftY - C43 * leftX,
                lineEndX + leftX, lineEndY + leftY);
        target.closePath3();
    }
}
