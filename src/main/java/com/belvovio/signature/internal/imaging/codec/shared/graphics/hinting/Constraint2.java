/*
 * Hinting constraint: project reduces a point to one coordinate along the constraint's axis, while
 * shift and constrain move one PathData point in place.
 */
package com.belvovio.signature.internal.imaging.codec.shared.graphics.hinting;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.glyphs.PathData;

public abstract class Constraint2 {
    public abstract double project(double x, double y);

    public abstract void constrain(PathData state, int index, double target);

    public abstract void shift(PathData state, int index, double shift);
}
