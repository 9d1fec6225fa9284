/*
 * Gives one-sided offsets. left and top stay zero, while right and bottom carry twice the negated
 * transformed displacement, flipped when needed onto the side chosen by the clockwise flag.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.shaded.imaging.core.graphics.drawing.PointF2;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;
import com.belvovio.signature.internal.shaded.imaging.core.graphics.transform.AffineMatrix;
import com.belvovio.signature.internal.shaded.imaging.core.graphics.transform.PointClassifier;
import com.belvovio.signature.internal.shaded.imaging.core.graphics.transform.PointClassifier.PaintOptions;

/**
 * Maps the displacement and mirrors it depending on orientation.
 */
public class OrientedMapping extends BasePathAlignment {

    private boolean clockwise;
    private AffineMatrix delegate;

    public OrientedMapping(boolean clockwise, AffineMatrix delegate) {
        this.clockwise = clockwise;
        this.delegate = delegate;
    }

    @Override
    public boolean isOneSided() {
        return true;
    }

    @Override
    public MarginRect getOffsets(float dx, float dy) {
        MarginRect result = new MarginRect();
        float distance = dx * dx + dy * dy;

        result.left = 0.0F;
        result.top = 0.0F;

        if (distance == 0.0F) {
            result.right = 0.0F;
            result.bottom = 0.0F;
        } else {
            float[] delegated = delegate.transformVector(dx, dy);
            float adjustX = -delegated[0];
            float adjustY = -delegated[1];

            PointF2 origin = new PointF2(0.0F, 0.0F);
            PointF2 current = new PointF2(dx, dy);
            PointF2 adjusted = new PointF2(adjustX, adjustY);
            // classify gets the origin, the displacement and the candidate offset. With clockwise
            // set, any result but RIGHT flips the vector; otherwise any result but LEFT does, so a
            // result on the line itself is also flipped.
            PaintOptions side = PointClassifier.classify(origin, current, adjusted);

            if (clockwise) {
                if (side != PaintOptions.RIGHT) {
                    adjustX = -adjustX;
                    adjustY = -adjustY;
                }
            } else {
                if (side != PaintOptions.LEFT) {
                    adjustX = -adjustX;
                    adjustY = -adjustY;
                }
            }

            // The offset is doubled: an adjusted vector of (-1, 0) gives right -2 and bottom 0.
            result.right = 2.0F * adjustX;
            result.bottom = 2.0F * adjustY;
        }

        return result;
    }
}
