/*
 * Builds a six-vertex outline that runs along the top edge, cuts in from the top-right corner to a
 * horizontal edge at depth dx1, drops down at x6, then cuts out to the bottom-left corner. adj2
 * sets the inset x6 and adj1 sets the depth dx1, both measured on the shorter side. adj2 is
 * resolved before adj1 because its inset, carried into y7, sets adj1's ceiling dy2.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ChordGeometry2 extends PresetGeometry {
public ChordGeometry2(ShapeContext shapeContext) {
        super(shapeContext);
    }
    @Override
    public PathGeometry buildPath()
    {
        double maxAdj2;
        double adj1;
        double adj2, x1, x2, x6, y1, y2, y7, dx1, dy2;

        // adj2's ceiling is 100000 times the width over the shorter side, so it is 200000 for a
        // 200 by 100 shape and 100000 for any shape taller than it is wide.
        maxAdj2 = mulDiv(100000.0, getShapeContext().getSize().getWidth(),
                MathUtil.min(getShapeContext().getSize().getHeight(), getShapeContext().getSize().getWidth()));
        adj2 = clamp(0.0, getAdjustValues().getValue("adj2"), maxAdj2);

        x6 = mulDiv(MathUtil.min(getShapeContext().getSize().getHeight(),
                getShapeContext().getSize().getWidth()), adj2, 100000.0);
        y7 = mulDiv(getShapeContext().getSize().getHeight(), x6, getShapeContext().getSize().getWidth());
        dy2 = mulDiv(100000.0, addSub(
                getShapeContext().getSize().getHeight(), 0.0, y7),
                MathUtil.min(getShapeContext().getSize().getHeight(), getShapeContext().getSize().getWidth()));
        // For 200 by 100 with the defaults, x6 comes to 33.333 and y7 to 16.667, so dy2 is 83333;
        // adj1 33333 then stays as it is and dx1 is 33.333.
        adj1 = clamp(0.0, getAdjustValues().getValue("adj1"), dy2);
        dx1 = mulDiv(
                MathUtil.min(getShapeContext().getSize().getHeight(), getShapeContext().getSize().getWidth()),
                adj1, 100000.0);
        // x1 sits x2 in from the right edge and y2 sits y1 up from the bottom, which in the
        // example gives the inner vertices (133.333, 33.333), (33.333, 33.333) and (33.333,
        // 83.333).
        x2 = mulDiv(dx1, getShapeContext().getSize().getWidth(), getShapeContext().getSize().getHeight());
        x1 = addSub(getShapeContext().getSize().getWidth(), 0.0, x2);
        y1 = mulDiv(x6, getShapeContext().getSize().getHeight(), getShapeContext().getSize().getWidth());
        y2 = addSub(getShapeContext().getSize().getHeight(), 0.0, y1);
        mulDiv(x6, 1.0, 2.0);
        addDiv(y2, getShapeContext().getSize().getHeight(), 2.0);
        addDiv(x1, getShapeContext().getSize().getWidth(), 2.0);
        mulDiv(dx1, 1.0, 2.0);
        PathGeometry path;
        (path = new PathGeometry(getShapeContext())).
                addFigure(getShapeContext().getSize().getWidth(), getShapeContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0.0, 0.0);
        path.lineTo(getShapeContext().getSize().getWidth(), 0.0);
        path.lineTo(x1, dx1);
        path.lineTo(x6, dx1);
        path.lineTo(x6, y2);
        path.lineTo(0.0, getShapeContext().getSize().getHeight());
        path.closeFigure();
        path.setBounds(new Bounds(0.0, 0.0, getShapeContext().getSize().getWidth(), getShapeContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(
            AdjustValues.AdjustValueSetter values)
    {
        values.addValue("adj1", 33333.0);
        values.addValue("adj2", 33333.0);
    }
}
