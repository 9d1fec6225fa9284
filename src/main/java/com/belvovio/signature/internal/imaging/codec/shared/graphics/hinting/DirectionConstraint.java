/*
 * Moves a point along a direction vector. project returns the scalar projection onto that
 * direction; shift adds the direction vector, scaled by shift / weight and not divided by its
 * length, to both coordinates.
 */
package com.belvovio.signature.internal.imaging.codec.shared.graphics.hinting;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.glyphs.PathData;
import com.belvovio.signature.internal.c.a.a.g.geometry2.Point2D2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class DirectionConstraint extends Constraint2 {
    private double weight;
    private Point2D2 direction;
    private double length;

    public DirectionConstraint(Point2D2 direction, double weight) {
        this.direction = direction;
        // Cached for project; direction (3,4) gives length 5, so project(3,4) = (9 + 16) / 5 = 5.
        this.length = MathHelper.sqrt(direction.getX() * direction.getX() + direction.getY() * direction.getY());
        this.weight = weight;
    }

    @Override
    public double project(double x, double y) {
        return (x * this.direction.getX() + y * this.direction.getY()) / this.length;
    }

    @Override
    public void constrain(PathData state, int i, double target) {
        // target is passed to shift as a displacement, then both fixed flags are set because the
        // move touches both axes.
        shift(state, i, target);

        state.fixedX[i] = true;
        state.fixedY[i] = true;
    }

    @Override
    public void shift(PathData state, int i, double shift) {
        double shiftx = shift * this.direction.getX() / this.weight;
        double shifty = shift * this.direction.getY() / this.weight;
        state.xs[i] += shiftx;
        state.ys[i] += shifty;
    }
}
