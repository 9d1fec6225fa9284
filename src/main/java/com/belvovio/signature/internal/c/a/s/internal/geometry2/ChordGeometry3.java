/*
 * Builds a two-subpath Figure2: a straight segment along the zero edge, and a quadratic curve
 * whose control point sits midway along the far edge, with both curve ends at the offset v2 set by
 * adj.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ChordGeometry3 extends AdjustableShape {
    @Override
    public int getTypeIndex() {
        return 27;
    }

    @Override
    public TextWarpShape copy() {
        ChordGeometry3 result = new ChordGeometry3();
        result.getAdjustValues().setValue("adj", this.getAdjustValues().getValue("adj"));
        return result;
    }

    @Override
    public Figure2 buildPath() {
        // adj is held to 60000..100000, so with mulDiv(a, b, c) as a * b / c the curve ends lie
        // 60% to 100% of the width along the second axis; adj 60000 and width 200 give v2 = 120.
        double v0 = clamp(60000, this.getAdjustValues().getValue("adj"), 100000);
        double v1 = mulDiv(v0, this.getContext().getSize().getWidth(), 100000);
        double v2 = addSub(0, v1, 0);

        Figure2 path = new Figure2(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 0, false, true);
        path.beginSubpath();
        path.moveTo(0, 0);
        path.lineTo(this.getContext().getSize().getHeight(), 0);
        path.beginSubpath();
        path.moveTo(0, v2);
        path.quadTo(new PathPoint(this.getContext().getSize().getHeight() / 2.0, this.getContext().getSize().getWidth()), new PathPoint(this.getContext().getSize().getHeight(), v2));

        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection sender) {
        sender.addValue("adj", 60000);
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
