/*
 * Draws a closed circle of the given radius centred on the node origin, made of four
 * quarter-circle cubic curves. The shape does not use the node's vectors, so the cap looks the
 * same in both directions.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes3;

import com.belvovio.signature.internal.stroke.PathConsumer;

/**
 * Draws a rounded corner on the given path consumer
 *
 */
public class RoundedCornerShape extends AbstractSingleShape {
    private static final float CIRCLE_KAPPA = 0.5522848f;
    /**
     * The factory passes the full pen width here, so the circle's diameter is twice the pen width.
     */
    private final float radius;

    public RoundedCornerShape(float radius) {
        this.radius = radius;
    }

    @Override
    protected void drawSegment(PathConsumer gateway,
                               float origX, float origY,
                               float ax, float ay, float bx, float by) {
        // Each curve's handles are radius times kappa long; with radius 4 they are about 2.209
        // long.
        float kappaRadius = radius * CIRCLE_KAPPA;

        float startX = origX;
        // Starts at the top point, one radius above the origin, then runs through the right,
        // bottom and left points and back.
        float startY = origY - radius;

        gateway.moveTo(startX, startY);
        gateway.curveTo(startX + kappaRadius, startY,
            startX + radius, startY + radius - kappaRadius,
            startX + radius, startY + radius);
        gateway.curveTo(startX + radius, startY + radius + kappaRadius,
            startX + kappaRadius, startY + 2 * radius,
            startX, startY + 2 * radius);
        gateway.curveTo(startX - kappaRadius, startY + 2 * radius,
            startX - radius, startY + radius + kappaRadius,
            startX - radius, startY + radius);
        gateway.curveTo(startX - radius, startY + radius - kappaRadius,
            startX - kappaRadius, startY,
            startX, startY);
        gateway.close();
    }
}
