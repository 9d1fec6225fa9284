/*
 * Builds the outline of a downward arrow hanging from a bar that spans the full width at the top.
 * buildPath reads four adjust values given in 100000ths, clamps each against the box size, turns
 * them into coordinates and traces one closed figure. initAdjustValues supplies the defaults that
 * getValue reads.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ArrowShape extends PresetGeometry {
    public ArrowShape(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        // This is the upper limit for adj2, so the head half-width gd_p2x = ss*adj2/100000 (ss
        // being min(height, width)) never passes width/2. At 200 by 100, ss is 100 and the limit
        // is 100000.
        double gd_y2 = mulDiv(50000, getContext().getSize().getWidth(), com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double t_rl_y7 = clamp(0, getAdjustValues().getValue("adj2"), gd_y2);
        double sdefine_hd2 = mulDiv(t_rl_y7, 2, 1);
        // adj1 may be at most twice the clamped adj2, which keeps the shaft half-width gd_p1x
        // (ss*adj1/200000) no wider than the head half-width.
        double gd_adj = clamp(0, getAdjustValues().getValue("adj1"), sdefine_hd2);
        double gd_y1 = mulDiv(100000, getContext().getSize().getHeight(), com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double t_xl_y7 = clamp(0, getAdjustValues().getValue("adj3"), gd_y1);
        // This limit keeps the bar's bottom edge p8x = height*adj4/100000 from dropping below the
        // head base p0 = height - p12y. At 200 by 100 with adj3 at 25000 the limit is 75000, so
        // the default 64977 passes unchanged and p8x is 64.977.
        double sdefine_hd21 = addSub(100000, 0, mulDiv(t_xl_y7, com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), getContext().getSize().getHeight()));
        double gd_x1 = clamp(0, getAdjustValues().getValue("adj4"), sdefine_hd21);
        double gd_p2x = mulDiv(com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), t_rl_y7, 100000);
        double gd_p1x = mulDiv(com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), gd_adj, 200000);
        // These are the x positions of the head corners (p20, p50) and the shaft edges (p30, p40),
        // symmetric about width/2. With the defaults at 200 by 100 they are 75, 87.5, 112.5 and
        // 125.
        double p20 = addSub(getContext().getSize().getWidth() / 2.0, 0, gd_p2x);
        double p30 = addSub(getContext().getSize().getWidth() / 2.0, 0, gd_p1x);
        double p40 = addSub(getContext().getSize().getWidth() / 2.0, gd_p1x, 0);
        double p50 = addSub(getContext().getSize().getWidth() / 2.0, gd_p2x, 0);
        double p12y = mulDiv(com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), t_xl_y7, 100000);
        double p0 = addSub(getContext().getSize().getHeight(), 0, p12y);
        double p8x = mulDiv(getContext().getSize().getHeight(), gd_x1, 100000);
        // result is not used
        mulDiv(p8x, 1, 2);

        GeometryPath resPath = new GeometryPath(getContext());

        resPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        {
            // The figure runs clockwise from the top-left corner along the bar, down the shaft to
            // p0, out to the tip at the bottom centre and back up the other side.
            resPath.moveTo(0, 0);
            resPath.lineTo(getContext().getSize().getWidth(), 0);
            resPath.lineTo(getContext().getSize().getWidth(), p8x);
            resPath.lineTo(p40, p8x);
            resPath.lineTo(p40, p0);
            resPath.lineTo(p50, p0);
            resPath.lineTo(getContext().getSize().getWidth() / 2.0, getContext().getSize().getHeight());
            resPath.lineTo(p20, p0);
            resPath.lineTo(p30, p0);
            resPath.lineTo(p30, p8x);
            resPath.lineTo(0, p8x);
            resPath.closeFigure();
        }

        // The bounds cover only the bar, from the top edge down to p8x.
        resPath.setBounds(new RectangleF3(0, 0, getContext().getSize().getWidth(), p8x));
        return resPath;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj1", 25000);
        setter.addValue("adj2", 25000);
        setter.addValue("adj3", 25000);
        setter.addValue("adj4", 64977);
    }
}
