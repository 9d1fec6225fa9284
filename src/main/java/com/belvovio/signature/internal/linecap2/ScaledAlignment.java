package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * ScaledAlignment specifies the line end along the unit normal of the path,
 * scaled by {@code sx * sy} in x and {@code sx * sz} in y.
 */
public class ScaledAlignment extends PathAlignment {
    private final float scaleX;
    private final float scaleY;
    private final float scaleZ;


    public ScaledAlignment(float sx, float sy, float sz) {
        this.scaleX = sx;
        this.scaleY = sy;
        this.scaleZ = sz;
    }

    @Override()
    public Rect2 getNormal(float dx, float dy) {
        Rect2 alignment = new Rect2();

        float squareDistance = dx * dx + dy * dy;
        // Guards the division by distance below.
        if (squareDistance == 0.0f) {
            alignment.left = 0.0f;
            alignment.top = 0.0f;
        } else {
            float distance = (float) Math.sqrt(squareDistance);

            // (dy, -dx) / distance is the unit normal. Example: dx=3, dy=4, sx=2, sy=1, sz=1 gives
            // distance 5, left 1.6, top -1.2.
            alignment.left = dy * this.scaleX * this.scaleY / distance;
            alignment.top = -(dx * this.scaleX * this.scaleZ) / distance;
        }
        alignment.right = -alignment.left;
        alignment.bottom = -alignment.top;
        return alignment;
    }
}
