package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Type index 40, with a single adjust value "adj" that defaults to 44444.
 */
public class AdjustableGeometry extends AdjustableShape
{
	/**
	 * Gets index of the geometry type.
	 */
	@Override
	public int getTypeIndex()
	{
		return 40;
	}
	
	@Override
	public TextWarpShape copy()
	{
		// Only the "adj" value is carried into the copy.
		AdjustableGeometry obj = new AdjustableGeometry();
		obj.getAdjustValues().setValue("adj", this.getAdjustValues().getValue("adj"));
		return obj;
	}
	
	/**
	 * Initialize default values for all parameters.
	 * 
	 * @param setter
	 *            The setter.
	 */
	@Override
	protected void initAdjustValues(AdjustValueSetter setter)
	{
		setter.addValue("adj", 44444.0);
	}
	
	/**
	 * Builds the figure.
	 * 
	 * @return Constructed figure.
	 */
	@Override
	public Figure2 buildFigure()
	{
		// adj is limited by Clamp between 28570 and 100000. x3 comes from MulDiv with the height
		// and 100000.
		double adjClipped = Clamp(28570.0, this.getAdjustValues().getValue("adj"), 100000.0);
		double x3 = MulDiv(adjClipped, this.getContext().getSize().getHeight(), 100000);
		double x2 = AddSub(0, x3, 0);
		double y2 = AddSub(
				0,
				MulDiv(AddSub(this.getContext().getSize().getHeight(), 0, x3), 1, 4),
				0);
		Figure2 geomPath = new Figure2(getContext().getSize().getWidth(), getContext().getSize()
				.getHeight(), 0, false, true);
		// Builds two separate open lines: from the top-left corner to the right edge at y2, and
		// from the left edge at x2 to the bottom-right corner.
		geomPath.beginFigure();
		geomPath.moveTo(0, 0);
		geomPath.lineTo(getContext().getSize().getWidth(), y2);
		geomPath.beginFigure();
		geomPath.moveTo(0, x2);
		geomPath.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
		return geomPath;
	}
	
	/**
	 * Clones the object.
	 * 
	 * @return The copy of the object.
	 */
	@Override
	public Object cloneT()
	{
		return this.copy();
	}
	
}
