/*
 * Vertical constraint: project returns y, shift moves only the y coordinate by shift / weight
 * (weight 2 and shift 10 move 5 units), and constrain also sets fixedY.
 */
package com.belvovio.signature.internal.imaging.codec.shared.graphics.hinting;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.glyphs.PathData;

public class FixedYConstraint extends Constraint2 {
    private double weight;

    public FixedYConstraint(double weight) {
        this.weight = weight;
    }

    @Override
    public double project(double x, double y) {
        return y;
    }

    @Override
    public void constrain(PathData state, int i, double target) {
        shift(state, i, target);

        state.fixedY[i] = true;
    }

    @Override
    public void shift(PathData state, int i, double shift) {
        state.ys[i] += shift / weight;
    }
}
