/*
 * Builds an open curve of two cubic segments from the top-left to the bottom-right corner of the
 * context rectangle, passing through (f76, height/2). f76 is adj1 applied to the width, with a
 * default of 50000. The control x-values f78 and f79 are derived with addDiv from each end and
 * f76, so adj1 shifts the middle of the curve sideways. The bounds are the full rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class Star extends PresetShape {
    public Star(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {

        double f76
                = mulDiv(getContext().getSize().getWidth(), getAdjustValues().get("adj1"), 100000.0);
        double f78 = addDiv(0, f76, 2);
        double f79 = addDiv(getContext().getSize().getWidth(), f76, 2);
        double f80 = mulDiv(getContext().getSize().getHeight(), 3, 4);


        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(getContext().getSize().getWidth(),getContext().getSize().getHeight(), 5, false,
                true);

        // No closeFigure follows, so the figure stays an open curve between the two corners.
        path.moveTo(0, 0);
        path.cubicTo(new PathPoint(f78, 0), new PathPoint(f76, getContext().getSize().getHeight() / 4),
                new PathPoint(f76, getContext().getSize().getHeight() / 2));

        path.cubicTo(new PathPoint(f76, f80), new PathPoint(f79, getContext().getSize().getHeight()),
                new PathPoint(getContext().getSize().getWidth(), getContext().getSize().getHeight()));

        path.setBounds(new Bounds(0, 0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));
        return path;
    }


    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj1", 0.5 * 100000);
    }

}
