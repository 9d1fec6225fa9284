package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class RectangleGeometry extends PresetShape 
{
/**
 RectangleGeometry.
 @param context The shape context.
*/
    public RectangleGeometry(final ShapeContext context) 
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
        PathGeometry result = new PathGeometry(getContext());
        // Coordinates use the 1 by 1 grid passed to addFigure, so they do not change with the
        // extent.
        result.addFigure(1, 1, 0, false, true);
        result.moveTo(0, 0);
        result.lineTo(1, 0);
        result.lineTo(1, 1);
        result.lineTo(0, 1);
        result.closeFigure();
        // The bounds cover the whole extent.
        result.setBounds(new Bounds(0, 0, getContext().getExtent().getWidth(), getContext().getExtent().getHeight()));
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
