/*
 * Builds a text-warp outline of two arcs of equal size from one "adj" value; copy and cloneT
 * return a new shape that carries only that value, and getTypeIndex reports the fixed index 19.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class AdjustableShape19 extends AdjustableShape
{
	
	@Override
	public int getTypeIndex()
	{
		return 19;
	}
	
	@Override
	public TextWarpShape copy()
	{
		AdjustableShape19 shape = new AdjustableShape19();
		shape.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
		return shape;
	}
	
	@Override
	public Figure2 buildPath()
	{
		// "adj" is clamped to 66667..100000 and scaled to the height. Taking mulDiv as a*b/c and
		// addSub as a+b-c, a height of 100 with the default 85714 gives cut 85.714 and t 14.286.
		// The first arc then starts at y 14.286 and the second at the bottom edge. Both take t and
		// half the width as their size arguments, and angles are degrees times 60000.
		double cut = mulDiv(clamp(66667, getAdjustValues().getValue("adj"), 100000), getContext().getSize().getHeight(), 100000);
		double t = addSub(getContext().getSize().getHeight(), 0, cut);
		double l = addSub(0, cut, 0);
		double b = addSub(0, t, 0);
		Figure2 path = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.newFigure();
		path.moveTo(0, b);
		path.arcTo(t, getContext().getSize().getWidth() / 2.0, 180 * 60000, 180 * 60000);
		path.newFigure();
		path.moveTo(0, getContext().getSize().getHeight());
		path.arcTo(t, getContext().getSize().getWidth() / 2.0, 180 * 60000, 180 * 60000);
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter x)
	{
		x.addValue("adj", 85714.0);
	}


    @Override
    public Object cloneT() {
        return copy();
    }
}
