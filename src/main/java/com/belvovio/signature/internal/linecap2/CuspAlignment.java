/*
 * Computes a filled line end offset on one side of the path. The first corner is zero, and the
 * second is the unit normal (dy, -dx)/length times twice the scale, negated when clockwise is
 * false.
 */
package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * CuspAlignment specifies a filled line end on one side of the path, twice
 * {@code value} along the unit normal; the side depends on {@code clockwise}.
 */
public class CuspAlignment extends PathAlignment {
    private final float scale;
    private final boolean clockwise;


    public CuspAlignment(float value, boolean clockwise) {
        this.scale = value;
        this.clockwise = clockwise;
    }

    @Override()
    public boolean isFilled() {
        return true;
    }

    @Override()
    public Rect2 getNormal(float dx, float dy) {
        Rect2 alignment = new Rect2();

        float squareDistance = dx * dx + dy * dy;
        // A zero-length direction yields all zeros instead of a division by zero.
        if (squareDistance == 0.0f) {
            alignment.left = 0.0f;
            alignment.top = 0.0f;
            alignment.right = 0.0f;
            alignment.bottom = 0.0f;
        } else {
            float distance = (float) Math.sqrt(squareDistance);
            alignment.left = 0.0f;
            alignment.top = 0.0f;
            // Example: dx=3, dy=4, scale=1 gives distance 5, right=8/5=1.6 and bottom=-6/5=-1.2;
            // with clockwise false these become -1.6 and 1.2.
            alignment.right = (2f * dy * this.scale) / distance;
            alignment.bottom = -(2f * dx * this.scale) / distance;
            if (!this.clockwise) {
                alignment.right = -alignment.right;
                alignment.bottom = -alignment.bottom;
            }
        }
        return alignment;
    }
}
