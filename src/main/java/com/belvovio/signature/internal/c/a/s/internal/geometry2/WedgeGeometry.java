/*
 * Builds a closed six-point outline with tips at the left and right mid-height points, tapering in
 * to horizontal top and bottom edges. buildPath clamps "adj" against a maximum that depends on the
 * aspect ratio and takes the edge height from "vf". It also derives an inner bounds rectangle
 * inset by fractions of width and height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class WedgeGeometry extends PresetGeometry
{
	public WedgeGeometry(ShapeContext context)
	{
		super (context);
	}

	@Override
	public PathGeometry buildPath()
	{
		// adjMax grows with the width-to-height ratio. Example: 400 by 200 gives 50000·400/200 =
		// 100000, and a square gives 50000.
		double adjMax = mulDiv(50000, getContext().getSize().getWidth(), MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
		double adj = clamp(0, getAdjustValues().getValue("adj"), adjMax);
		// "vf" is not clamped, so it scales the vertical reach directly. Example: height 200 and
		// the default 115470 give dy2Max ≈ 115.47.
		double dy2Max = mulDiv(getContext().getSize().getHeight() / 2, getAdjustValues().getValue("vf"), 100000);
		// In the 400 by 200 example, adj 25000 gives dx1 = 50 and x2 = 350, where the slanted ends
		// meet the flat edges.
		double dx1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj, 100000);
		double x2 = addSub(getContext().getSize().getWidth(), 0, dx1);
		double dy2 = mulCosAngle(dy2Max, 3600000);
		double y1 = addSub(getContext().getSize().getHeight() / 2, 0, dy2);
		double y3 = addSub(getContext().getSize().getHeight() / 2, dy2, 0);

		// pAdj is adj minus half of adjMax, -25000 in the example. Its sign chooses the constants
		// for adjToRight and adjToBottom and the term added to adj.
		double dx2 = mulDiv(adjMax, -1, 2);
		double pAdj = addSub(adj, dx2, 0);
		double adjToRight = selectByPositive(pAdj, 4, 2);
		double adjToBottom = selectByPositive(pAdj, 3, 2);
		double ad2 = addSub(adjToRight, mulDiv(addDiv(adj, selectByPositive(pAdj, dx2, 0), dx2), adjToBottom, -1), 0);
		// The inset is ad2/24 of the width and of the height, so the bounds stay centred in the
		// shape.
		double adiM = mulDiv(getContext().getSize().getWidth(), ad2, 24);
		double bdiM = mulDiv(getContext().getSize().getHeight(), ad2, 24);
		double xiM = addSub(getContext().getSize().getWidth(), 0, adiM);
		double yiM = addSub(getContext().getSize().getHeight(), 0, bdiM);

		PathGeometry path = new PathGeometry(getContext());
		path . addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.moveTo(0, getContext().getSize().getHeight() / 2);
		path.lineTo(dx1, y1);
		path.lineTo(x2, y1);
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight() / 2);
		path.lineTo(x2, y3);
		path.lineTo(dx1, y3);
		path.closeFigure();
		path . setBounds(new Bounds(adiM, bdiM, xiM, yiM));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter adjustValueSetter)
	{
		adjustValueSetter.addValue("adj", 25000);
		adjustValueSetter.addValue("vf", 115470);
	}
}
