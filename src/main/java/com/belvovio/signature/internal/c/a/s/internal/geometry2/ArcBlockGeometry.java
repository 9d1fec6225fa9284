/*
 * Builds an adjustable shape made of two arcs that share one start angle and one swing. The outer
 * arc uses half the extent's width and height as its radii. The inner arc uses those half-axes
 * scaled by a ratio derived from adj2. buildPath reads the extent from getContext() and both
 * adjust values on every call, so all of them must be in place before it runs. copy carries adj1
 * and adj2 to a fresh instance, and cloneT delegates to copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ArcBlockGeometry extends AdjustableShape 
{
    @Override
    public int getTypeIndex() 
    {
        // Constant type index for this shape; the other adjustable geometries here return their
        // own constants, such as 8 for ChordGeometry and 9 for PieGeometry.
        return 13;
    }

    @Override
    public ShapeDefinition copy() 
    {
        ArcBlockGeometry clone = new ArcBlockGeometry();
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
        // adj1 is the start angle, passed through clamp with 0 and 21599999 as its limits before
        // any other formula uses it.
        double startAngle = getAdjustValues().getValue("adj1");
        startAngle = clamp(0, startAngle, 21599999);
        double diff180 = addSub(10800000, 0, startAngle);
        // wrapped180 takes diff180 or a second offset of the start angle, depending on the sign of
        // diff180; the result feeds stAng and its complement.
        double wrapped180 = selectByPositive(diff180, diff180, addSub(32400000, 0, startAngle));
        double st = addSub(5400000, 0, startAngle);
        double swingEnd = addSub(16200000, 0, startAngle);
        double stAng = addSub(wrapped180, 0, startAngle);
        double stAngComplement = addSub(21600000, stAng, 0);
        // The swing comes from a three-level selectByPositive cascade that tests st, diff180 and
        // swingEnd in turn and yields either stAng or stAngComplement.
        double swingAngle = selectByPositive(st, stAng, selectByPositive(diff180, stAngComplement, selectByPositive(swingEnd, stAng, stAngComplement)));
        double cosPart = mulCosAngle(getContext().getExtent().getWidth() / 2, startAngle);
        double sinPart = mulSinAngle(getContext().getExtent().getHeight() / 2, startAngle);
        double stX = mulSinOf(getContext().getExtent().getWidth() / 2, sinPart, cosPart);
        double stY = mulCosOf(getContext().getExtent().getHeight() / 2, sinPart, cosPart);
        // The projected offsets are added to half the width and half the height, so moveTo places
        // the pen at the outer arc's start point.
        double StartX = addSub(getContext().getExtent().getWidth() / 2, stX, 0);
        double StartY = addSub(getContext().getExtent().getHeight() / 2, stY, 0);
        double ratio = getAdjustValues().getValue("adj2");
        ratio = clamp(0, ratio, 99000);
        // adj2 is limited to 0..99000 and divided by 100000, giving the factor that shrinks the
        // inner arc; the default 50000 gives one half.
        ratio = mulDiv(ratio, 1, 100000);
        double ix = getContext().getExtent().getWidth() / 2;
        double iy = getContext().getExtent().getHeight() / 2;
        double FloatAdjustValue = ratio;
        double IxSold = mulDiv(ix, FloatAdjustValue, 1);
        double IySold = mulDiv(iy, FloatAdjustValue, 1);
        double stX_s = mulCosAngle(IxSold, startAngle);
        double stY_s = mulSinAngle(IySold, startAngle);
        // The inner start point repeats the outer computation with the scaled half-axes, so both
        // arcs begin on the same start angle.
        double stXold = mulSinOf(IxSold, stY_s, stX_s);
        double stYold = mulCosOf(IySold, stY_s, stX_s);
        double oldStartX = addSub(getContext().getExtent().getWidth() / 2, stXold, 0);
        double oldStartY = addSub(getContext().getExtent().getHeight() / 2, stYold, 0);
        Figure2 figure = new Figure2(getContext().getExtent().getWidth(), getContext().getExtent().getHeight(), 0, false, true);

        // Each startFigure opens a separate figure, so the inner arc is not joined to the outer
        // one.
        figure.startFigure();
        figure.moveTo(StartX, StartY);
        // arcTo takes the vertical half-axis first; the inner arc below reuses the same angle pair
        // with the scaled half-axes.
        figure.arcTo(getContext().getExtent().getHeight() / 2, getContext().getExtent().getWidth() / 2, startAngle, swingAngle);

        figure.startFigure();
        figure.moveTo(oldStartX, oldStartY);
        figure.arcTo(IySold, IxSold, startAngle, swingAngle);

        return figure;
    }

/**
 Initializes adjustment values with defaults.
 @param collection
*/
    @Override
    protected void initAdjustValues(final AdjustValues.AdjustmentCollection collection) 
    {
        collection.addValue("adj1", 10800000);
        collection.addValue("adj2", 50000);
    }

@Override
public Object cloneT()
{
	return copy();
}

}
