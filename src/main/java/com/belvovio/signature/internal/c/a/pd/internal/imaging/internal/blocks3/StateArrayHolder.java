/*
 * Holds an array of points plus a separate count beside the base block data, moves every point
 * with a matrix, and makes deep copies of itself. Both apply and copy walk the array by its
 * length, and the count is only stored and carried over.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks3;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transform.Matrix2;

public class StateArrayHolder extends ColorSpaceBlock {
    private PointD2[] states;
    private int count;

    public final PointD2[] getStates() {
        return states;
    }

    public final void setStates(PointD2[] value) {
        states = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    @Override
    public void apply(Matrix2 matrix) {
        origin.transform(matrix);
        // A null array leaves only the origin moved; otherwise every element is transformed in
        // place, so no element may be null.
        PointD2[] values = getStates();
        if (values == null) {
            return;
        }

        for (int i = 0; i < values.length; i++) {
            values[i].transform(matrix);
        }

    }

    @Override
    public ColorSpaceBlock copy() {
        final StateArrayHolder data = new StateArrayHolder();
        data.setBaseValue(getBaseValue());
        data.setCount(getCount());

        PointD2[] values = getStates();
        if (values != null) {
            // The copy gets a new array of the same length, filled with each point's copy() result
            // instead of the same element references.
            data.setStates(new PointD2[values.length]);
            PointD2[] arr = data.getStates();
            for (int i = 0; i < arr.length; i++) {
                arr[i] = values[i].copy();
            }

        }

        return data;
    }
}
