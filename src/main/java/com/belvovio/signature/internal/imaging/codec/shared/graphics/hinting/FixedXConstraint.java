/*
 * Horizontal constraint: project returns x, shift moves only the x coordinate by shift / weight
 * (weight 2 and shift 10 move 5 units), and constrain also sets fixedX.
 */
package com.belvovio.signature.internal.imaging.codec.shared.graphics.hinting;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.glyphs.PathData;

public class FixedXConstraint extends Constraint2 {
    private double weight;

    public FixedXConstraint(double weight) {
        this.weight = weight;
    }

    @Override
    public double project(double x, double y) {
        return x;
    }

    @Override
    public void constrain(PathData state, int i, double target) {
        shift(state, i, target);

        state.fixedX[i] = true;
    }

    @Override
    public void shift(PathData state, int i, double shift) {
        state.xs[i] += shift / weight;
    }
}
