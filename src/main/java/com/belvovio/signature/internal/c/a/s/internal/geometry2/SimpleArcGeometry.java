/*
 * Builds one closed figure, with no adjustable values, from the top-left corner across to the top
 * centre, through a curve with radii height/2 and width/2, and back from the bottom-left corner.
 * The bounds span from the left edge to x2 and from y2 to y3.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class SimpleArcGeometry extends PresetGeometry
{
	public SimpleArcGeometry(ShapeContext context)
	{
		super (context);
	}

	@Override
	public PathGeometry buildPath()
	{
		// dx1 and dy1 scale the half-width and half-height by the fixed angle 2700000. They set
		// how far the bounds extend to the right and above and below the centre.
		double dx1 = mulSinAngle(getContext().getSize().getWidth() / 2, 2700000);
		double dy1 = mulCosAngle(getContext().getSize().getHeight() / 2, 2700000);
		double x2 = addSub(getContext().getSize().getWidth() / 2, dx1, 0);
		double y2 = addSub(getContext().getSize().getHeight() / 2, 0, dy1);
		double y3 = addSub(getContext().getSize().getHeight() / 2, dy1, 0);
		PathGeometry path = new PathGeometry(getContext());
		path . addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.moveTo(0, 0);
		path.lineTo(getContext().getSize().getWidth() / 2, 0);
		path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 16200000, 10800000);
		path.lineTo(0, getContext().getSize().getHeight());
		path.closeFigure();
		path . setBounds(new Bounds(0, y2, x2, y3));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter adjustValueSetter)
	{
	}
}
