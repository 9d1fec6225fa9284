/*
 * Builds a closed ten-point polygon in the context rectangle that turns at the middle of the left
 * and right edges, with four vertices above and four below the centre line. Horizontal positions
 * come from the half-width at two constant angle values. Vertical positions come from f76, which
 * scales the half-height by the "vf" adjust value, registered with default 105146. The bounds span
 * the outer pair of upper and lower vertices.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class Ring extends PresetShape {
    public Ring(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {

        // vf enters the geometry only here; every vertical offset f83..f88 is derived from f76.
        double f76 = mulDiv(getContext().getSize().getHeight() / 2, getAdjustValues().get("vf"), 100000.0);
        double f77 = mulSinAngle(getContext().getSize().getWidth() / 2, 2160000);
        double f78 = mulSinAngle(getContext().getSize().getWidth() / 2, 4320000);
        // f79 and f82 lie on either side of the centre using f77, f80 and f81 do the same using
        // f78, and f85..f88 follow the same pattern vertically.
        double f79 = addSub(getContext().getSize().getWidth() / 2, 0, f77);
        double f80 = addSub(getContext().getSize().getWidth() / 2, 0, f78);
        double f81 = addSub(getContext().getSize().getWidth() / 2, f78, 0);
        double f82 = addSub(getContext().getSize().getWidth() / 2, f77, 0);
        double f83 = mulCosAngle(f76, 4320000);
        double f84 = mulCosAngle(f76, 2160000);
        double f85 = addSub(getContext().getSize().getHeight() / 2, 0, f83);
        double f86 = addSub(getContext().getSize().getHeight() / 2, 0, f84);
        double f87 = addSub(getContext().getSize().getHeight() / 2, f84, 0);
        double f88 = addSub(getContext().getSize().getHeight() / 2, f83, 0);

        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false,
                true);

        // The vertices run from the left middle across the upper side to the right middle, then
        // back along the lower side in reverse order, so each upper vertex has a mirrored lower
        // partner.
        path.moveTo(0, getContext().getSize().getHeight() / 2);
        path.lineTo(f79, f86);
        path.lineTo(f80, f85);
        path.lineTo(f81, f85);
        path.lineTo(f82, f86);
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight() / 2);
        path.lineTo(f82, f87);
        path.lineTo(f81, f88);
        path.lineTo(f80, f88);
        path.lineTo(f79, f87);
        path.closeFigure();

        path.setBounds(new Bounds(f79, f86, f82, f87));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("vf", 105146.0);
    }

}
