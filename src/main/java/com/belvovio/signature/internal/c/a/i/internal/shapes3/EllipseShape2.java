/*
 * Draws a closed half-ellipse cap at the node origin from two cubic curves, using the same
 * formulas as EllipseOutline but with the vector order set by AbstractSingleShape.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes3;

import com.belvovio.signature.internal.stroke.PathConsumer;

/**
 * A shape of ellipse on the path consumer
 *
 */
public class EllipseShape2 extends AbstractSingleShape {
    private static final float CIRCLE_KAPPA = 0.5522848f;

    @Override
    protected void drawSegment(PathConsumer gateway, float origX, float origY,
                               float ax, float ay, float bx, float by) {
        // The first curve ends at origin plus a turned a quarter turn, (-ay, ax), and the second
        // curve ends at origin + b.
        gateway.moveTo(origX + ax, origY + ay);
        gateway.curveTo(origX + ax - CIRCLE_KAPPA * ay, origY + ay + CIRCLE_KAPPA * ax,
            origX - ay + CIRCLE_KAPPA * ax, origY + ax + CIRCLE_KAPPA * ay,
            origX - ay, origY + ax);
        gateway.curveTo(origX + by + CIRCLE_KAPPA * bx, origY - bx + CIRCLE_KAPPA * by,
            origX + bx + CIRCLE_KAPPA * by, origY + by - CIRCLE_KAPPA * bx,
            origX + bx, origY + by);
        gateway.close();
    }
}
