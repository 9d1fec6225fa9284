/*
 * Builds two three-point polylines from one "adj" value: one rises from yb to a peak at the top
 * centre, and the other rises from the bottom corners to a peak at y2; copy and cloneT carry only
 * "adj", and the type index is 5.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class AdjustableShape5 extends AdjustableShape
{
	
	@Override
	public int getTypeIndex()
	{
		return 5;
	}
	
	@Override
	public TextWarpShape copy()
	{
		AdjustableShape5 shape = new AdjustableShape5();
		shape.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
		return shape;
	}
	
	@Override
	public Figure2 buildPath()
	{
		// Capping "adj" at 50000 keeps yb at most half the height, so the two peaks can meet in
		// the middle but never cross. A height of 100 with the default 25000 gives yb 25 and y2
		// 75.
		double adj = clamp(0, getAdjustValues().getValue("adj"), 50000);
		double yb = mulDiv(adj, getContext().getSize().getHeight(), 100000);
		double y2 = addSub(0, getContext().getSize().getHeight(), yb);
		Figure2 path = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.newFigure();
		path.moveTo(0, yb);
		path.lineTo(getContext().getSize().getWidth() / 2.0, 0);
		path.lineTo(getContext().getSize().getWidth(), yb);
		path.newFigure();
		path.moveTo(0, getContext().getSize().getHeight());
		path.lineTo(getContext().getSize().getWidth() / 2.0, y2);
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter x)
	{
		x.addValue("adj", 25000.0);
	}

    @Override
    public Object cloneT() {
        return copy();
    }
}
