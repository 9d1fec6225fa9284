/*
 * Produces one-sided stroke offsets for a pen whose transform includes shear, using a NormalMatrix
 * to map a path direction to an offset vector. The first point of the pair stays on the path and
 * the second is twice the mapped vector. SideClassifier tests that vector against the line from
 * the origin through the direction, so corner paths and other paths get opposite sides.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

import com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.SideClassifier;
import com.belvovio.signature.internal.graphics.FloatPoint;

public class FlippedMatrixTransform extends AbstractPathAlignment {
    private boolean isRightAngleCorner;
    private com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.NormalMatrix matrix;

    public FlippedMatrixTransform(boolean isRightAngleCorner, com.belvovio.signature.internal.common.imaging.drawing.internal.geometry.NormalMatrix matrix) {
        super();
        this.isRightAngleCorner = isRightAngleCorner;
        this.matrix = matrix;
    }

    @Override
    public boolean isFlipped() {
        return true;
    }

    @Override
    public com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors getNormal(float x, float y) {
        com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors normal = new com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors();
        // A zero direction has no side to classify, so both points stay at the origin.
        float d = x * x + y * y;
        normal.x1 = 0;
        normal.y1 = 0;
        if (d == 0) {
            normal.x2 = 0;
            normal.y2 = 0;
        }
        else {
            float[] transformed = this.matrix.transform(x, y);
            // The mapped vector is negated before classification, and the branches below flip it
            // back only when it is not on the required side.
            float tx = -transformed[0];
            float ty = -transformed[1];
            SideClassifier.Side side = SideClassifier.classify(new FloatPoint(0, 0), new FloatPoint(x, y), new FloatPoint(tx, ty));
            // Non-corner paths keep the vector on the LEFT side and corner paths on the RIGHT; any
            // other classification is negated.
            if (!this.isRightAngleCorner) {
                if (side != SideClassifier.Side.LEFT) {
                    tx = -tx;
                    ty = -ty;
                }
            }
            else if (side != SideClassifier.Side.RIGHT) {
                tx = -tx;
                ty = -ty;
            }

            normal.x2 = 2 * tx;
            normal.y2 = 2 * ty;
        }

        return normal;
    }
}
