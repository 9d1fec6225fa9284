/*
 * Builds an adjustable outline of two figures inside the context size, taking its angles from adj1
 * and its inner scale from adj2. buildPath reads both adjust values and the width and height, and
 * derives angles and point positions through the inherited formula helpers. It then opens two
 * figures in one Figure2: the first starts at a point on the scaled radii f118 and f121, and the
 * second at a point on the half-width and half-height radii. Both figures pass f89 and f102 to
 * curveTo. createCopy and cloneT both return a fresh Arc2 that carries only adj1 and adj2.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class Arc2 extends AdjustableShape {
    @Override
    public int getShapeType() {
        return 14;
    }

    @Override
    public TextWarpShape createCopy() {
        // Only the two adjust values are carried into the new instance; no other state of this
        // object is transferred here.
        Arc2 h = new Arc2();
        h.getAdjustValues().set("adj1", getAdjustValues().get("adj1"));
        h.getAdjustValues().set("adj2", getAdjustValues().get("adj2"));

        return h;
    }

    @Override
    public Figure2 buildPath() {

        // Every angle below comes from f86, so a change to adj1 reaches both figures through this
        // one value.
        double f86 = clamp(0, getAdjustValues().get("adj1"), 21599999);
        double f87 = addSub(10800000, 0, f86);
        double f88 = addSub(32400000, 0, f86);
        // f89 is chosen between f88 and f87 by testing the negated f87, and it is the value both
        // curveTo calls receive third.
        double f89 = selectByPositive(addSub(0, 0, f87), f88, f87);
        double f90 = addSub(5400000, 0, f86);
        double f91 = addSub(16200000, 0, f86);
        double f92 = addSub(f86, 0, f89);
        double f93 = addSub(f92, 0, 21600000);
        double f94 = addSub(0, 0, 10800000);
        // f102 tests f90, f87 and f91 in turn to pick among f92, f93 and f94, with f94 as the
        // fallback; both curveTo calls receive it last.
        double f102 = selectByPositive(f89, selectByPositive(f90, f92,
                selectByPositive(f87, f93, selectByPositive(f91, f92, f93))), f94);
        double f107 = mulCosAngle(getContext().getSize().getWidth() / 2, f89);
        double f109 = mulSinAngle(getContext().getSize().getHeight() / 2, f89);
        double f110 = mulSinOf(getContext().getSize().getWidth() / 2, f109, f107);
        double f111 = mulCosOf(getContext().getSize().getHeight() / 2, f109, f107);
        double f112 = addSub(getContext().getSize().getWidth() / 2, f110, 0);
        double f113 = addSub(getContext().getSize().getHeight() / 2, f111, 0);
        // adj2 is clamped and passed through mulDiv with 1 and 100000 to give the factor f115,
        // which then scales the half-width and half-height into the inner radii f118 and f121.
        double f115 = mulDiv(clamp(0, getAdjustValues().get("adj2"), 99000), 1, 100000);
        double f118 = mulDiv(getContext().getSize().getWidth() / 2, f115, 1);
        double f121 = mulDiv(getContext().getSize().getHeight() / 2, f115, 1);
        double f122 = mulCosAngle(f118, f86);
        double f123 = mulSinAngle(f121, f86);
        double f124 = mulSinOf(f118, f123, f122);
        double f125 = mulCosOf(f121, f123, f122);
        addSub(getContext().getSize().getWidth() / 2, f124, 0);
        addSub(getContext().getSize().getHeight() / 2, f125, 0);
        // The start point of the first figure, (f138, f139), is derived from the inner radii at
        // angle f89 and offset by half the width and height.
        double f134 = mulCosAngle(f118, f89);
        double f135 = mulSinAngle(f121, f89);
        double f136 = mulSinOf(f118, f135, f134);
        double f137 = mulCosOf(f121, f135, f134);
        double f138 = addSub(getContext().getSize().getWidth() / 2, f136, 0);
        double f139 = addSub(getContext().getSize().getHeight() / 2, f137, 0);


        // Both figures live in this single Figure2, so beginFigure is called before each moveTo to
        // keep them apart.
        Figure2 figure = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0,
                false, true);

        figure.beginFigure();
        figure.moveTo(f138, f139);

        figure.curveTo(f121, f118, f89, f102);


        figure.beginFigure();
        figure.moveTo(f112, f113);

        figure.curveTo(getContext().getSize().getHeight() / 2,
                        getContext().getSize().getWidth() / 2, f89, f102);


        return figure;
    }

    @Override
    protected void defineAdjustments(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj1", 0);
        // adj2 defaults to 0.25 written on the 100000 scale that buildPath divides back out.
        setter.addValue("adj2", 0.25 * 100000);
    }

    @Override
    public Object cloneT() {
        return createCopy();
    }
}
