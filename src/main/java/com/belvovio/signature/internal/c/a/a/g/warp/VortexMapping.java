/*
 * Puts the unit perpendicular of the displacement on left and top, scaled by strengthX times
 * strengthY for x and by strengthX times amplitude for y. right and bottom carry its negation.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;

/**
 * Offsets perpendicular to the direction, scaled per axis.
 */
public class VortexMapping extends BasePathAlignment {

    private float strengthX;
    private float strengthY;
    private float amplitude;

    public VortexMapping(float strengthX, float strengthY, float amplitude) {
        this.strengthX = strengthX;
        this.strengthY = strengthY;
        this.amplitude = amplitude;
    }

    @Override
    public MarginRect getOffsets(float dx, float dy) {
        MarginRect result = new MarginRect();
        float distance = dx * dx + dy * dy;

        if (distance == 0.0F) {
            result.left = 0.0F;
            result.top = 0.0F;
        } else {
            // Example: dx 3, dy 4, strengthX 2, strengthY 1 and amplitude 1 give left 1.6, top
            // -1.2, right -1.6 and bottom 1.2.
            float length = (float) Math.sqrt(distance);
            result.left = (dy * strengthX * strengthY) / length;
            result.top = -((dx * strengthX * amplitude) / length);
        }

        result.right = -result.left;
        result.bottom = -result.top;
        return result;
    }
}
