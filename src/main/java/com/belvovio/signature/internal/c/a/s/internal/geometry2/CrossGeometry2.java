/*
 * Builds two horizontal bars of equal width, one above and one below the vertical center, each as
 * its own closed figure. adj1 sets each bar's height and adj2 the gap between them, both as
 * fractions of the shape height. The bounds run from the top of the upper bar to the bottom of the
 * lower one.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class CrossGeometry2 extends PresetGeometry {
public CrossGeometry2(ShapeContext shapeContext) {
        super(shapeContext);
    }

    @Override
    public PathGeometry buildPath()
    {
        double adj1;
        double maxAdj2, adj2, barHeight, halfGap, halfWidth;
        double upperTop, upperBottom, lowerTop, lowerBottom;
        double left, right;
        adj1 = clamp(0.0, getAdjustValues().getValue("adj1"), 36745.0);
        // adj2's ceiling drops by twice adj1 so that the two bars plus the gap fit within 100000;
        // at adj1 36745 the ceiling is 26510, and 2 × 36745 + 26510 is exactly 100000.
        maxAdj2 = addSub(100000.0, 0.0, mulDiv(adj1, 2.0, 1.0));
        adj2 = clamp(0.0, getAdjustValues().getValue("adj2"), maxAdj2);
        barHeight = mulDiv(getShapeContext().getSize().getHeight(), adj1, 100000.0);
        halfGap = mulDiv(getShapeContext().getSize().getHeight(), adj2, 200000.0);
        // The bars span 73490/100000 of the width, whatever the adjust values are.
        halfWidth = mulDiv(getShapeContext().getSize().getWidth(), 73490.0, 200000.0);
        upperBottom = addSub(getShapeContext().getSize().getHeight() / 2.0, 0.0, halfGap);
        lowerTop = addSub(getShapeContext().getSize().getHeight() / 2.0, halfGap, 0.0);
        // With height 100 and the defaults, barHeight is 23.52 and halfGap 5.88, so the upper bar
        // spans 20.6 to 44.12 and the lower bar 55.88 to 79.4.
        upperTop = addSub(upperBottom, 0.0, barHeight);
        lowerBottom = addSub(lowerTop, barHeight, 0.0);
        left = addSub(getShapeContext().getSize().getWidth() / 2.0, 0.0, halfWidth);
        right = addSub(getShapeContext().getSize().getWidth() / 2.0, halfWidth, 0.0);
        addDiv(upperTop, upperBottom, 2.0);
        addDiv(lowerTop, lowerBottom, 2.0);
        PathGeometry path;
        (path = new PathGeometry(getShapeContext())).
                addFigure(getShapeContext().getSize().getWidth(), getShapeContext().getSize().getHeight(), 0, false, true);
        path.moveTo(left, upperTop);
        path.lineTo(right, upperTop);
        path.lineTo(right, upperBottom);
        path.lineTo(left, upperBottom);
        path.closeFigure();
        path.moveTo(left, lowerTop);
        path.lineTo(right, lowerTop);
        path.lineTo(right, lowerBottom);
        path.lineTo(left, lowerBottom);
        path.closeFigure();
        path.setBounds(new Bounds(left, upperTop, right, lowerBottom));
        return path;
    }

    @Override
    protected void initAdjustValues(
            AdjustValues.AdjustValueSetter values)
    {
        values.addValue("adj1", 23520.0);
        values.addValue("adj2", 11760.0);
    }
}
