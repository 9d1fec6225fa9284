/*
 * Builds one closed outline that is symmetric about both centre lines, from points on an ellipse
 * centred in the shape, joined by curveTo calls and straight runs sized by two clamped adjust
 * values. Each ellipse point is found by turning a nominal angle into a polar angle on the ellipse
 * with half-axes wp and hp, taking the ellipse radius there, and offsetting from the centre.
 * Mirrored copies come from subtracting coordinates from the width or height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class TwoAdjustArcShape extends PresetGeometry {

    public TwoAdjustArcShape(ShapeContext shape) {
        super(shape);
    }

    @Override
    public PathGeometry buildPath() {
        // adj1 is held to 0..20000 and adj2 to 0..5358, and both are read as 100000ths of the
        // shorter side.
        final double adj0 = clamp(0, getAdjustValues().getAdjustment("adj1"), 20000);
        final double adj1 = clamp(0, getAdjustValues().getAdjustment("adj2"), 5358);

        // For a 200 by 100 shape with the defaults, r1 is 15 and r2 about 3.53, so wp is 85 and hp
        // is 35.
        final double r1 = mulDiv(MathUtil.min(getShape().getSize().getHeight(), getShape().getSize().getWidth()), adj0, 100000);
        final double r2 = mulDiv(MathUtil.min(getShape().getSize().getHeight(), getShape().getSize().getWidth()), adj1, 100000);
        final double ss_r1 = mulDiv(r1, 1, 2);
        final double ss_r2 = mulDiv(r2, 1, 2);

        final double g2 = addSub(ss_r1, ss_r2, 0);
        final double hp = addSub(getShape().getSize().getHeight() / 2.0, 0, r1);
        final double wp = addSub(getShape().getSize().getWidth() / 2.0, 0, r1);
        // selectByPositive picks the smaller of hp and wp. In the example hp (35) is picked, so g1
        // is the angle of (35, about 9.26), roughly 14.8 degrees or about 889000.
        final double g1 = scaledAngle(selectByPositive(addSub(wp, 0, hp), hp, wp), g2);

        // 19800000 is 330 degrees, so g4 and g6 lie g1 either side of it.
        final double g4 = addSub(19800000, 0, g1);
        final double g6 = addSub(19800000, g1, 0);
        // g7 is the polar angle of the ellipse point at parameter g4, ad10 is the ellipse radius
        // along g7, and at12 is that point offset from the centre; g11 through at9 repeat this for
        // g6.
        final double g7 = scaledAngle(mulSinAngle(wp, g4), mulCosAngle(hp, g4));
        final double ad10 = mulDiv(wp, hp, hypot3(mulSinAngle(hp, g7), mulCosAngle(wp, g7), 0));
        final double g9 = mulSinAngle(ad10, g7);
        final double g10 = mulCosAngle(ad10, g7);

        final double at12x = addSub(getShape().getSize().getWidth() / 2.0, g9, 0);
        final double at12y = addSub(getShape().getSize().getHeight() / 2.0, g10, 0);

        final double g11 = scaledAngle(mulSinAngle(wp, g6), mulCosAngle(hp, g6));
        final double g13 = mulDiv(wp, hp, hypot3(mulSinAngle(hp, g11), mulCosAngle(wp, g11), 0));
        final double g14 = mulSinAngle(g13, g11);
        final double g8 = mulCosAngle(g13, g11);

        final double at9x = addSub(getShape().getSize().getWidth() / 2.0, g14, 0);
        final double at9y = addSub(getShape().getSize().getHeight() / 2.0, g8, 0);

        // (g16, g18) is the vector from at9 to at12, and g20 is scaledAngle(g18, g16), that is
        // atan2(g16, g18).
        final double g16 = addSub(at12x, 0, at9x);
        final double g18 = addSub(at12y, 0, at9y);
        final double g19 = hypot3(g16, g18, 0);
        final double g20 = scaledAngle(g18, g16);

        // r2, and below it r1, are split along g20 into offsets that place corner points (g30,
        // g22) near at9 and (g31, g23) near at12.
        final double g12 = mulCosAngle(r2, g20);
        final double g15 = mulSinAngle(r2, g20);

        final double g17 = addSub(at9x, g12, 0);
        final double g21 = addSub(at9y, g15, 0);
        final double g24 = addSub(at12x, 0, g12);
        final double g25 = addSub(at12y, 0, g15);

        final double g3 = mulCosAngle(r1, g20);
        final double g5 = mulSinAngle(r1, g20);

        final double g22 = addSub(g21, g3, 0);
        final double g30 = addSub(g17, 0, g5);
        final double lx1 = g30;
        final double g23 = addSub(g25, g3, 0);
        final double g31 = addSub(g24, 0, g5);

        // The other base angles use the same unit: 16200000 is 270, 1800000 is 30, 5400000 is 90,
        // 9000000 is 150 and 12600000 is 210 degrees, each shifted by g1.
        final double g26 = addSub(16200000, g1, 0);
        final double g27 = scaledAngle(mulSinAngle(wp, g26), mulCosAngle(hp, g26));
        final double ad32 = mulDiv(wp, hp, hypot3(mulSinAngle(hp, g27), mulCosAngle(wp, g27), 0));
        final double g33 = mulSinAngle(ad32, g27);
        final double g28 = mulCosAngle(ad32, g27);
        final double at27x = addSub(getShape().getSize().getWidth() / 2.0, g33, 0);
        final double at27y = addSub(getShape().getSize().getHeight() / 2.0, g28, 0);
        final double rx1 = addSub(getShape().getSize().getWidth() / 2.0, 0, g33);

        // rx1 mirrors at27x about the centre, so lx2 and bx2 sit r2 inside the pair, and by2 is
        // at27y minus r1.
        final double lx2 = addSub(at27x, 0, r2);
        final double bx2 = addSub(rx1, r2, 0);
        final double by2 = addSub(at27y, 0, r1);

        final double g29 = addSub(g7, 0, g27);
        final double g34 = addSub(1800000, 0, g1);

        final double g36 = addSub(1800000, g1, 0);
        final double g35a = scaledAngle(mulSinAngle(wp, g34), mulCosAngle(hp, g34));
        // Height minus y mirrors a point across the horizontal centre line, for example g40 from
        // at12y and by0 from g22.
        final double g37 = addSub(getShape().getSize().getHeight(), 0, at9y);
        final double g38 = scaledAngle(mulSinAngle(wp, g36), mulCosAngle(hp, g36));
        final double g40 = addSub(getShape().getSize().getHeight(), 0, at12y);
        final double by1 = addSub(getShape().getSize().getHeight(), 0, g23);
        final double by0 = addSub(getShape().getSize().getHeight(), 0, g22);

        final double g41 = addSub(g35a, 0, g11);
        final double g42 = addSub(5400000, g1, 0);
        final double g43 = scaledAngle(mulSinAngle(wp, g42), mulCosAngle(hp, g42));
        final double by3 = addSub(getShape().getSize().getHeight(), 0, at27y);
        final double by4 = addSub(getShape().getSize().getHeight(), 0, by2);
        final double g45 = addSub(9000000, g1, 0);
        final double g46 = scaledAngle(mulSinAngle(wp, g45), mulCosAngle(hp, g45));
        // Width minus x mirrors across the vertical centre line, giving rx3, lx8, lx9, rx0a, rx1a
        // and rx2.
        final double rx3 = addSub(getShape().getSize().getWidth(), 0, at9x);
        final double lx8 = addSub(getShape().getSize().getWidth(), 0, g30);
        final double lx9 = addSub(getShape().getSize().getWidth(), 0, g31);
        final double g49 = addSub(12600000, g1, 0);
        final double g50 = scaledAngle(mulSinAngle(wp, g49), mulCosAngle(hp, g49));
        final double rx0a = addSub(getShape().getSize().getWidth(), 0, at12x);
        final double rx1a = addSub(getShape().getSize().getWidth(), 0, g31);
        final double rx2 = addSub(getShape().getSize().getWidth(), 0, g30);
        final double g52 = addDiv(g31, g30, 2);
        final double g53 = addDiv(g23, g22, 2);
        addSub(getShape().getSize().getHeight(), 0, g53);
        addDiv(getShape().getSize().getWidth(), 0, g52);

        PathGeometry path = new PathGeometry(getShape());

        path.addFigure(getShape().getSize().getWidth(), getShape().getSize().getHeight(), 0, false, true);
        // Starts at at12 and runs through the corner points to at9, then alternates curveTo calls
        // and straight runs through the mirrored copies before closeFigure.
        path.moveTo(at12x, at12y);
        path.lineTo(g31, g23);
        path.lineTo(g30, g22);
        path.lineTo(at9x, at9y);
        path.curveTo(hp, wp, g11, g41);
        path.lineTo(g30, by0);
        path.lineTo(g31, by1);
        path.lineTo(at12x, g40);
        path.curveTo(hp, wp, g38, g29);
        path.lineTo(lx2, by4);
        path.lineTo(bx2, by4);
        path.lineTo(rx1, by3);
        path.curveTo(hp, wp, g43, g29);
        path.lineTo(lx9, by1);
        path.lineTo(lx8, by0);
        path.lineTo(rx3, g37);
        path.curveTo(hp, wp, g46, g41);
        path.lineTo(rx2, g22);
        path.lineTo(rx1a, g23);
        path.lineTo(rx0a, at12y);
        path.curveTo(hp, wp, g50, g29);
        path.lineTo(bx2, by2);
        path.lineTo(lx2, by2);
        path.lineTo(at27x, at27y);
        path.curveTo(hp, wp, g27, g29);
        path.closeFigure();

        // rx0a and g40 mirror at12x and at12y, so these bounds form a box centred on the shape
        // between at12 and its mirrored point.
        path.setBounds(new Bounds(rx0a, at12y, at12x, g40));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValueSetter setter) {
        setter.addValue("adj1", 15000);
        setter.addValue("adj2", 3526);
    }
}
