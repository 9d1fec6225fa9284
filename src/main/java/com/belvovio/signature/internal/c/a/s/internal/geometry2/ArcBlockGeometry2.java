/*
 * Builds a Figure2 outline from the shape size and two adjust values: adj1 drives the angles
 * passed to each arcTo, and adj2 scales the inner radii. buildPath derives the angles first, then
 * start points on the outer and inner ellipses, then opens six subpaths in a fixed order. copy and
 * cloneT carry adj1 and adj2 over to a new instance, and initAdjustValues seeds their defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ArcBlockGeometry2 extends ShapeDefinition2 {
    @Override
    public int getTypeIndex() {
        return 16;
    }

    /**
     * Only adj1 and adj2 are carried over; nothing else on this instance is copied here.
     */
    @Override
    public TextWarpShape copy() {
        ArcBlockGeometry2 result = new ArcBlockGeometry2();
        result.getAdjustValues().setValue("adj1", this.getAdjustValues().getValue("adj1"));
        result.getAdjustValues().setValue("adj2", this.getAdjustValues().getValue("adj2"));
        return result;
    }

    @Override
    public Figure2 buildPath() {
        double vadj0 = this.getAdjustValues().getValue("adj1");

        // Every later angle comes from this copy of adj1, held to 0..21599999.
        double v07 = clamp(0, vadj0, 21599999);

        // The signs of v08, v09 and v10 pick the branches of the nested selectByPositive calls
        // below. With the default adj1 of 10800000 and addSub(a, b, c) read as a + b - c, they are
        // -5400000, 0 and 5400000.
        double v08 = addSub(5400000, 0, v07);
        double v09 = addSub(10800000, 0, v07);
        double v10 = addSub(16200000, 0, v07);
        double v11 = selectByPositive(v07, selectByPositive(v08, addSub(21600000, 0, v07), selectByPositive(v09, 10800000, selectByPositive(v10, v07, 0))), 0);
        // v12 is v11's complement against 21600000 when v11 is positive; v15 and v16 then take the
        // pair in an order set by the sign of v09.
        double v12 = selectByPositive(v11, addSub(21600000, 0, v11), 0);
        double v13 = selectByPositive(v07, selectByPositive(v08, mulDiv(v08, 2, 1), selectByPositive(v09, 10800000, selectByPositive(v10, addSub(0, 0, mulDiv(v10, 2, 1)), addSub(0, 0, 10800000)))), 10800000);
        double v14 = addSub(0, 0, v13);
        double v15 = selectByPositive(v09, v12, v11);
        double v16 = selectByPositive(v09, v11, v12);

        // The two sweeps are v13 and its negation picked in opposite order, so the two halves of
        // the outline get sweeps of opposite sign.
        double vsweep1 = selectByPositive(v09, v13, v14);
        double vsweep2 = selectByPositive(v09, v14, v13);

        // Outer-ellipse start point at angle v15, built from the two half-size values and then
        // shifted by them into vex0 and vey0; the Alt values repeat this for v16.
        double vsx1 = mulCosAngle(getContext().getSize().getHeight() / 2.0, v15);
        double vsy1 = mulSinAngle(getContext().getSize().getWidth() / 2.0, v15);
        double vsdx0 = mulSinOf(this.getContext().getSize().getHeight() / 2.0, vsy1, vsx1);
        double vsdy0 = mulCosOf(this.getContext().getSize().getWidth() / 2.0, vsy1, vsx1);
        double vex0 = addSub(this.getContext().getSize().getHeight() / 2.0, vsdx0, 0);
        double vey0 = addSub(this.getContext().getSize().getWidth() / 2.0, vsdy0, 0);
        double vbx0 = mulCosAngle(this.getContext().getSize().getHeight() / 2.0, v16);
        double vby0 = mulSinAngle(this.getContext().getSize().getWidth() / 2.0, v16);
        double vsdx0Alt = mulSinOf(this.getContext().getSize().getHeight() / 2.0, vby0, vbx0);
        double vsdy0Alt = mulCosOf(this.getContext().getSize().getWidth() / 2.0, vby0, vbx0);
        double vsdx0Alt2 = addSub(this.getContext().getSize().getHeight() / 2.0, vsdx0Alt, 0);
        double vsdy0Alt2 = addSub(this.getContext().getSize().getWidth() / 2.0, vsdy0Alt, 0);
        // adj2 is held to 40000..99000 and divided by 100000, so with mulDiv(a, b, c) as a * b / c
        // the inner radii are 40% to 99% of the outer ones; adj2 50000 on a half-height of 100
        // gives vdx2 = 50.
        double vdx1Alt = clamp(40000, this.getAdjustValues().getValue("adj2"), 99000);
        double vdx11 = mulDiv(vdx1Alt, 1, 100000);
        double vdx2 = mulDiv(this.getContext().getSize().getHeight() / 2.0, vdx11, 1);
        double vdy2 = mulDiv(this.getContext().getSize().getWidth() / 2.0, vdx11, 1);
        double vsin1 = mulCosAngle(vdx2, v15);
        double vcos1 = mulSinAngle(vdy2, v15);
        double vdx3 = mulSinOf(vdx2, vcos1, vsin1);
        double vdy3 = mulCosOf(vdy2, vcos1, vsin1);
        double vdx4 = addSub(this.getContext().getSize().getHeight() / 2.0, vdx3, 0);
        double vdy4 = addSub(this.getContext().getSize().getWidth() / 2.0, vdy3, 0);
        double vsin2 = mulCosAngle(vdx2, v16);
        double vcos2 = mulSinAngle(vdy2, v16);
        double vdx5 = mulSinOf(vdx2, vcos2, vsin2);
        double vdy5 = mulCosOf(vdy2, vcos2, vsin2);
        double vdx6 = addSub(this.getContext().getSize().getHeight() / 2.0, vdx5, 0);
        double vdy6 = addSub(this.getContext().getSize().getWidth() / 2.0, vdy5, 0);
        // vhr is half the gap between the outer and inner half-width values, so vidy1 and vidy2
        // sit midway across the ring on either side of the centre.
        double vhr = mulDiv(addSub(this.getContext().getSize().getWidth() / 2.0, 0, vdy2), 1, 2);
        double vidy1 = addSub(this.getContext().getSize().getWidth() / 2.0, 0, vhr);
        double vidy2 = addSub(this.getContext().getSize().getWidth() / 2.0, vhr, 0);
        // vidx1 is the inner ellipse's half-chord at offset vhr. Because vdy2 is at least 40% of
        // the half-width, vhr stays below it for a positive size, and the value under the root is
        // not negative.
        double vidx1 = MathUtil.sqrt(mulDiv(addSub(1, 0, mulDiv(mulDiv(vhr, vhr, 1), 1, mulDiv(vdy2, vdy2, 1))), mulDiv(vdx2, vdx2, 1), 1));
        double vjdx1 = addSub(this.getContext().getSize().getHeight() / 2.0, 0, vidx1);
        double vjdx2 = addSub(this.getContext().getSize().getHeight() / 2.0, vidx1, 0);
        double vsin3 = mulCosAngle(vdx2, this.getAdjustValues().getValue("adj1"));
        double vcos3 = mulSinAngle(vdy2, this.getAdjustValues().getValue("adj1"));
        double vdx7 = mulSinOf(vdx2, vcos3, vsin3);
        double vdy7 = mulCosOf(vdy2, vcos3, vsin3);
        addSub(this.getContext().getSize().getHeight() / 2.0, vdx7, 0);
        addSub(this.getContext().getSize().getWidth() / 2.0, vdy7, 0);


        // Each subpath starts with beginSubpath and a moveTo to its precomputed start point before
        // its arc or line is added.
        Figure2 path = new Figure2(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 0, false, true);
        path.beginSubpath();
        path.moveTo(vex0, vey0);
        path.arcTo(getContext().getSize().getWidth() / 2.0, getContext().getSize().getHeight() / 2.0, v15, vsweep1);

        path.beginSubpath();

        path.moveTo(vdx4, vdy4);
        path.arcTo(vdy2, vdx2, v15, vsweep1);

        path.beginSubpath();
        path.moveTo(vjdx1, vidy1);
        path.lineTo(vjdx2, vidy1);
        path.beginSubpath();
        path.moveTo(vjdx1, vidy2);
        path.lineTo(vjdx2, vidy2);
        path.beginSubpath();

        path.moveTo(vdx6, vdy6);
        path.arcTo(vdy2, vdx2, v16, vsweep2);
        path.beginSubpath();

        path.moveTo(vsdx0Alt2, vsdy0Alt2);
        path.arcTo(this.getContext().getSize().getWidth() / 2.0, this.getContext().getSize().getHeight() / 2.0, v16, vsweep2);

        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection sender) {
        sender.addValue("adj1", 10800000);
        sender.addValue("adj2", 50000);
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
