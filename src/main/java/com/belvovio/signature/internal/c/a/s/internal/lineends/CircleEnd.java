/*
 * Draws a closed circle of fixed radius centred on the line end, built from four cubic Bézier
 * quarter arcs; the side vectors passed in by ShapeEndBase are ignored, so the cap's shape does
 * not depend on line direction or reversal.
 */
package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.drawing.shapes.PathSink;

public class CircleEnd extends ShapeEndBase {
    private final float radius;

    public CircleEnd(float r) {
        radius = r;
    }

    @Override
    protected void drawEndPath(PathSink g, float lineEndX, float lineEndY, float rightX, float rightY, float leftX, float leftY) {
        // Standard cubic Bézier circle constant; with radius 2 the control offset is about 1.105.
        final float C43 = 0.5522848f;
        float offset = C43 * radius;
        float sx = lineEndX;
        float sy = lineEndY - radius;

        g.moveTo(sx, sy);
        g.curveTo3(sx + offset, sy, sx + radius, sy + radius - offset, sx + radius, sy + radius);
        g.curveTo3(sx + radius, sy + radius + offset, sx + offset, sy + 2 * radius, sx, sy + 2 * radius);
        g.curveTo3(sx - offset, sy + 2 * radius, sx - radius, sy + radius + offset, sx - radius, sy + radius);
        g.curveTo3(sx - radius, sy + radius - offset, sx - offset, sy, sx, sy);
        g.closePath3();
    }
}
