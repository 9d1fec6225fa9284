/*
 * Builds one closed ten-point outline: a triangular head rising to the centre of the top edge, a
 * vertical shaft between x1 and x3, and a matching head down to the centre of the bottom edge.
 * adj1 sets the shaft width as a share of the width. adj2 sets the head height as a share of the
 * smaller side, and its upper limit grows with the height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class FoldedCornerGeometry2 extends PresetShape 
{
/**
 FoldedCornerGeometry2.
 @param context The shape context.
*/
    public FoldedCornerGeometry2(final ShapeContext context) 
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
        double height = getContext().getExtent().getHeight();
        double width = getContext().getExtent().getWidth();
        double round1 = 50000;
        // The adj2 limit is 50000 times the height over the smaller side; a 100-wide, 200-high
        // extent gives 100000, letting the two heads together fill the whole height.
        double adjust_2_max_value = mulDiv(round1, height, MathUtil.min(height, width));
        double adj1 = getAdjustValues().getValue("adj1");
        adj1 = clamp(0, adj1, 100000);
        double adj2 = getAdjustValues().getValue("adj2");
        adj2 = clamp(0, adj2, adjust_2_max_value);
        double y1 = mulDiv(MathUtil.min(height, width), adj2, 100000);
        double y2 = addSub(height, 0, y1);
        // x2 is half the shaft width, so the default adj1 of 50000 gives a shaft half the width
        // wide, centred on width/2.
        double x2 = mulDiv(width, adj1, 200000);
        double x1 = addSub(width / 2, 0, x2);
        double x3 = addSub(width / 2, x2, 0);
        // y4 scales y1 by x1 over half the width. y3 and y5 then extend the bounds by y4 beyond
        // the shaft ends, into each head.
        double y4 = mulDiv(x1, y1, width / 2);
        double y3 = addSub(y1, 0, y4);
        double y5 = addSub(y2, y4, 0);
        PathGeometry result = new PathGeometry(getContext());
        result.addFigure(width, height, 0, false, true);
        result.moveTo(0, y1);
        result.lineTo(width / 2, 0);
        result.lineTo(width, y1);
        result.lineTo(x3, y1);
        result.lineTo(x3, y2);
        result.lineTo(width, y2);
        result.lineTo(width / 2, height);
        result.lineTo(0, y2);
        result.lineTo(x1, y2);
        result.lineTo(x1, y1);
        result.closeFigure();
        result.setBounds(new Bounds(x1, y3, x3, y5));
        return result;
    }

/**
 Initializes adjustment values with defaults.
 @param collection
*/
    @Override
    protected void initAdjustValues(final AdjustValues.AdjustmentCollection collection) 
    {
        collection.addValue("adj1", 50000);
        collection.addValue("adj2", 50000);
    }

}
