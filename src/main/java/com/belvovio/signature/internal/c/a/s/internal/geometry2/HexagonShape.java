/*
 * Builds a closed seven-vertex polygon with its top vertex at (width/2, 0) and the other six in
 * mirror pairs about the vertical centre line. Horizontal offsets are fixed 100000ths of gd_x1 and
 * vertical ones of gd_y1; both are scaled by hf and vf, which are never clamped.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class HexagonShape extends PresetGeometry {
    public HexagonShape(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        // In a 200 by 200 box with the defaults, gd_x1 is 102.572 and gd_u3 is about 100.0005, so
        // the outermost vertices p0 and p11 land near 0 and 200.
        double gd_x1 = mulDiv(getContext().getSize().getWidth() / 2.0, getAdjustValues().getValue("hf"), 100000);
        // gd_y0 repeats this value as the centre line, which lies below height/2 whenever vf
        // exceeds 100000. At height 200 it is 105.21, which makes p1 about 39.61 and p12 about
        // 200.
        double gd_y1 = mulDiv(getContext().getSize().getHeight() / 2.0, getAdjustValues().getValue("vf"), 100000);
        double gd_y0 = mulDiv(getContext().getSize().getHeight() / 2.0, getAdjustValues().getValue("vf"), 100000);
        double gd_u3 = mulDiv(gd_x1, 97493, 100000);
        double gd_u2 = mulDiv(gd_x1, 78183, 100000);
        double gd_u1 = mulDiv(gd_x1, 43388, 100000);
        double gd_a3 = mulDiv(gd_y1, 62349, 100000);
        double gd_a2 = mulDiv(gd_y1, 22252, 100000);
        double gd_a1 = mulDiv(gd_y1, 90097, 100000);
        double p0 = addSub(getContext().getSize().getWidth() / 2.0, 0, gd_u3);
        double p3 = addSub(getContext().getSize().getWidth() / 2.0, 0, gd_u2);
        double p4 = addSub(getContext().getSize().getWidth() / 2.0, 0, gd_u1);
        double p7 = addSub(getContext().getSize().getWidth() / 2.0, gd_u1, 0);
        double p8 = addSub(getContext().getSize().getWidth() / 2.0, gd_u2, 0);
        double p11 = addSub(getContext().getSize().getWidth() / 2.0, gd_u3, 0);
        double p1 = addSub(gd_y0, 0, gd_a3);
        double p6 = addSub(gd_y0, gd_a2, 0);
        double p12 = addSub(gd_y0, gd_a1, 0);
        double p13 = addSub(getContext().getSize().getHeight(), 0, p1);

        GeometryPath resPath = new GeometryPath(getContext());

        resPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        {
            resPath.moveTo(p0, p6);
            resPath.lineTo(p3, p1);
            resPath.lineTo(getContext().getSize().getWidth() / 2.0, 0);
            resPath.lineTo(p8, p1);
            resPath.lineTo(p11, p6);
            resPath.lineTo(p7, p12);
            resPath.lineTo(p4, p12);
            resPath.closeFigure();
        }

        // p13 mirrors p1 from the bottom edge, so the bounds are vertically symmetric.
        resPath.setBounds(new RectangleF3(p3, p1, p8, p13));
        return resPath;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("hf", 102572);
        setter.addValue("vf", 105210);
    }
}
