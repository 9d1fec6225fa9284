/*
 * Draws a closed three-vertex path: the line end plus two corners pushed 2√3 along the right
 * vector's perpendicular, then spread by twice the right and left vectors.
 */
package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.drawing.shapes.PathSink;

public class HexagonEnd extends ShapeEndBase {
    private static final float sqrt3Scale = (float) (2 * Math.sqrt(3));

    @Override
    protected void drawEndPath(PathSink g, float lineEndX, float lineEndY, float rightX, float rightY, float leftX, float leftY) {
        final float sx = lineEndX, sy = lineEndY;
        // Example: end (0,0), right (1,0), left (-1,0) gives apex (0,-3.464) and corners
        // (2,-3.464), (-2,-3.464).
        float dx = lineEndX + sqrt3Scale * rightY;
        float dy = lineEndY - sqrt3Scale * rightX;

        g.moveTo(sx, sy);
        g.lineTo3(dx + 2 * rightX, dy + 2 * rightY);
        g.lineTo3(dx + 2 * leftX, dy + 2 * leftY);
        g.closePath3();
    }
}
