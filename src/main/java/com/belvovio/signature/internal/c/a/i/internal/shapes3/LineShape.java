/*
 * Draws a closed quadrilateral joining the node's two vector endpoints to copies of them shifted
 * by the root vector turned a quarter turn.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes3;

import com.belvovio.signature.internal.stroke.PathConsumer;

/**
 * Draws line shape on the given path receiver
 *
 */
@SuppressWarnings("SuspiciousNameCombination")
public class LineShape extends AbstractTwoPointShape {
    @Override
    protected void drawSegment(PathConsumer gateway,
                               float rootNodeX, float rootNodeY,
                               float origX, float origY,
                               float ax, float ay, float bx, float by) {
        // The shift is the root vector turned 90 degrees; with root vector (1,0) it is (0,1), so
        // the corners are o+a, o+a+(0,1), o+b+(0,1) and o+b.
        float rotatedX = origX - rootNodeY;
        float rotatedY = origY + rootNodeX;
        gateway.moveTo(origX + ax, origY + ay);
        gateway.lineTo(rotatedX + ax, rotatedY + ay);
        gateway.lineTo(rotatedX + bx, rotatedY + by);
        gateway.lineTo(origX + bx, origY + by);
        gateway.close();
    }
}
