/*
 * Supplies offsets that keep the first output on the path and push the second output to one side
 * by twice the strength. The positive flag picks the side. The alignment reports itself as
 * flipped.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

public class MirrorAlignment extends AbstractPathAlignment {
    private float strength;
    private boolean positive;

    public MirrorAlignment(float strength, boolean positive) {
        this.strength = strength;
        this.positive = positive;
    }

    @Override
    public boolean isFlipped() {
        return true;
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair getNormal(float dx, float dy) {
        com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair offsets = new com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair();
        float lengthSquared = (dx * dx) + (dy * dy);
        // A zero-length direction has no perpendicular, so all four components are set to zero
        // instead of dividing by zero.
        if (lengthSquared == 0.0f) {
            offsets.firstX = 0.0f;
            offsets.firstY = 0.0f;
            offsets.secondX = 0.0f;
            offsets.secondY = 0.0f;
        } else {
            float length = (float) Math.sqrt((double) lengthSquared);
            offsets.firstX = 0.0f;
            offsets.firstY = 0.0f;
            // The second vector is the unit perpendicular (dy, -dx) scaled by 2*strength. For
            // example, dx = 1, dy = 0 and strength 3 give (0, -6), or (0, 6) when positive is
            // false.
            offsets.secondX = (2.0f * dy) * this.strength;
            offsets.secondX /= length;
            offsets.secondY = -((2.0f * dx) * this.strength);
            offsets.secondY /= length;
            if (!this.positive) {
                offsets.secondX = -offsets.secondX;
                offsets.secondY = -offsets.secondY;
            }
        }
        return offsets;
    }
}
