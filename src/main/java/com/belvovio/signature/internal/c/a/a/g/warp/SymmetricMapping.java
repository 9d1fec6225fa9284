/*
 * Builds a vector perpendicular to the unit direction, doubled and weighted by strength, with
 * amplitude on the x part and frequency on the y part. left and top stay zero.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;

/**
 * Puts the whole offset on one side of the direction; the side depends on the mirrored flag.
 */
public class SymmetricMapping extends BasePathAlignment {

    private float strength;
    private boolean mirrored;
    private float amplitude;
    private float frequency;

    public SymmetricMapping(float strength, boolean mirrored, float amplitude, float frequency) {
        this.strength = strength;
        this.mirrored = mirrored;
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public boolean isOneSided() {
        return true;
    }

    @Override
    public MarginRect getOffsets(float dx, float dy) {
        MarginRect result = new MarginRect();
        float distance = dx * dx + dy * dy;

        // A zero displacement has no direction, so every field is zero.
        if (distance == 0.0F) {
            result.left = 0.0F;
            result.top = 0.0F;
            result.right = 0.0F;
            result.bottom = 0.0F;
        } else {
            // Example: dx 0, dy 5, strength 1 and amplitude 1 give right 2 and bottom 0; with
            // mirrored false the sign flips to right -2.
            float length = (float) Math.sqrt(distance);
            result.left = 0.0F;
            result.top = 0.0F;
            result.right = (2.0F * dy * strength * amplitude) / length;
            result.bottom = -((2.0F * dx * strength * frequency) / length);

            if (!mirrored) {
                result.right = -result.right;
                result.bottom = -result.bottom;
            }
        }

        return result;
    }
}
