/*
 * Computes a filled line end offset that lies wholly on one side of the path. The first corner
 * stays at zero, and the second is the unit normal of the segment direction, doubled, scaled by
 * strength and by a separate factor per axis, and flipped when upward is false.
 */
package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * ArcAlignment specifies a filled line end on one side of the path, twice
 * the scaled unit normal away; the side depends on {@code upward}.
 */
public class ArcAlignment extends PathAlignment {

    private final float strength;
    private final boolean upward;
    private final float offsetX;
    private final float offsetY;

    public ArcAlignment(float strength, boolean upward, float offsetX, float offsetY) {
        this.strength = strength;
        this.upward = upward;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override()
    public boolean isFilled() {
        return true;
    }

    @Override()
    public Rect2 getNormal(float dx, float dy) {
        Rect2 alignment = new Rect2();

        float squareDistance = dx * dx + dy * dy;
        // A zero-length direction has no normal, so all four coordinates are set to zero instead
        // of dividing by zero.
        if (squareDistance == 0.0f) {
            alignment.left = 0.0f;
            alignment.top = 0.0f;
            alignment.right = 0.0f;
            alignment.bottom = 0.0f;
        } else {
            float distance = (float) Math.sqrt(squareDistance);
            alignment.left = 0.0f;
            alignment.top = 0.0f;
            // Example with strength 1, offsetX 3 and offsetY 5: dx=0, dy=1 gives right=6,
            // bottom=0; dx=1, dy=0 gives right=0, bottom=-10.
            alignment.right = (2f * dy * this.strength * this.offsetX) / distance;
            alignment.bottom = -(2f * dx * this.strength * this.offsetY) / distance;
            if (!this.upward) {
                alignment.right = -alignment.right;
                alignment.bottom = -alignment.bottom;
            }
        }
        return alignment;
    }
}
