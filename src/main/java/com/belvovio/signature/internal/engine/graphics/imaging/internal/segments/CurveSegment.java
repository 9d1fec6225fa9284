/*
 * Path segment with two control points besides the inherited anchor; transform applies one matrix
 * to the anchor and both control points, and copy builds a new segment carrying the weight and
 * both control points.
 */
package com.belvovio.signature.internal.engine.graphics.imaging.internal.segments;

import com.belvovio.signature.internal.engine.graphics.imaging.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.drawing.color.Matrix2;

public class CurveSegment extends PathSegment {
    private PointD control1 = new PointD();

    public final PointD getControl1() {
        return control1;
    }

    /**
     * Passes the existing control1 to CloneTo as the target instead of swapping the reference, so
     * a point from getControl1 stays the one this segment holds.
     */
    public final void setControl1(PointD value) {
        value.CloneTo(control1);
    }

    private PointD control2 = new PointD();

    public final PointD getControl2() {
        return control2;
    }

    public final void setControl2(PointD value) {
        value.CloneTo(control2);
    }

    @Override
    public void transform(Matrix2 t) {
        anchor.transform(t);
        control1.transform(t);
        control2.transform(t);
    }

    @Override
    public PathSegment copy() {
        CurveSegment segment = new CurveSegment();
        segment.setWeight(getWeight());
        segment.setControl1(this.control1);
        segment.setControl2(this.control2);
        return segment;
    }
}
