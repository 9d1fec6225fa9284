/*
 * Builds one closed outline from four adjust values, mirrored about the midline h/2. A horizontal
 * band of half-thickness dx6 ends in points at x 0 and x w; each point is dy6 long and reaches dx3
 * above and below h/2. A vertical bar from a18 to a21 crosses the band over the full height. Each
 * value is clamped before use, and adj1 and adj4 are clamped against limits taken from adj2 and
 * adj3, so those must be computed first.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.compat.api.slides.ms.System.MathUtil;

/**
 * Represents cloud preset geometry.
 */
public class CloudPresetGeometry extends PresetGeometry {
	public CloudPresetGeometry(ShapeContext c) {
		super(c);
	}

	/**
	 * Creates geometry path specific to this shape type.
	 *
	 * @return Geometry path.
	 */
	@Override
	public PathGeometry buildPath() {
		// 50000 * h / min(h, w)
		double maxAdj4 = mulDiv(
				50000,
                getContext().getSize().getHeight(),
				MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
		// adj2 may reach 50000*h/min(h,w). a7 is then capped at twice a4, so the band's
		// half-thickness dx6 never exceeds the point half-height dx3.
		double a4 = clamp(0, getAdjustValues().getValue("adj2"), maxAdj4);
		double a3 = mulDiv(a4, 2, 1);
		double a7 = clamp(0, getAdjustValues().getValue("adj1"), a3);

		// 50000 * w / min(h, w)
		double maxAdj6 = mulDiv(
				50000,
                getContext().getSize().getWidth(),
				MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
		double a6 = clamp(0, getAdjustValues().getValue("adj3"), maxAdj6);
		// a5 caps adj4 so that a18 stays at or right of dy6 and the bar never cuts into the left
		// point. With w 200, h 100 and the defaults, a6 of 25000 gives 100000 - 25000*100/100 =
		// 75000, so adj4 of 48123 stands.
		double a5 = addSub(100000, 0, mulDiv(a6, MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), getContext().getSize().getWidth() / 2));
		double a8 = clamp(0, getAdjustValues().getValue("adj4"), a5);

		double dx3 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), a4, 100000);
		double dx6 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), a7, 200000);

		double a10 = addSub(getContext().getSize().getHeight() / 2, 0, dx3);
		double a11 = addSub(getContext().getSize().getHeight() / 2, 0, dx6);
		double a14 = addSub(getContext().getSize().getHeight() / 2, dx6, 0);
		double a15 = addSub(getContext().getSize().getHeight() / 2, dx3, 0);

		double dy6 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), a6, 100000);
		// With the same sizes, dx3 25 and dx6 12.5 give y values 25, 37.5, 62.5 and 75. dy6 25 and
		// dy5 48.123 give x values 25, 51.877, 148.123 and 175.
		double dy5 = mulDiv(getContext().getSize().getWidth(), a8, 200000);
		double a17 = addSub(getContext().getSize().getWidth(), 0, dy6);
		double a18 = addSub(getContext().getSize().getWidth() / 2, 0, dy5);
		double a21 = addSub(getContext().getSize().getWidth() / 2, dy5, 0);

		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.moveTo(0, getContext().getSize().getHeight() / 2);
		path.lineTo(dy6, a10);
		path.lineTo(dy6, a11);
		path.lineTo(a18, a11);
		path.lineTo(a18, 0);
		path.lineTo(a21, 0);
		path.lineTo(a21, a11);
		path.lineTo(a17, a11);
		path.lineTo(a17, a10);

		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight() / 2);
		path.lineTo(a17, a15);
		path.lineTo(a17, a14);
		path.lineTo(a21, a14);
		path.lineTo(a21, getContext().getSize().getHeight());
		path.lineTo(a18, getContext().getSize().getHeight());
		path.lineTo(a18, a14);
		path.lineTo(dy6, a14);
		path.lineTo(dy6, a15);

		path.closeFigure();

		// Bounds take the vertical bar's span, a18 to a21, over the full height.
		path.setBounds(new Bounds(
				a18,
				0,
				a21,
				getContext().getSize().getHeight()));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
		setter.addValue("adj1", 25000);
		setter.addValue("adj2", 25000);
		setter.addValue("adj3", 25000);
		setter.addValue("adj4", 48123);
	}
}
