/*
 * Builds a two-stroke adjustable shape from one adjust value, "adj": buildPath reads it to place
 * the strokes, copy carries only that value into a new instance, and cloneT returns copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ArcShape3 extends AdjustableShape 
{
	@Override
	public int getShapeType()
	{
		return 39;
	}

	@Override
	public TextWarpShape copy()
	{
		ArcShape3 shape = new ArcShape3();
		shape.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
		return shape;
	}
	
	public ArcShape3()
	{
	}

	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection result)
	{
		result.addValue("adj", 44444);
	}

	@Override
	public Figure2 buildPath()
	{
		// adj is clamped to 28570..100000 and read in 100000ths of the height; with the default
		// 44444 and height 100, adj = 44.444 and y6x = (100 - 44.444) / 4 ≈ 13.889.
		double adj = mulDiv(clamp(28570, (double)getAdjustValues().getValue("adj"), 100000), getContext().getSize().getHeight(), 100000);

		double y5x = addSub((double)0, adj, (double)0);

		double y6x = addSub((double)0, mulDiv(addSub(getContext().getSize().getHeight(), (double)(0), adj), 1, 4), (double)0);

		// Two separate open figures follow: one from the left edge at y6x up to the top-right
		// corner, one from the bottom-left corner to the right edge at y5x.
		Figure2 figure = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);

		figure.startFigure();
		figure.moveTo((double)(0), y6x);
		figure.lineTo(getContext().getSize().getWidth(), (double)0);
		figure.startFigure();
		figure.moveTo((double)(0), getContext().getSize().getHeight());
		figure.lineTo(getContext().getSize().getWidth(), y5x);

		return figure;
	}

	@Override
	public Object cloneT() {
		return copy();
	}
}
