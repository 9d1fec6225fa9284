/*
 * Builds two separate line segments: one on the zero edge, trimmed by the same amount at both ends
 * according to adj, and a full-length one on the far edge.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class PieGeometry2 extends AdjustableShape {
    @Override
    public int getTypeIndex() {
        return 35;
    }

    @Override
    public TextWarpShape copy() {
        PieGeometry2 result = new PieGeometry2();
        result.getAdjustValues().setValue("adj", this.getAdjustValues().getValue("adj"));
        return result;
    }

    @Override
    public Figure2 buildPath() {
        // adj is held to 0..49999, so with mulDiv(a, b, c) as a * b / c the trim v1 stays under
        // half the height and v2 stays before v3; height 100 with the default 33333 gives a
        // segment from about 33.3 to 66.7.
        double v0 = clamp(0, this.getAdjustValues().getValue("adj"), 49999);
        double v1 = mulDiv(v0, this.getContext().getSize().getHeight(), 100000);
        double v2 = addSub(0, v1, 0);
        double v3 = addSub(this.getContext().getSize().getHeight(), 0, v1);

        Figure2 path = new Figure2(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 0, false, true);
        path.beginSubpath();
        path.moveTo(v2, 0);
        path.lineTo(v3, 0);
        path.beginSubpath();
        path.moveTo(0, this.getContext().getSize().getWidth());
        path.lineTo(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth());

        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection sender) {
        sender.addValue("adj", 33333);
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
