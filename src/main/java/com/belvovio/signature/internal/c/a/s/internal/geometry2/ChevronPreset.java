/*
 * Builds a warp geometry with one adjust value, "adj". buildGeometry scales the clamped value by
 * the shorter side and emits two separate open figures: a top curve from (0,0) to (width,0) and a
 * bottom curve from (0,height) to (width,height). Each curve is a cubic with control points at one
 * third and two thirds of the width. copyShape and cloneT both return a new instance that carries
 * the current adj.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

public class ChevronPreset extends AdjustableShape
{
	@Override
	public int getTypeIndex()
	{
		return 26;
	}
	
	@Override
	public TextWarpShape copyShape()
	{
		ChevronPreset copy = new ChevronPreset();
		// The copy receives the current adj, so it draws the same geometry for the same context
		// size.
		copy.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
		return copy;
	}
	
	@Override
	public Figure2 buildGeometry()
	{
		// adj is capped at 37500. For example, the default 18750 on a 300 by 200 shape gives a =
		// 18750 * 200 / 100000 = 37.5, and x2 = 37.5 * 4 / 3 = 50.
		double adj = clamp(0, getAdjustValues().getValue("adj"), 37500);
		double a = mulDiv(adj, MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 100000);
		double x2 = mulDiv(a, 4, 3);
		// The top curve's controls sit x2 below the top edge (y2), and the bottom curve's controls
		// sit x2 above the bottom edge (y4 = height - x2).
		double cy1 = addSub(getContext().getSize().getHeight(), 0, x2);
		double y1 = addSub(0, a, 0);
		double y2 = addSub(0, x2, 0);
		double y4 = addSub(0, cy1, 0);
		double cx1 = addSub(0, getContext().getSize().getWidth()/3, 0);
		double cx2 = addSub(getContext().getSize().getWidth(), 0, getContext().getSize().getWidth()/3);
		Figure2 figure = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		figure.newFigure();
		figure.moveTo(0, 0);
		figure.bezierTo(new PathPoint(cx1, y2), new PathPoint(cx2, y2), new PathPoint(getContext().getSize().getWidth(), 0));
		figure.newFigure();
		figure.moveTo(0, getContext().getSize().getHeight());
		figure.bezierTo(new PathPoint(cx1, y4), new PathPoint(cx2, y4), new PathPoint(getContext().getSize().getWidth(), getContext().getSize().getHeight()));
		return figure;
	}
	
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection values)
	{
		values.addValue("adj", 18750);
	}

	@Override
	public Object cloneT()
	{
		return copyShape();
	}
}
