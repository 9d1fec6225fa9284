/*
 * Keeps two points beside the base block data, moves them and the origin with one matrix, and
 * clones itself by writing its points into a fresh block's own point objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks3;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transform.Matrix2;

public class StatePairHolder extends ColorSpaceBlock {
    /**
     * Both points are created here and nothing shown replaces them, so the getters always return
     * the same non-null instances.
     */
    private PointD2 firstState = new PointD2();
    private PointD2 secondState = new PointD2();

    public final PointD2 getFirstState() {
        return firstState;
    }

    // Copies the given point into the first state.
    public final void copyFirstStateTo(PointD2 pointD2) {
        pointD2.copyTo(firstState);
    }

    public final PointD2 getSecondState() {
        return secondState;
    }

    // Copies the given point into the second state.
    public final void copySecondStateTo(PointD2 pointD2) {
        pointD2.copyTo(secondState);
    }

    @Override
    public void apply(Matrix2 matrix2) {
        origin.transform(matrix2);
        firstState.transform(matrix2);
        secondState.transform(matrix2);
    }

    @Override
    public ColorSpaceBlock copy() {
        StatePairHolder statePairHolder = new StatePairHolder();
        statePairHolder.setBaseValue(getBaseValue());
        // The new block's field initializers already made its two points, so these calls fill them
        // with this block's values rather than sharing this block's instances.
        statePairHolder.copyFirstStateTo(firstState);
        statePairHolder.copySecondStateTo(secondState);
        return statePairHolder;
    }
}
