/*
 * Builds a fixed, non-adjustable path of three figures sized from the context. The first figure is
 * closed and made of four curveTo calls around the centre. The second holds two straight strokes
 * crossing at the centre. The third repeats the four curves of the first but with the second
 * figure's flags. The bounds come from half-size offsets at one constant angle value and are
 * attached before the path is returned. initAdjustValues registers nothing, so buildPath reads no
 * adjust values.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class Gear extends PresetShape {
    public Gear( ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {

        // f76 and f77 scale the half-width and half-height at the same constant; subtracting them
        // from and adding them to the centre gives the bounds corners f79/f81 and f80/f82.
        double f76 = mulSinAngle(getContext().getSize().getWidth() / 2, 2700000);
        double f77 = mulCosAngle(getContext().getSize().getHeight() / 2, 2700000);
        double f79 = addSub(getContext().getSize().getWidth() / 2, 0, f76);
        double f80 = addSub(getContext().getSize().getWidth() / 2, f76, 0);
        double f81 = addSub(getContext().getSize().getHeight() / 2, 0, f77);
        double f82 = addSub(getContext().getSize().getHeight() / 2, f77, 0);

        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(getContext().getSize().getWidth(),getContext().getSize().getHeight(), 0, false,
                false);

        // The path starts at the middle of the left edge, and each of the four curves passes the
        // half-height and half-width with 5400000 as the last argument, using 10800000, 16200000,
        // 0 and 5400000 in turn.
        path.moveTo(0, getContext().getSize().getHeight() / 2);
        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 10800000,
                5400000);

        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 16200000,
                5400000);

        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 0, 5400000);
        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 5400000,
                5400000);

        path.closeFigure();

        // Each of the two strokes in this figure starts with its own moveTo, so the vertical line
        // and the horizontal line are not joined.
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false,
                true);
        path.moveTo(getContext().getSize().getWidth() / 2, 0);
        path.lineTo(getContext().getSize().getWidth() / 2, getContext().getSize().getHeight());


        path.moveTo(0, getContext().getSize().getHeight() / 2);
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight() / 2);

        // Added with flags 5, false, true, unlike the first figure's 0, false, false, though it
        // traces the same four curves.
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false,
                true);
        path.moveTo(0, getContext().getSize().getHeight() / 2);
        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 10800000,
                5400000);

        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 16200000,
                5400000);

        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 0, 5400000);
        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 5400000,
                5400000);

        path.closeFigure();

        path.setBounds(new Bounds(f79, f81, f80, f82));
        return path;
    }


    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        // do nothing
    }
}
