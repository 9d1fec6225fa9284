/*
 * Builds an ellipse that fills the box, plus two arcs of an inner ellipse inset by gd_a on every
 * side. buildPath clamps one adjust value, derives the inner radii gd_y1 and gd_y2, and starts the
 * two arcs on opposite sides of the centre at angles offset from scaledAngle(width, height).
 * Angles use units in which 5400000 is a quarter turn, as the four arcs of the first figure show.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class CubeShape extends PresetGeometry {
    public CubeShape(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        double gd_adj = clamp(0, getAdjustValues().getValue("adj"), 50000);
        // The inset is taken from ss = min(height, width). In a 200 by 200 box with the default
        // 18750, gd_a is 37.5 and both inner radii are 62.5.
        double gd_a = mulDiv(com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), gd_adj, 100000);
        double gd_y1 = addSub(getContext().getSize().getWidth() / 2.0, 0, gd_a);
        double gd_y2 = addSub(getContext().getSize().getHeight() / 2.0, 0, gd_a);
        double gd_y3 = scaledAngle(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        // ellipse radius along gd_y3, then the angle covered by half of gd_a at that radius
        double sdefine_qd = scaledAngle(mulDiv(gd_y1, gd_y2, hypot3(mulCosAngle(gd_y2, gd_y3), mulSinAngle(gd_y1, gd_y3), 0)), mulDiv(gd_a, 1, 2));
        // Both arcs share this sweep: a negative half turn, shortened by twice sdefine_qd.
        double sdefine_2d = addSub(-1.08E07, mulDiv(sdefine_qd, 2, 1), 0);
        // This is the start angle of the first arc. sdefine_cd2 is this angle minus a half turn,
        // so the second arc begins opposite.
        double sdefine_cd4 = addSub(scaledAngle(getContext().getSize().getWidth(), getContext().getSize().getHeight()), 0, sdefine_qd);
        double sdefine_cd2 = addSub(sdefine_cd4, 0, 1.08E07);
        // This is the inner ellipse's radius at sdefine_cd4, gd_y1*gd_y2/hypot(gd_y2*cos,
        // gd_y1*sin). It is split into x and y offsets so that I_1 and I_2 mirror each other
        // through the centre.
        double ss_y8 = mulDiv(gd_y1, gd_y2, hypot3(mulCosAngle(gd_y2, sdefine_cd4), mulSinAngle(gd_y1, sdefine_cd4), 0));
        double ss_a1 = mulCosAngle(ss_y8, sdefine_cd4);
        double ss_a2 = mulSinAngle(ss_y8, sdefine_cd4);
        double I_1_p1 = addSub(getContext().getSize().getWidth() / 2.0, ss_a1, 0);
        double I_1_p2 = addSub(getContext().getSize().getHeight() / 2.0, ss_a2, 0);
        double I_2_p1 = addSub(getContext().getSize().getWidth() / 2.0, 0, ss_a1);
        double I_2_p2 = addSub(getContext().getSize().getHeight() / 2.0, 0, ss_a2);
        // These offsets locate the point 45 degrees (2700000) around the outer ellipse. At 200 by
        // 200 both are about 70.71, so the bounds run from 29.29 to 170.71 on each axis.
        double w1 = mulCosAngle(getContext().getSize().getWidth() / 2.0, 2700000);
        double h1 = mulSinAngle(getContext().getSize().getHeight() / 2.0, 2700000);
        double p10 = addSub(getContext().getSize().getWidth() / 2.0, 0, w1);
        double p8 = addSub(getContext().getSize().getWidth() / 2.0, w1, 0);
        double p1 = addSub(getContext().getSize().getHeight() / 2.0, 0, h1);
        double p6 = addSub(getContext().getSize().getHeight() / 2.0, h1, 0);

        GeometryPath resPath = new GeometryPath(getContext());

        resPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        {
            resPath.moveTo(0, getContext().getSize().getHeight() / 2.0);
            // In all three figures, curveTo takes the vertical half-size first and the horizontal
            // one second.
            resPath.curveTo(getContext().getSize().getHeight() / 2.0, getContext().getSize().getWidth() / 2.0, 1.08E07, 5400000);
            resPath.curveTo(getContext().getSize().getHeight() / 2.0, getContext().getSize().getWidth() / 2.0, 1.62E07, 5400000);
            resPath.curveTo(getContext().getSize().getHeight() / 2.0, getContext().getSize().getWidth() / 2.0, 0, 5400000);
            resPath.curveTo(getContext().getSize().getHeight() / 2.0, getContext().getSize().getWidth() / 2.0, 5400000, 5400000);
            resPath.closeFigure();
        }

        {
            resPath.moveTo(I_1_p1, I_1_p2);
            resPath.curveTo(gd_y2, gd_y1, sdefine_cd4, sdefine_2d);
            resPath.closeFigure();
        }

        {
            resPath.moveTo(I_2_p1, I_2_p2);
            resPath.curveTo(gd_y2, gd_y1, sdefine_cd2, sdefine_2d);
            resPath.closeFigure();
        }

        resPath.setBounds(new RectangleF3(p10, p1, p8, p6));
        return resPath;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj", 18750);
    }
}
