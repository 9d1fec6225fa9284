/*
 * Builds one closed eight-point outline whose corners are cut by offsets taken from adj1 and adj2
 * against the smaller of width and height. It also sets a bounds rectangle derived from those
 * offsets. The constructor takes the ShapeContext, and buildPath reads its extent on every call.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class CornerGeometry extends PresetShape 
{
/**
 CornerGeometry.
 @param context The shape context.
*/
    public CornerGeometry(final ShapeContext context) 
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
        double a1 = clamp(0, getAdjustValues().getValue("adj1"), 50000);
        double a2 = clamp(0, getAdjustValues().getValue("adj2"), 50000);
        // Both cut sizes scale against the smaller side: on a 200×100 extent, an adj1 of 16667
        // gives about 16.7 regardless of the width.
        double x1 = mulDiv(MathUtil.min(getContext().getExtent().getHeight(), getContext().getExtent().getWidth()), a1, 100000);
        double x31 = addSub(getContext().getExtent().getWidth(), 0, x1);
        double y1 = mulDiv(MathUtil.min(getContext().getExtent().getHeight(), getContext().getExtent().getWidth()), a2, 100000);
        // y11 is the width minus y1 and serves as an x coordinate on the bottom edge, while y is
        // the height minus y1.
        double y11 = addSub(getContext().getExtent().getWidth(), 0, y1);
        double y
                = addSub(getContext().getExtent().getHeight(), 0, y1);
        // tx takes x1 or y1, depending on the sign of x1 minus y1, and then halves it; ty halves
        // x1 alone.
        double tx = mulDiv(selectByPositive(addSub(x1, 0, y1), x1, y1), 1, 2);
        double ty = mulDiv(x1, 1, 2);
        double tx21 = addSub(getContext().getExtent().getWidth(), 0, tx);
        double ty21 = addDiv(y, getContext().getExtent().getHeight(), 2);
        PathGeometry result = new PathGeometry(getContext());
        result.addFigure(getContext().getExtent().getWidth(), getContext().getExtent().getHeight(), 0, false, true);
        // The outline runs clockwise from the top edge. x1 shapes both top corners, while y1 and y
        // shape both bottom corners.
        result.moveTo(x1, 0);
        result.lineTo(x31, 0);
        result.lineTo(getContext().getExtent().getWidth(), x1);
        result.lineTo(getContext().getExtent().getWidth(), y);
        result.lineTo(y11, getContext().getExtent().getHeight());
        result.lineTo(y1, getContext().getExtent().getHeight());
        result.lineTo(0, y);
        result.lineTo(0, x1);
        result.closeFigure();
        result.setBounds(new Bounds(tx, ty, tx21, ty21));
        return result;
    }

/**
 Initializes adjustment values with defaults.
 @param collection
*/
    @Override
    protected void initAdjustValues(final AdjustValues.AdjustmentCollection collection) 
    {
        // With adj2 at 0, y1 is 0 and y equals the height, so by default only the two top corners
        // are cut.
        collection.addValue("adj1", 16667);
        collection.addValue("adj2", 0);
    }

}
