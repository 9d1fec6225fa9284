/*
 * Adjusts the offsets of one compound-pen band for a transform that scales without shear. It takes
 * the pair ScaledAlignment computes for the same direction and multiplies every x coordinate by
 * scaleX and every y coordinate by scaleY, for both normal and tangent.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

public class MirroredScaleTransform extends ScaledAlignment {
    private float scaleX;
    private float scaleY;

    public MirroredScaleTransform(float width, float x, float y, float scaleX, float scaleY) {
        super(width, x, y);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors getNormal(float x, float y) {
        com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors normal = super.getNormal(x, y);
        applyScale(normal);
        return normal;
    }

    @Override
    public com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors getTangent(float x, float y) {
        com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors tangent = super.getTangent(x, y);
        applyScale(tangent);
        return tangent;
    }

    /**
     * Scales the given object in place, so callers receive the instance ScaledAlignment returned,
     * modified.
     */
    private void applyScale(com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors vector) {
        vector.x1 *= this.scaleX;
        vector.y1 *= this.scaleY;

        vector.x2 *= this.scaleX;
        vector.y2 *= this.scaleY;
    }
}
