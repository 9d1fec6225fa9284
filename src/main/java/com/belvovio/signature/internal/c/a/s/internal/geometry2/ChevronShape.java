/*
 * Builds the outline of a horizontal bar crossed at its middle by a vertical shaft with an arrow
 * head at each end, tips at the top and bottom centre. buildPath clamps four adjust values, given
 * in 100000ths, against the box size, derives every coordinate from them and traces one closed
 * figure. The bounds are set to the bar. initAdjustValues supplies the defaults that getValue
 * reads.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ChevronShape extends PresetGeometry {
    public ChevronShape(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        double gd_y2 = mulDiv(50000, getContext().getSize().getWidth(), com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double t_rl_y7 = clamp(0, getAdjustValues().getValue("adj2"), gd_y2);
        double sdefine_hd2 = mulDiv(t_rl_y7, 2, 1);
        double gd_adj = clamp(0, getAdjustValues().getValue("adj1"), sdefine_hd2);
        // The limit of 50000*height/ss keeps each head length p12y = ss*adj3/100000 within half
        // the height, so the two heads cannot overlap.
        double gd_y1 = mulDiv(50000, getContext().getSize().getHeight(), com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double t_xl_y7 = clamp(0, getAdjustValues().getValue("adj3"), gd_y1);
        // This limit keeps the bar half-thickness p8x = height*adj4/200000 no larger than height/2
        // - p12y, so the bar edges p8y and p11y stay between the two head bases. At 200 by 100 (ss
        // 100) with adj3 at 25000 the limit is 50000. The default 48123 passes, giving p8x
        // 24.0615, p8y 25.9385 and p11y 74.0615.
        double sdefine_hd21 = addSub(100000, 0, mulDiv(t_xl_y7, com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), getContext().getSize().getHeight() / 2.0));
        double gd_x1 = clamp(0, getAdjustValues().getValue("adj4"), sdefine_hd21);
        double gd_p2x = mulDiv(com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), t_rl_y7, 100000);
        double gd_p1x = mulDiv(com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), gd_adj, 200000);
        double p20 = addSub(getContext().getSize().getWidth() / 2.0, 0, gd_p2x);
        double p30 = addSub(getContext().getSize().getWidth() / 2.0, 0, gd_p1x);
        double p40 = addSub(getContext().getSize().getWidth() / 2.0, gd_p1x, 0);
        double p50 = addSub(getContext().getSize().getWidth() / 2.0, gd_p2x, 0);
        double p12y = mulDiv(com.belvovio.signature.internal.core.runtime.common.ms.System.MathUtils.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), t_xl_y7, 100000);
        double p0 = addSub(getContext().getSize().getHeight(), 0, p12y);
        double p8x = mulDiv(getContext().getSize().getHeight(), gd_x1, 200000);
        double p8y = addSub(getContext().getSize().getHeight() / 2.0, 0, p8x);
        double p11y = addSub(getContext().getSize().getHeight() / 2.0, p8x, 0);

        GeometryPath resPath = new GeometryPath(getContext());

        resPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        {
            // From the bar's top-left corner the figure climbs the shaft's left edge to the head
            // at p12y, goes round the tip at (width/2, 0), comes down to the bar's right end, then
            // repeats the same steps mirrored below the bar to the bottom tip.
            resPath.moveTo(0, p8y);
            resPath.lineTo(p30, p8y);
            resPath.lineTo(p30, p12y);
            resPath.lineTo(p20, p12y);
            resPath.lineTo(getContext().getSize().getWidth() / 2.0, 0);
            resPath.lineTo(p50, p12y);
            resPath.lineTo(p40, p12y);
            resPath.lineTo(p40, p8y);
            resPath.lineTo(getContext().getSize().getWidth(), p8y);
            resPath.lineTo(getContext().getSize().getWidth(), p11y);
            resPath.lineTo(p40, p11y);
            resPath.lineTo(p40, p0);
            resPath.lineTo(p50, p0);
            resPath.lineTo(getContext().getSize().getWidth() / 2.0, getContext().getSize().getHeight());
            resPath.lineTo(p20, p0);
            resPath.lineTo(p30, p0);
            resPath.lineTo(p30, p11y);
            resPath.lineTo(0, p11y);
            resPath.closeFigure();
        }

        // The bounds span only the bar, from p8y to p11y across the full width.
        resPath.setBounds(new RectangleF3(0, p8y, getContext().getSize().getWidth(), p11y));
        return resPath;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj1", 25000);
        setter.addValue("adj2", 25000);
        setter.addValue("adj3", 25000);
        setter.addValue("adj4", 48123);
    }
}
