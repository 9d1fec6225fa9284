/*
 * Builds one arc on a square whose side is the larger extent dimension, then scales the figure
 * along the shorter axis to fit the extent. The start point is projected from the adj value, while
 * the arc angles come from the clamped value. The swing passes through the same selectByPositive
 * cascade that ArcBlockGeometry uses.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PieGeometry extends AdjustableShapeBase 
{
    @Override
    public int getTypeIndex() 
    {
        return 9;
    }

    @Override
    public ShapeDefinition copy() 
    {
        PieGeometry clone = new PieGeometry();
        clone.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
        return clone;
    }

    @Override
    public Figure2 buildPath() 
    {
        // swingEnd holds the larger side and minExtent the smaller; their ratio becomes the final
        // scale factor.
        double swingEnd = MathUtil.max(getContext().getExtent().getWidth(), getContext().getExtent().getHeight());
        double minExtent = MathUtil.min(getContext().getExtent().getWidth(), getContext().getExtent().getHeight());
        double startAngle = getAdjustValues().getValue("adj");
        double clampedAngle = clamp(0, startAngle, 21599999);
        double diff180 = addSub(10800000, 0, clampedAngle);
        double wrapped180 = selectByPositive(diff180, diff180, addSub(32400000, 0, clampedAngle));
        double st = addSub(5400000, 0, clampedAngle);
        double swingStart = addSub(16200000, 0, clampedAngle);
        double stAng = addSub(wrapped180, 0, clampedAngle);
        double stAngComplement = addSub(21600000, stAng, 0);
        double endAngle = selectByPositive(st, stAng, selectByPositive(diff180, stAngComplement, selectByPositive(swingStart, stAng, stAngComplement)));
        double cosPart = mulCosAngle(swingEnd / 2, startAngle);
        double sinPart = mulSinAngle(swingEnd / 2, startAngle);
        double stX = mulSinOf(swingEnd / 2, sinPart, cosPart);
        double stY = mulCosOf(swingEnd / 2, sinPart, cosPart);
        // The offsets are added to the square's centre, so moveTo lands on the circle of radius
        // swingEnd/2 that arcTo draws.
        double StartX = addSub(swingEnd / 2, stX, 0);
        double StartY = addSub(swingEnd / 2, stY, 0);
        // The figure is sized swingEnd on both axes rather than to the extent, so the scaling
        // below is what brings it back to the extent's proportions.
        Figure2 arcGeometry = new Figure2(swingEnd, swingEnd, 0, false, true);
        arcGeometry.startFigure();
        arcGeometry.moveTo(StartX, StartY);
        arcGeometry.arcTo(swingEnd / 2, swingEnd / 2, clampedAngle, endAngle);

        // Only the longer axis is scaled. For a 100×200 extent, swingEnd is 200 and minExtent is
        // 100, so scaleWidth receives 0.5. For equal sides, scaleHeight receives 1.
        if (getContext().getExtent().getHeight() > getContext().getExtent().getWidth()) 
        {
            arcGeometry.scaleWidth(minExtent / swingEnd);
        } 
        else 
        {
            arcGeometry.scaleHeight(minExtent / swingEnd);
        }

        return arcGeometry;
    }

/**
 Initializes adjustment values with defaults.
 @param collection
*/
    @Override
    protected void initAdjustValues(final AdjustValues.AdjustmentCollection collection) 
    {
        collection.addValue("adj", 10800000);
    }

@Override
public Object cloneT()
{
        return  copy();
}
}
