/*
 * Produces the offset pair for one band of a compound pen when the pen transform has shear. The
 * direction is mapped through the NormalMatrix to a vector T, and each endpoint is placed on the
 * segment from T to −T at a given fraction, so startFactor and endFactor pick the band's two edges
 * across the stroke. getNormal uses the factors as given and getTangent uses their complements,
 * which yields the same two points negated.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

public class InterpolatedTransform extends AbstractPathAlignment {
    private final float startFactor;
    private final float endFactor;
    private final com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.NormalMatrix matrix;

    public InterpolatedTransform(float startFactor, float endFactor, com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.NormalMatrix matrix) {
        super();
        this.startFactor = startFactor;
        this.endFactor = endFactor;
        this.matrix = matrix;
    }

    @Override
    public com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors getNormal(float x, float y) {
        return computePoint(x, y, this.startFactor, this.endFactor);
    }

    @Override
    public com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors getTangent(float x, float y) {
       return computePoint(x, y, 1 - this.startFactor, 1 - this.endFactor);
    }

    private com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors computePoint(float x, float y, float startFactor, float endFactor) {
        com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors point = new com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors();
        float d = x * x + y * y;
        // For a zero direction the object is returned as constructed, with no coordinates assigned
        // here.
        if (d != 0) {
            float[] transformed = this.matrix.transform(x, y);
            float transformedX = transformed[0];
            float transformedY = transformed[1];
            float invertedTransformedX = -transformedX;
            float invertedTransformedY = -transformedY;

            // Each coordinate equals T·(1 − 2f): f = 0 gives T, f = 0.5 the path itself and f = 1
            // gives −T; for T = (3,0) and f = 0.25 the point is (1.5,0).
            point.x1 = transformedX + (invertedTransformedX - transformedX) * startFactor;
            point.y1 = transformedY + (invertedTransformedY - transformedY) * startFactor;

            point.x2 = transformedX + (invertedTransformedX - transformedX) * endFactor;
            point.y2 = transformedY + (invertedTransformedY - transformedY) * endFactor;
        }

        return point;
    }
}
