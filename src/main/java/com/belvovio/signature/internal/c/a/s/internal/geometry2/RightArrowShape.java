/*
 * Draws two open figures across the shape: a quadratic curve from the left edge to the right edge
 * that bulges toward the top centre, and a straight line along the bottom; the one "adj" value
 * sets where the curve ends.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class RightArrowShape extends AdjustableShape {
    @Override
    public int getShapeType() {
        return 29;
    }

    @Override
    public TextWarpShape copy() {
        RightArrowShape result = new RightArrowShape();
        result.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
        return result;
    }

    @Override
    public Figure2 buildPath() {
        // adj is clamped to 0..50000 and taken in 100000ths of the height, so the default 40000
        // with height 200 puts both curve ends 80 down from the top.
        double adj = addSub(0D, mulDiv(clamp(0D, getAdjustValues().getValue("adj"), 50000D), getContext().getSize().getHeight(), 100000D), 0D);

        Figure2 path = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.startFigure();
        path.moveTo(0D, adj);
        path.quadTo(new PathPoint(getContext().getSize().getWidth() / 2D, 0D), new PathPoint(getContext().getSize().getWidth(), adj));
        path.startFigure();
        path.moveTo(0D, getContext().getSize().getHeight());
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValueList.AdjustValueSetter setter) {
        setter.addValue("adj", 40000D);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
