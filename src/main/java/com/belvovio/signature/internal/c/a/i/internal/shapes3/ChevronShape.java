/*
 * Draws a closed triangle with one corner at the node origin. Its other two corners are offset by
 * 2a and 2b from a point pushed 2·√3 units out along the perpendicular (ay, -ax).
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes3;

import com.belvovio.signature.internal.stroke.PathConsumer;

/**
 * A triangle shape on the path consumer
 *
 */
@SuppressWarnings("SuspiciousNameCombination")
public class ChevronShape extends AbstractSingleShape {
    private static final float SQRT3_DOUBLE = (float) (2.0 * Math.sqrt(3.0));

    @Override
    protected void drawSegment(PathConsumer gateway,
                               float origX, float origY,
                               float ax, float ay,
                               float bx, float by) {
        // With a=(1,0), b=(-1,0) and the origin at (0,0), the head is (0, -3.464) and the far
        // corners are (2, -3.464) and (-2, -3.464).
        float headX = origX + SQRT3_DOUBLE * ay;
        float headY = origY - SQRT3_DOUBLE * ax;

        gateway.moveTo(origX, origY);
        gateway.lineTo(headX + 2 * ax, headY + 2 * ay);
        gateway.lineTo(headX + 2 * bx, headY + 2 * by);
        gateway.close();
    }
}
