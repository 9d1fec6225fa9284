/*
 * Builds one closed outline on a fixed 6×6 grid: from the left middle up to (1, 0), along the top
 * to (5, 0), one curveTo segment, then a line to (1, 6) and back to the start. The bounds run from
 * a sixth to five sixths of the width across the full height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class TriangleGeometry extends PresetShape 
{
/**
 TriangleGeometry.
 @param context The shape context.
*/
    public TriangleGeometry(final ShapeContext context) 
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
        double w = mulDiv(getContext().getExtent().getWidth(), 5, 6);
        PathGeometry result = new PathGeometry(getContext());
        result.addFigure(6, 6, 0, false, true);
        result.moveTo(0, 3);
        result.lineTo(1, 0);
        result.lineTo(5, 0);
        result.curveTo(3, 1, 5400000 * 3, 5400000 * 2);
        result.lineTo(1, 6);
        result.closeFigure();
        result.setBounds(new Bounds(getContext().getExtent().getWidth() / 6, 0, w, getContext().getExtent().getHeight()));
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
