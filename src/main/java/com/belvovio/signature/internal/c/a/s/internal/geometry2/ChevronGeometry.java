/*
 * Builds a closed outline with an arrowhead pointing out from the middle of each of the four
 * sides, joined by a central cross. buildPath clamps the three adjust values in a chain, where
 * adj2 limits adj1 and adj1's maximum limits adj3. It derives offsets from the smaller side, walks
 * the 24 vertices clockwise from the left tip, and sets the bounds to the central horizontal bar.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ChevronGeometry extends PresetGeometry
{
	public ChevronGeometry(ShapeContext context)
	{
		super (context);
	}

	@Override
	public PathGeometry buildPath()
	{
		double adj2 = clamp(0, getAdjustValues().getValue("adj2"), 50000);
		// The chained limits are adj1 ≤ 2·adj2 and adj3 ≤ (100000 - 2·adj2)/2. With the 22500
		// defaults, maxAdj1 = 45000 and maxAdj3 = 27500, so no default gets clamped.
		double maxAdj1 = mulDiv(adj2, 2, 1);
		double adj1 = clamp(0, getAdjustValues().getValue("adj1"), maxAdj1);
		double maxAdj3 = mulDiv(addSub(100000, 0, maxAdj1), 1, 2);
		double adj3 = clamp(0, getAdjustValues().getValue("adj3"), maxAdj3);
		// dx3 is the arrowhead length and dx6 is half the arrowhead width. Example: 200 by 200
		// with the defaults gives dx3 = 45 and dx6 = 45.
		double dx3 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj3, 100000);
		double dx6 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2, 100000);
		double x3 = addSub(getContext().getSize().getWidth() / 2, 0, dx6);
		double x4 = addSub(getContext().getSize().getWidth() / 2, dx6, 0);
		// dx5 is half the shaft thickness, 22.5 in the example. This gives x6 = y5 = 77.5, x7 = y6
		// = 122.5, x3 = y3 = 55, x4 = y4 = 145, and dx3Rev = y3Rev = 155.
		double dx5 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj1, 200000);
		double x6 = addSub(getContext().getSize().getWidth() / 2, 0, dx5);
		double x7 = addSub(getContext().getSize().getWidth() / 2, dx5, 0);
		double dx3Rev = addSub(getContext().getSize().getWidth(), 0, dx3);
		double y3 = addSub(getContext().getSize().getHeight() / 2, 0, dx6);
		double y4 = addSub(getContext().getSize().getHeight() / 2, dx6, 0);
		double y5 = addSub(getContext().getSize().getHeight() / 2, 0, dx5);
		double y6 = addSub(getContext().getSize().getHeight() / 2, dx5, 0);
		double y3Rev = addSub(getContext().getSize().getHeight(), 0, dx3);

		// xt scales the arrowhead length by the ratio of shaft half-width to head half-width,
		// 22.5·45/45 = 22.5 in the example. It sets how far the bounds extend into the side
		// arrowheads.
		double xt = mulDiv(dx5, dx3, dx6);
		double xtRev = addSub(getContext().getSize().getWidth(), 0, xt);
		PathGeometry path = new PathGeometry(getContext());
		path . addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		// The outline starts at the left tip and goes through the top and right arrowheads.
		path.moveTo(0, getContext().getSize().getHeight() / 2);
		path.lineTo(dx3, y3);
		path.lineTo(dx3, y5);
		path.lineTo(x6, y5);
		path.lineTo(x6, dx3);
		path.lineTo(x3, dx3);
		path.lineTo(getContext().getSize().getWidth() / 2, 0);
		path.lineTo(x4, dx3);
		path.lineTo(x7, dx3);
		path.lineTo(x7, y5);
		path.lineTo(dx3Rev, y5);
		path.lineTo(dx3Rev, y3);
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight() / 2);

		// The outline then comes back through the bottom arrowhead. Every vertex mirrors one above
		// it across the centre lines.
		path.lineTo(dx3Rev, y4);
		path.lineTo(dx3Rev, y6);
		path.lineTo(x7, y6);
		path.lineTo(x7, y3Rev);
		path.lineTo(x4, y3Rev);
		path.lineTo(getContext().getSize().getWidth() / 2, getContext().getSize().getHeight());
		path.lineTo(x3, y3Rev);
		path.lineTo(x6, y3Rev);
		path.lineTo(x6, y6);
		path.lineTo(dx3, y6);
		path.lineTo(dx3, y4);
		path.closeFigure();
		// Example bounds: (22.5, 77.5) to (177.5, 122.5).
		path . setBounds(new Bounds(xt, y5, xtRev, y6));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter adjustValueSetter)
	{
		adjustValueSetter.addValue("adj1", 22500);

		adjustValueSetter.addValue("adj2", 22500);

		adjustValueSetter.addValue("adj3", 22500);
	}
}
