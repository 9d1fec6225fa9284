/*
 * Builds a five-sided outline pointing right. The top edge runs to x2, two slanted edges meet at
 * the middle of the right edge, and the bottom edge returns to the left corner. adj sets how far
 * x2 sits from the right edge, measured on the shorter side. The text box covers the shape from
 * the left edge to halfway between x2 and the right edge.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class TriangleGeometry2 extends PresetGeometry {
public TriangleGeometry2(ShapeContext shapeContext) {
        super(shapeContext);
    }

    @Override
    public PathGeometry buildPath()
    {
        double maxAdj;
        double adj;
        double x1, x2, x3;

        // adj's ceiling is 100000 times the width over the shorter side, so x1 can reach the full
        // width and the slanted part can then span the whole shape.
        maxAdj = mulDiv(100000.0, getShapeContext().getSize().getWidth(),
                MathUtil.min(getShapeContext().getSize().getHeight(),
                        getShapeContext().getSize().getWidth()));
        adj = clamp(
                0.0,
                getAdjustValues().getValue("adj"),
                maxAdj);
        x1 = mulDiv(
                MathUtil.min(getShapeContext().getSize().getHeight(),
                        getShapeContext().getSize().getWidth()), adj, 100000.0);
        x2 = addSub(getShapeContext().getSize().getWidth(), 0.0, x1);
        // For a 200 by 100 shape with the default 50000, x1 is 50, x2 is 150 and x3 is 175.
        x3 = addDiv(x2, getShapeContext().getSize().getWidth(), 2.0);
        mulDiv(x2, 1.0, 2.0);
        PathGeometry path;
        (path = new PathGeometry(getShapeContext())).
                addFigure(getShapeContext().getSize().getWidth(), getShapeContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0.0, 0.0);
        path.lineTo(x2, 0.0);
        path.lineTo(getShapeContext().getSize().getWidth(), getShapeContext().getSize().getHeight() / 2.0);
        path.lineTo(x2, getShapeContext().getSize().getHeight());
        path.lineTo(0.0, getShapeContext().getSize().getHeight());
        path.closeFigure();
        path.setBounds(new Bounds(0.0, 0.0, x3, getShapeContext().getSize().getHeight()));

        return path;
    }

    @Override
    protected void initAdjustValues(
            AdjustValues.AdjustValueSetter values)
    {
        values.addValue("adj", 50000.0);
    }
}
