/*
 * Supplies symmetric offsets: the first vector is perpendicular to the direction with length
 * radius, and the second is its negation. The two outputs therefore sit on opposite sides at equal
 * distance.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

public class OffsetAlignment extends AbstractPathAlignment {
    private float radius;

    public OffsetAlignment(float radius) {
        this.radius = radius;
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair getNormal(float dx, float dy) {
        com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair offsets = new com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair();
        float lengthSquared = (dx * dx) + (dy * dy);
        if (lengthSquared == 0.0f) {
            offsets.firstX = 0.0f;
            offsets.firstY = 0.0f;
        } else {
            float length = (float) Math.sqrt((double) lengthSquared);
            // Perpendicular (dy, -dx) scaled to radius. For example, dx = 3, dy = 4 and radius 10
            // give length 5, first (8, -6) and second (-8, 6).
            offsets.firstX = (dy * this.radius) / length;
            offsets.firstY = (-(this.radius * dx)) / length;
        }
        offsets.secondX = -offsets.firstX;
        offsets.secondY = -offsets.firstY;
        return offsets;
    }
}
