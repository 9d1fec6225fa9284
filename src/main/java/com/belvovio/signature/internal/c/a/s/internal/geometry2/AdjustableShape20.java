/*
 * Builds a text-warp outline of two arcs of equal size, one at the top and one at t, from one
 * "adj" value; copy and cloneT carry only that value, and the type index is 20.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class AdjustableShape20 extends AdjustableShape
{
	
	@Override
	public int getTypeIndex()
	{
		return 20;
	}
	
	@Override
	public TextWarpShape copy()
	{
		AdjustableShape20 shape = new AdjustableShape20();
		shape.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
		return shape;
	}
	
	@Override
	public Figure2 buildPath()
	{
		// Clamping "adj" to 0..33333 keeps the radius at most a third of the height. A height of
		// 100 with the default 14286 gives radius 14.286 and t 85.714. sw works out to -180
		// degrees times 60000, so both arcs sweep the opposite way to a positive sweep.
		double radius = mulDiv(clamp(0, getAdjustValues().getValue("adj"), 33333), getContext().getSize().getHeight(), 100000);
		double b = addSub(0, radius, 0);
		double t = addSub(getContext().getSize().getHeight(), 0, radius);
		double sw = mulDiv(180 * 60000, -1, 1);
		Figure2 path = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.newFigure();
		path.moveTo(0, 0);
		path.arcTo(radius, getContext().getSize().getWidth() / 2.0, 180 * 60000, sw);
		path.newFigure();
		path.moveTo(0, t);
		path.arcTo(radius, getContext().getSize().getWidth() / 2.0, 180 * 60000, sw);
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter x)
	{
		x.addValue("adj", 14286.0);
	}


    @Override
    public Object cloneT() {
        return copy();
    }
}
