/*
 * Sets left and top to the displacement transformed by the matrix, and right and bottom to its
 * negation, so the two offsets mirror each other.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;
import com.belvovio.signature.internal.shaded.imaging.core.graphics.transform.AffineMatrix;

/**
 * Forwards the mapping computation to a delegate instance.
 */
public class DelegatingMapping extends BasePathAlignment {

    private AffineMatrix delegate;

    public DelegatingMapping(AffineMatrix delegate) {
        this.delegate = delegate;
    }

    @Override
    public MarginRect getOffsets(float dx, float dy) {
        MarginRect result = new MarginRect();
        float distance = dx * dx + dy * dy;

        // The zero case skips the matrix and sets zeros, so the negation below also yields zeros.
        if (distance == 0.0F) {
            result.left = 0.0F;
            result.top = 0.0F;
        } else {
            float[] delegated = delegate.transformVector(dx, dy);
            result.left = delegated[0];
            result.top = delegated[1];
        }

        result.right = -result.left;
        result.bottom = -result.top;
        return result;
    }
}
