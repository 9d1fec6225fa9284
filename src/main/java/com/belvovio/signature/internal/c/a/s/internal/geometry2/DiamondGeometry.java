/*
 * Builds one closed four-point outline through the midpoints of the extent's sides, going
 * clockwise from the left middle. The bounds are the inner rectangle from a quarter to three
 * quarters of the width and height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class DiamondGeometry extends PresetShape 
{

/**
 DiamondGeometry.
 @param context The shape context.
*/
    public DiamondGeometry(final ShapeContext context) 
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
        // w and h form the bounds' far corner; a 200×100 extent gives bounds from 50, 25 to 150,
        // 75.
        double w = mulDiv(getContext().getExtent().getWidth(), 3, 4);
        double h = mulDiv(getContext().getExtent().getHeight(), 3, 4);
        PathGeometry result = new PathGeometry(getContext());
        result.addFigure(getContext().getExtent().getWidth(), getContext().getExtent().getHeight(), 0, false, true);
        result.moveTo(0, getContext().getExtent().getHeight() / 2);
        result.lineTo(getContext().getExtent().getWidth() / 2, 0);
        result.lineTo(getContext().getExtent().getWidth(), getContext().getExtent().getHeight() / 2);
        result.lineTo(getContext().getExtent().getWidth() / 2, getContext().getExtent().getHeight());
        result.closeFigure();
        result.setBounds(new Bounds(getContext().getExtent().getWidth() / 4, getContext().getExtent().getHeight() / 4, w, h));
        return result;
    }

/**
 Initializes adjustment values with defaults.
 @param collection
*/
    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection collection) 
    {
    }

}
