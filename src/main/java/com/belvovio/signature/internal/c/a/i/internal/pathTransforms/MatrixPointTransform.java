/*
 * Produces a symmetric offset pair for a pen whose transform has shear: the direction is mapped
 * through the NormalMatrix, and the pair is that vector and its negation, one on each side of the
 * path.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

public class MatrixPointTransform extends AbstractPathAlignment {
    private com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.NormalMatrix matrix;

    public MatrixPointTransform(com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.NormalMatrix matrix) {
        super();
        this.matrix = matrix;
    }

    @Override
    public com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors getNormal(float x, float y) {
        com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors normal = new com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors();
        float d = x * x + y * y;
        if (d == 0) {
            normal.x1 = 0;
            normal.y1 = 0;
        }
        else {
            float[] transformed = this.matrix.transform(x, y);
            normal.x1 = transformed[0];
            normal.y1 = transformed[1];
        }

        // Mirroring the first point gives the opposite edge, so a zero direction yields two origin
        // points.
        normal.x2 = -normal.x1;
        normal.y2 = -normal.y1;
        return normal;
    }
}
