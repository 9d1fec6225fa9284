/*
 * Builds a band across the top of the shape with a V notch cut into each end, a narrower tab
 * hanging from its middle down to the bottom edge, and small curled pieces where the band and tab
 * meet. buildPath reads the two adjust values registered by initAdjustValues and clamps them. It
 * derives every coordinate from the current context width and height, so the path follows any
 * resize. It then emits three figures and sets the inner bounds to the tab rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class BentArrowGeometry extends PresetGeometry
{
	public BentArrowGeometry(ShapeContext context)
	{
		super (context);
	}

	@Override
	public PathGeometry buildPath()
	{
		// adj1 sets the band thickness and the curl radius, and adj2 sets the tab width; the
		// clamps keep them at 0..33333 and 25000..75000 in units of 100000.
		double adj1 = clamp(0, getAdjustValues().getValue("adj1"), 33333);
		double adj2 = clamp(25000, getAdjustValues().getValue("adj2"), 75000);
		double a2 = addSub(getContext().getSize().getWidth(), 0, getContext().getSize().getWidth() / 8);
		// Example: width 320 and adj2 50000 give dx2 = 80, so the tab edges x3 = 80 and x4 = 240
		// sit evenly around the centre 160.
		double dx2 = mulDiv(getContext().getSize().getWidth(), adj2, 200000);
		double x3 = addSub(getContext().getSize().getWidth() / 2, 0, dx2);
		double x4 = addSub(getContext().getSize().getWidth() / 2, dx2, 0);
		// With width 320, width/32 = 10 and width/8 = 40, giving x8 = 90, x9 = 230, x10 = 120, x11
		// = 200, x12 = 110 and x13 = 210.
		double x8 = addSub(x3, getContext().getSize().getWidth() / 32, 0);
		double x9 = addSub(x4, 0, getContext().getSize().getWidth() / 32);
		double x10 = addSub(x3, getContext().getSize().getWidth() / 8, 0);
		double x11 = addSub(x4, 0, getContext().getSize().getWidth() / 8);

		double x12 = addSub(x10, 0, getContext().getSize().getWidth() / 32);
		double x13 = addSub(x11, getContext().getSize().getWidth() / 32, 0);
		// Example: height 200 and adj1 16667 give dy1 ≈ 16.67, dy2 ≈ 33.33, y2 ≈ 166.67, y3 ≈
		// 83.33, y5 ≈ 8.33, y6 ≈ 191.67 and y7 = dy2 - y5 ≈ 25.
		double dy1 = mulDiv(getContext().getSize().getHeight(), adj1, 200000);
		double dy2 = mulDiv(getContext().getSize().getHeight(), adj1, 100000);
		double y2 = addSub(getContext().getSize().getHeight(), 0, dy2);
		double y3 = mulDiv(y2, 1, 2);
		double y5 = mulDiv(getContext().getSize().getHeight(), adj1, 400000);
		double y6 = addSub(getContext().getSize().getHeight(), 0, y5);
		double y7 = addSub(dy2, 0, y5);
		PathGeometry path = new PathGeometry(getContext());
		// The first figure is the closed outer outline: it goes across the top, through the curls,
		// into the right notch, down the tab, and back through the left notch.
		path . addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
		path.moveTo(0, 0);
		path.lineTo(x12, 0);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 16200000, 10800000);
		path.lineTo(x8, dy1);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 16200000, -10800000);
		path.lineTo(x9, dy2);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 5400000, -10800000);
		path.lineTo(x13, dy1);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 5400000, 10800000);
		path.lineTo(getContext().getSize().getWidth(), 0);
		path.lineTo(a2, y3);
		path.lineTo(getContext().getSize().getWidth(), y2);
		path.lineTo(x4, y2);
		path.lineTo(x4, y6);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 0, 5400000);
		path.lineTo(x8, getContext().getSize().getHeight());
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 5400000, 5400000);
		path.lineTo(x3, y2);
		path.lineTo(0, y2);
		path.lineTo(getContext().getSize().getWidth() / 8, y3);
		path.closeFigure();

		// The second figure holds two small closed pieces, one around x10 and one around x11, each
		// bounded by the same curl arcs used in the outline.
		path . addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 2, false, false);
		path.moveTo(x10, y5);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 0, 5400000);
		path.lineTo(x8, dy1);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 16200000, -10800000);
		path.lineTo(x10, dy2);
		path.closeFigure();

		path.moveTo(x11, y5);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 10800000, -5400000);
		path.lineTo(x9, dy1);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 16200000, 10800000);
		path.lineTo(x11, dy2);
		path.closeFigure();

		// The third figure repeats the first outline vertex for vertex, so an edit to either
		// outline must be copied to the other.
		path . addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
		path.moveTo(0, 0);
		path.lineTo(x12, 0);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 16200000, 10800000);
		path.lineTo(x8, dy1);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 16200000, -10800000);
		path.lineTo(x9, dy2);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 5400000, -10800000);
		path.lineTo(x13, dy1);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 5400000, 10800000);
		path.lineTo(getContext().getSize().getWidth(), 0);
		path.lineTo(a2, y3);
		path.lineTo(getContext().getSize().getWidth(), y2);
		path.lineTo(x4, y2);
		path.lineTo(x4, y6);
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 0, 5400000);
		path.lineTo(x8, getContext().getSize().getHeight());
		path.curveTo(y5, (double)getContext().getSize().getWidth() / (double)32, 5400000, 5400000);
		path.lineTo(x3, y2);
		path.lineTo(0, y2);
		path.lineTo(getContext().getSize().getWidth() / 8, y3);
		path.closeFigure();

		// Separate strokes inside the outline
		path.moveTo(x10, y5);
		path.lineTo(x10, dy2);
		path.moveTo(x11, dy2);
		path.lineTo(x11, y5);
		path.moveTo(x3, y2);
		path.lineTo(x3, y7);
		path.moveTo(x4, y7);
		path.lineTo(x4, y2);

		// Example bounds with the numbers above: (80, 33.33) to (240, 200), the tab below the
		// band.
		path . setBounds(new Bounds(x3, dy2, x4, getContext().getSize().getHeight()));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter adjustValueSetter)
	{
		// The defaults lie inside the clamp ranges used in buildPath, so they pass through
		// unchanged.
		adjustValueSetter.addValue("adj1", 16667);
		adjustValueSetter.addValue("adj2", 50000);
	}
}
