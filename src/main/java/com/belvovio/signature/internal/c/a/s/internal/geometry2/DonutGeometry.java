/*
 * Builds three figures on the full extent: a closed outline of four curveTo segments around the
 * centre, a pair of crossing diagonal strokes, and the same outline repeated under the diagonal
 * figure's flags. Every coordinate comes from half the width and half the height. The bounds span
 * the diagonals' end points.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class DonutGeometry extends PresetShape 
{
/**
 DonutGeometry.
 @param context The shape context.
*/
    public DonutGeometry(final ShapeContext context) 
    {
        super(context);
    }

/**
 Builds the path.
 @return Path built.
*/
    @Override
    public PathGeometry buildPath() 
    {
        // The angle is a fixed value rather than an adjust value, which is why initAdjustValues
        // adds nothing.
        double adj = 2700000;
        // a and b offset the diagonal ends from the centre horizontally and vertically, so x1/x2
        // and y1/y2 lie symmetrically about it.
        double a = mulSinAngle(getContext().getExtent().getWidth() / 2, adj);
        double b = mulCosAngle(getContext().getExtent().getHeight() / 2, adj);
        double x1 = addSub(getContext().getExtent().getWidth() / 2, 0, a);
        double x2 = addSub(getContext().getExtent().getWidth() / 2, a, 0);
        double y1 = addSub(getContext().getExtent().getHeight() / 2, 0, b);
        double y2 = addSub(getContext().getExtent().getHeight() / 2, b, 0);
        PathGeometry result = new PathGeometry(getContext());
        result.addFigure(getContext().getExtent().getWidth(), getContext().getExtent().getHeight(), 0, false, false);
        result.moveTo(0, getContext().getExtent().getHeight() / 2);
        // Each segment has swing 5400000, and the start angles step through 10800000, 16200000, 0
        // and 5400000.
        result.curveTo(getContext().getExtent().getHeight() / 2, getContext().getExtent().getWidth() / 2, 5400000 * 2, 5400000);
        result.curveTo(getContext().getExtent().getHeight() / 2, getContext().getExtent().getWidth() / 2, 5400000 * 3, 5400000);
        result.curveTo(getContext().getExtent().getHeight() / 2, getContext().getExtent().getWidth() / 2, 0, 5400000);
        result.curveTo(getContext().getExtent().getHeight() / 2, getContext().getExtent().getWidth() / 2, 5400000, 5400000);
        result.closeFigure();
        result.addFigure(getContext().getExtent().getWidth(), getContext().getExtent().getHeight(), 5, false, true);
        // Two moveTo/lineTo pairs in one figure draw a stroke from (x1, y1) to (x2, y2) and
        // another from (x2, y1) to (x1, y2); they cross at the centre.
        result.moveTo(x1, y1);
        result.lineTo(x2, y2);
        result.moveTo(x2, y1);
        result.lineTo(x1, y2);
        result.addFigure(getContext().getExtent().getWidth(), getContext().getExtent().getHeight(), 5, false, true);
        result.moveTo(0, getContext().getExtent().getHeight() / 2);
        result.curveTo(getContext().getExtent().getHeight() / 2, getContext().getExtent().getWidth() / 2, 5400000 * 2, 5400000);
        result.curveTo(getContext().getExtent().getHeight() / 2, getContext().getExtent().getWidth() / 2, 5400000 * 3, 5400000);
        result.curveTo(getContext().getExtent().getHeight() / 2, getContext().getExtent().getWidth() / 2, 0, 5400000);
        result.curveTo(getContext().getExtent().getHeight() / 2, getContext().getExtent().getWidth() / 2, 5400000, 5400000);
        result.closeFigure();
        // The bounds use the diagonal end points, so they lie inside the outline.
        result.setBounds(new Bounds(x1, y1, x2, y2));
        return result;
    }

/**
 Initializes adjustment values with defaults.
 @param collection
*/
    @Override
    protected void initAdjustValues(final AdjustValues.AdjustmentCollection collection) 
    {
    }

}
