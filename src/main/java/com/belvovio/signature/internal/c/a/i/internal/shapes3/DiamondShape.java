/*
 * Draws a closed quadrilateral at the node origin from its two vectors, with every offset scaled
 * by 1.45.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes3;

import com.belvovio.signature.internal.stroke.PathConsumer;

/**
 * Draws a diamond shape on the path consumer
 *
 */
@SuppressWarnings("SuspiciousNameCombination")
public class DiamondShape extends AbstractSingleShape {
    @Override
    protected void drawSegment(PathConsumer gateway, float origX, float origY,
                               float ax, float ay, float bx, float by) {
        float scale = 1.45f;

        // The two start points sit on either side of the origin along the perpendicular of a; with
        // a=(1,0) and b=(-1,0) the corners are (±1.45, ±1.45), a square of side 2.9.
        float startLeftX = origX - scale * ay;
        float startLeftY = origY + scale * ax;
        float startRightX = origX + scale * ay;
        float startRightY = origY - scale * ax;

        gateway.moveTo(startLeftX + scale * ax, startLeftY + scale * ay);
        gateway.lineTo(startRightX + scale * ax, startRightY + scale * ay);
        gateway.lineTo(startRightX + scale * bx, startRightY + scale * by);
        gateway.lineTo(startLeftX + scale * bx, startLeftY + scale * by);
        gateway.close();
    }
}
