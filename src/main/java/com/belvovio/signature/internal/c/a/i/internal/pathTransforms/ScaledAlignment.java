/*
 * Supplies offsets that slide between a perpendicular of length scale and its opposite.
 * startFactor sets the first vector and endFactor the second. computeNormal does the work for both
 * getNormal and getTangent; getTangent passes one minus each factor.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

public class ScaledAlignment extends AbstractPathAlignment {
    private float scale;
    protected float startFactor;
    protected float endFactor;

    public ScaledAlignment(float scale, float startFactor, float endFactor) {
        this.scale = scale;
        this.startFactor = startFactor;
        this.endFactor = endFactor;
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair getNormal(float dx, float dy) {
        return computeNormal(dx, dy, this.startFactor, this.endFactor);
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair getTangent(float dx, float dy) {
        // With 1 - f in place of f, each tangent vector works out to n*(2f - 1), which is the
        // matching normal vector negated.
        return computeNormal(dx, dy, 1.0f - this.startFactor, 1.0f - this.endFactor);
    }

    /** Interpolates each offset between the normal and its opposite by the given factor. */
    protected com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair computeNormal(float dx, float dy, float firstFactor, float secondFactor) {
        com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair offsets = new com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair();
        float lengthSquared = (dx * dx) + (dy * dy);
        // For a zero-length direction no component is set, and the OffsetPair is returned as
        // constructed.
        if (lengthSquared != 0.0f) {
            float length = (float) Math.sqrt((double) lengthSquared);
            float normalX = (dy * this.scale) / length;
            float normalY = (-(this.scale * dx)) / length;
            float oppositeX = -normalX;
            float oppositeY = -normalY;
            // n + (-n - n)*f simplifies to n*(1 - 2f): factor 0 gives n, 0.5 gives zero, and 1
            // gives -n. For example, scale 2, direction (1, 0) and factor 0.25 give (0, -1).
            offsets.firstX = normalX + ((oppositeX - normalX) * firstFactor);
            offsets.firstY = normalY + ((oppositeY - normalY) * firstFactor);
            offsets.secondX = normalX + ((oppositeX - normalX) * secondFactor);
            offsets.secondY = normalY + ((oppositeY - normalY) * secondFactor);
        }
        return offsets;
    }
}
