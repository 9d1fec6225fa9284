/*
 * Builds two open wavy lines, each from two cubic curves: an upper one at height a1 and a lower
 * one at height cos4, each with control heights on both sides of its line. adj1, clamped to
 * 0..12500, sets these heights. adj2, clamped to -10000..10000, moves the line ends horizontally
 * through sp3 and sp4.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class TwoAdjustShape extends AdjustableShape
{
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection adjustCollection)
	{
		adjustCollection.addValue("adj1", 6250);
		adjustCollection.addValue("adj2", 0);
	}

	@Override
	public int getTypeIndex()
	{
		return 24;
	}

	@Override
	public TextWarpShape copy()
	{
		// Only adj1 and adj2 pass to the new instance, which comes from the no-argument
		// constructor.
		TwoAdjustShape copy = new TwoAdjustShape();

		copy.getAdjustValues().setValue("adj1", getAdjustValues().getValue("adj1"));
		copy.getAdjustValues().setValue("adj2", getAdjustValues().getValue("adj2"));

		return copy;
	}

	@Override
	public Figure2 buildPath() {
		double ss1 = clamp(0, getAdjustValues().getValue("adj1"), 12500);
		double ss2 = clamp(-10000, getAdjustValues().getValue("adj2"), 10000);
		double a1 = mulDiv(getContext().getSize().getHeight(), ss1, 100000);
		double sp6 = mulDiv(a1, 10, 3);
		double a7 = addSub(a1, 0, sp6);
		double a8 = addSub(a1, sp6, 0);
		double cos4 = addSub(getContext().getSize().getHeight(), 0, a1);
		double a2 = addSub(cos4, 0, sp6);
		double a3 = addSub(cos4, sp6, 0);
		double sp3 = mulDiv(getContext().getSize().getWidth(), ss2, 100000);
		double sp4 = mulDiv(getContext().getSize().getWidth(), ss2, 50000);
		double wf10 = com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.abs(sp3);
		// xt75 and sp1 read opposite branches of the same selectByPositive test on sp4, so one
		// takes sp4 and the other 0.
		double xt75 = selectByPositive(sp4, 0, sp4);
		double xt50 = addSub(0, 0, xt75);
		double sp1 = selectByPositive(sp4, sp4, 0);
		double cos8 = addSub(getContext().getSize().getWidth(), 0, sp1);
		double t10 = addDiv(xt75, cos8, 6);
		double xd6 = addSub(xt50, t10, 0);
		double t11 = addDiv(xt75, cos8, 3);
		double xd7 = addSub(xt50, t11, 0);
		double t13 = addDiv(xt50, cos8, 2);
		double xd8 = addSub(t13, t10, 0);
		double t14 = addDiv(xd8, cos8, 2);
		double ct75 = addSub(0, sp1, 0);
		double rt75 = addSub(getContext().getSize().getWidth(), xt75, 0);
		double ct50 = addSub(ct75, t10, 0);
		double ct25 = addSub(ct75, t11, 0);
		double t101 = addDiv(ct75, rt75, 2);
		double rt50 = addSub(t101, t10, 0);
		double rt25 = addDiv(rt50, rt75, 2);
		double b2 = addSub(getContext().getSize().getWidth(), 0, wf10);
		double b3 = addSub(getContext().getSize().getWidth() / 2, sp3, 0);
		// Both figures stay open; no closeFigure follows either before the method returns.
		Figure2 pathGeometry = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		pathGeometry.beginFigure();
		// The upper line runs from xt50 through t13 to cos8. Each of its curves has one control at
		// a8 and one at a7, both formed from a1 and sp6 in opposite addSub slots.
		pathGeometry.moveTo(xt50, a1);
		pathGeometry.cubicTo(new PathPoint(xd6, a8), new PathPoint(xd7, a7), new PathPoint(t13, a1));
		pathGeometry.cubicTo(new PathPoint(xd8, a8), new PathPoint(t14, a7), new PathPoint(cos8, a1));
		pathGeometry.beginFigure();
		// The lower line repeats this at cos4, from ct75 through t101 to rt75, with controls a3
		// and a2.
		pathGeometry.moveTo(ct75, cos4);
		pathGeometry.cubicTo(new PathPoint(ct50, a3), new PathPoint(ct25, a2), new PathPoint(t101, cos4));
		pathGeometry.cubicTo(new PathPoint(rt50, a3), new PathPoint(rt25, a2), new PathPoint(rt75, cos4));
		return pathGeometry;
	}

	@Override
	public Object cloneT()
	{
		return copy();
	}
}
