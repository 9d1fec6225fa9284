/*
 * Builds three figures on a fixed 6×6 grid. The first is a closed outline of two curveTo segments
 * joined by a line. The second is a single curve starting at (6, 1). The third repeats the first
 * outline under the second figure's flags. The path coordinates ignore the extent; only the bounds
 * use it, running from a third of the height down to five sixths.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class CubeGeometry extends PresetShape 
{
/**
 CubeGeometry.
 @param context The shape context.
*/
    public CubeGeometry(final ShapeContext context) 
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
        double h = mulDiv(getContext().getExtent().getHeight(), 5, 6);
        PathGeometry result = new PathGeometry(getContext());
        result.addFigure(6, 6, 0, false, false);
        result.moveTo(0, 1);
        result.curveTo(1, 3, 5400000 * 2, 5400000 * 2);
        result.lineTo(6, 5);
        result.curveTo(1, 3, 0, 5400000 * 2);
        result.closeFigure();
        // The second and third figures share the flags 5, false, true, which differ from the first
        // figure's 0, false, false.
        result.addFigure(6, 6, 5, false, true);
        result.moveTo(6, 1);
        result.curveTo(1, 3, 0, 5400000 * 2);
        result.addFigure(6, 6, 5, false, true);
        result.moveTo(0, 1);
        result.curveTo(1, 3, 5400000 * 2, 5400000 * 2);
        result.lineTo(6, 5);
        result.curveTo(1, 3, 0, 5400000 * 2);
        result.closeFigure();
        result.setBounds(new Bounds(0, getContext().getExtent().getHeight() / 3, getContext().getExtent().getWidth(), h));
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
