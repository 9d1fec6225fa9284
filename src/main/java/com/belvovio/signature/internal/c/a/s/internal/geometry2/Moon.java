/*
 * Builds a fixed closed outline in a 21600 by 21600 coordinate space, using a top line and a lower
 * line joined by two curveTo calls with 10800 and 3475. It then attaches bounds mapped from that
 * space onto the real context size. No adjust values are registered.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class Moon extends PresetShape {
    public Moon(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {

        double sw = 21600.0;
        double sh = 21600.0;

        // The bounds constants are written in the 21600 space, and mulDiv with sw or sh maps them
        // onto the real width and height, while the path coordinates stay in the fixed space given
        // to addFigure.
        double f62 = mulDiv(getContext().getSize().getWidth(), 1018, sw);
        double f63 = mulDiv(getContext().getSize().getWidth(), 20582, sw);
        double f64 = mulDiv(getContext().getSize().getHeight(), 3163, sh);
        double f65 = mulDiv(getContext().getSize().getHeight(), 18437, sh);

        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(sw, sh, 0, false, true);

        path.moveTo(3475, 0);
        path.lineTo(18125, 0);
        path.curveTo(10800, 3475, 16200000, 10800000);
        path.lineTo(3475, 21600);
        path.curveTo(10800, 3475, 5400000, 10800000);
        path.closeFigure();

        path.setBounds(new Bounds(f62, f64, f63, f65));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        // do nothing
    }

}
