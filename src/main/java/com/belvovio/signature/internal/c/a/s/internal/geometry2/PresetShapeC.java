/*
 * A text-warp preset with type index 12. Its path is two arcs on an ellipse sized from the shape,
 * plus a horizontal line through the middle, each in its own figure. The single adjustment "adj"
 * is clamped and then fed through chains of selectByPositive calls that pick the start angles and
 * sweeps by comparing it with 5400000, 10800000 and 16200000. copy and cloneT both produce a new
 * instance carrying only the "adj" value.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class PresetShapeC extends PresetTextWarp {
	@Override
	public int getTypeIndex() {
		return 12;
	}

	@Override
	public TextWarpShape copy() {
		PresetShapeC copyShape = new PresetShapeC();
		// Only "adj" is carried across; everything else in the copy comes from the no-argument
		// constructor, so any other adjustment names set on this instance are not transferred.
		copyShape.getAdjustValues().setAdjustment("adj", this.getAdjustValues().getAdjustment("adj"));
		return copyShape;
	}

	@Override
	public Figure2 buildPath() {

		// The angle is clamped between 0 and 2.1599999E07 before use. Each of the three deltas
		// below passes one of the constants as addSub's first argument and the clamped angle as
		// its third.
		double adjustment = this.clamp(0.0D, this.getAdjustValues().getAdjustment("adj"), 2.1599999E07);
		double q1Delta = this.addSub(5400000.0D, 0.0D, adjustment);
		double q2Delta = this.addSub(10800000.0D, 0.0D, adjustment);
		double q3Delta = this.addSub(16200000.0D, 0.0D, adjustment);
		// angleQ3, angleQ2 and angleQ1 are nested: each passes the previous result as its last
		// argument, so the final angleQ1 depends on all three deltas as well as on the angle
		// itself.
		double angleQ3 = this.selectByPositive(q3Delta, adjustment, 0.0D);
		double angleQ2 = this.selectByPositive(q2Delta, 10800000.0D, angleQ3);
		double angleQ1 = this.selectByPositive(q1Delta, this.addSub(21600000.0D, 0.0D, adjustment), angleQ2);
		double startAngle1 = this.selectByPositive(adjustment, angleQ1, 0.0D);
		// startAngle2 is built from startAngle1 and 21600000 and serves as the second arc's start;
		// it is itself gated on startAngle1 as the test value.
		double startAngle2 = this.selectByPositive(startAngle1, this.addSub(21600000.0D, 0.0D, startAngle1), 0.0D);
		double sweepQ1 = this.mulDiv(q1Delta, 2.0D, 1.0D);
		double sweepQ3 = this.mulDiv(q3Delta, 2.0D, 1.0D);
		double negSweepQ3 = this.addSub(0.0D, 0.0D, sweepQ3);
		double negHalfTurn = this.addSub(0.0D, 0.0D, 10800000.0D);
		// The three sweep selections repeat the nesting used for the start angles, with the same
		// three deltas as tests. sweep2 is then built by placing sweep1 in addSub's subtracted
		// slot.
		double sweepSelQ3 = this.selectByPositive(q3Delta, negSweepQ3, negHalfTurn);
		double sweepSelQ2 = this.selectByPositive(q2Delta, 10800000.0D, sweepSelQ3);
		double sweepSelQ1 = this.selectByPositive(q1Delta, sweepQ1, sweepSelQ2);
		double sweep1 = this.selectByPositive(adjustment, sweepSelQ1, 10800000.0D);
		double sweep2 = this.addSub(0.0D, 0.0D, sweep1);
		// All four selections test q2Delta with their two options swapped between first and
		// second, so each arc keeps a start angle and sweep that belong together, only in one
		// order or the other.
		double firstStart = this.selectByPositive(q2Delta, startAngle2, startAngle1);
		double secondStart = this.selectByPositive(q2Delta, startAngle1, startAngle2);
		double firstSweep = this.selectByPositive(q2Delta, sweep1, sweep2);
		double secondSweep = this.selectByPositive(q2Delta, sweep2, sweep1);
		// Each arc's starting point comes from its start angle combined with the half-width and
		// half-height, then is offset from the centre (w/2, h/2) through addSub.
		double firstCos = this.mulCosAngle(this.getContext().getSize().getWidth() / 2.0D, firstStart);
		double firstSin = this.mulSinAngle(this.getContext().getSize().getHeight() / 2.0D, firstStart);
		double firstDx = this.mulSinOf(this.getContext().getSize().getWidth() / 2.0D, firstSin, firstCos);
		double firstDy = this.mulCosOf(this.getContext().getSize().getHeight() / 2.0D, firstSin, firstCos);
		double firstX = this.addSub(this.getContext().getSize().getWidth() / 2.0D, firstDx, 0.0D);
		double firstY = this.addSub(this.getContext().getSize().getHeight() / 2.0D, firstDy, 0.0D);
		double secondCos = this.mulCosAngle(this.getContext().getSize().getWidth() / 2.0D, secondStart);
		double secondSin = this.mulSinAngle(this.getContext().getSize().getHeight() / 2.0D, secondStart);
		double secondDx = this.mulSinOf(this.getContext().getSize().getWidth() / 2.0D, secondSin, secondCos);
		double secondDy = this.mulCosOf(this.getContext().getSize().getHeight() / 2.0D, secondSin, secondCos);
		double secondX = this.addSub(this.getContext().getSize().getWidth() / 2.0D, secondDx, 0.0D);
		double secondY = this.addSub(this.getContext().getSize().getHeight() / 2.0D, secondDy, 0.0D);
		double adjCos = this.mulCosAngle(this.getContext().getSize().getWidth() / 2.0D, this.getAdjustValues().getAdjustment("adj"));
		double adjSin = this.mulSinAngle(this.getContext().getSize().getHeight() / 2.0D, this.getAdjustValues().getAdjustment("adj"));
		double adjDx = this.mulSinOf(this.getContext().getSize().getWidth() / 2.0D, adjSin, adjCos);
		double adjDy = this.mulCosOf(this.getContext().getSize().getHeight() / 2.0D, adjSin, adjCos);
		this.addSub(this.getContext().getSize().getWidth() / 2.0D, adjDx, 0.0D);
		this.addSub(this.getContext().getSize().getHeight() / 2.0D, adjDy, 0.0D);
		// Three subpaths follow, each opened by startFigure: the first arc, then the horizontal
		// line at half height from x 0 to the full width, then the second arc.
		Figure2 figure = new Figure2(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);

		figure.startFigure();
		figure.moveTo(firstX, firstY);
		// arcTo takes the half-height first and the half-width second, the same order the curveTo
		// calls in the other shapes of this package use.
		figure.arcTo(this.getContext().getSize().getHeight() / 2.0D, this.getContext().getSize().getWidth() / 2.0D, firstStart, firstSweep);
		figure.startFigure();
		figure.moveTo(0.0D, this.getContext().getSize().getHeight() / 2.0D);
		figure.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight() / 2.0D);
		figure.startFigure();
		figure.moveTo(secondX, secondY);
		figure.arcTo(this.getContext().getSize().getHeight() / 2.0D, this.getContext().getSize().getWidth() / 2.0D, secondStart, secondSweep);
		return figure;
	}

	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter setter) {
		// Registers "adj" with a starting value of 10800000.
		setter.addValue("adj", 10800000.0D);
	}

	@Override
	public Object cloneT() {
		return this.copy();
	}
}
