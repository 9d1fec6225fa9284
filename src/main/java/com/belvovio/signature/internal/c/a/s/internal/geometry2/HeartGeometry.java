/*
 * Builds two open figures, each made of two cubic segments: a wave along yt5 near the top and
 * another along yb1 near the bottom. adj1, limited to 0..12500, sets how far each baseline sits
 * from its edge and how far the control points swing. adj2, limited to ±10000, shortens the waves
 * from opposite ends. copy transfers both values.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class HeartGeometry extends AdjustableShape 
{
    @Override
    public int getTypeIndex() 
    {
        return 23;
    }

    @Override
    public ShapeDefinition copy() 
    {
        HeartGeometry clone = new HeartGeometry();
        clone.getAdjustValues().setValue("adj1", getAdjustValues().getValue("adj1"));
        clone.getAdjustValues().setValue("adj2", getAdjustValues().getValue("adj2"));
        return clone;
    }

/**
 Builds the path.
 @return Path built.
*/
    @Override
    public Figure2 buildPath() 
    {
        double height = getContext().getExtent().getHeight();
        double width = getContext().getExtent().getWidth();
        double adjust_1_max_value = 12500;
        double adjust_2_max_value = 10000;
        double adj1 = getAdjustValues().getValue("adj1");
        adj1 = clamp(0, adj1, adjust_1_max_value);
        double adj2 = getAdjustValues().getValue("adj2");
        adj2 = clamp(-adjust_2_max_value, adj2, adjust_2_max_value);
        // yt5 is the baseline's distance from the edge, and yt4 is ten thirds of it; the control
        // points sit at yt5 minus yt4 and yt5 plus yt4, one on each side.
        double yt5 = mulDiv(height, adj1, 100000);
        double yt4 = mulDiv(yt5, 10, 3);
        double yt3 = addSub(yt5, 0, yt4);
        double yt2 = addSub(yt5, yt4, 0);
        double yb1 = addSub(height, 0, yt5);
        double yb2 = addSub(yb1, 0, yt4);
        double yb3 = addSub(yb1, yt4, 0);
        double xr1 = mulDiv(width, adj2, 100000);
        double xr2 = mulDiv(width, adj2, 50000);
        double xr5 = MathUtil.abs(xr1);
        // With adj2 at 5000 on a width of 100, xr2 is 10. The top wave then runs from 0 to 90 and
        // the bottom wave from 10 to 100; a negative adj2 swaps which end is shortened.
        double xr3 = selectByPositive(xr2, 0, xr2);
        double xl2 = addSub(0, 0, xr3);
        double xl3 = selectByPositive(xr2, xr2, 0);
        double xl35 = addSub(width, 0, xl3);
        // Because xr3 is minus the top wave's start, xl4 and xl6 are one sixth and one third of
        // that wave's length, and xl36 is its midpoint.
        double xl4 = addDiv(xr3, xl35, 6);
        double xl5 = addSub(xl2, xl4, 0);
        double xl6 = addDiv(xr3, xl35, 3);
        double xl7 = addSub(xl2, xl6, 0);
        double xl36 = addDiv(xl2, xl35, 2);
        double xl8 = addSub(xl36, xl4, 0);
        double xl9 = addDiv(xl8, xl35, 2);
        double xl10 = addSub(0, xl3, 0);
        // The bottom wave mirrors this arithmetic over xl10..xr7, a span of the same length
        // shifted the other way.
        double xr7 = addSub(width, xr3, 0);
        double xr8 = addSub(xl10, xl4, 0);
        double xr9 = addSub(xl10, xl6, 0);
        double xr10 = addDiv(xl10, xr7, 2);
        double xr11 = addSub(xr10, xl4, 0);
        double xr12 = addDiv(xr11, xr7, 2);
        addSub(width, 0, xr5);
        addSub(width / 2, xr1, 0);
        // Each wave begins with startFigure and no closeFigure follows, so the two waves stay
        // separate paths.
        Figure2 result_T = new Figure2(width, height, 0, false, true);
        result_T.startFigure();
        result_T.moveTo(xl2, yt5);
        result_T.cubicTo(new PathPoint(xl5, yt3), new PathPoint(xl7, yt2), new PathPoint(xl36, yt5));
        result_T.cubicTo(new PathPoint(xl8, yt3), new PathPoint(xl9, yt2), new PathPoint(xl35, yt5));
        result_T.startFigure();
        result_T.moveTo(xl10, yb1);
        result_T.cubicTo(new PathPoint(xr8, yb2), new PathPoint(xr9, yb3), new PathPoint(xr10, yb1));
        result_T.cubicTo(new PathPoint(xr11, yb2), new PathPoint(xr12, yb3), new PathPoint(xr7, yb1));
        return result_T;
    }

/**
 Initializes adjustment values with defaults.
 @param collection
*/
    @Override
    protected void initAdjustValues(final AdjustValues.AdjustmentCollection collection) 
    {
        collection.addValue("adj1", 6250);
        collection.addValue("adj2", 0);
    }

@Override
public Object cloneT()
{
return copy();
}
}
