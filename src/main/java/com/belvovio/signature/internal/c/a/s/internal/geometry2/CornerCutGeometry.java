/*
 * Builds one closed six-point outline from the size and two adjust values, where adj1 and adj2 cut
 * a rectangular notch from the corner at the origin, then sets a text box from the computed edges.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class CornerCutGeometry
        extends PresetShape {
    public CornerCutGeometry(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // The limits for adj1 and adj2 are 100000 scaled by each side over the shorter side, so vt
        // and vl can reach the full width and height but no further; with mulDiv(a, b, c) as a * b
        // / c, a 200 by 100 size gives a width limit of 200000.
        double valueWidth = mulDiv(100000, this.getContext().getSize().getWidth(), MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
        double valueHeight = mulDiv(100000, this.getContext().getSize().getHeight(), MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));

        double vadj1 = clamp(0, this.getAdjustValues().getValue("adj1"), valueWidth);
        double vadj2 = clamp(0, this.getAdjustValues().getValue("adj2"), valueHeight);
        // vt and vl apply the adjust values to the shorter side; vb is the width minus vt, the
        // second coordinate where the notch ends.
        double vt = mulDiv(MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()), vadj1, 100000);
        double vl = mulDiv(MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()), vadj2, 100000);
        double vb = addSub(this.getContext().getSize().getWidth(), 0, vt);
        double vsz = mulDiv(vl, 1, 2);
        double vcx = addDiv(vb, this.getContext().getSize().getWidth(), 2);
        // vr is height minus width; its sign chooses, through selectByPositive, between the notch
        // edges and the full extent for the text bounds.
        double vr = addSub(this.getContext().getSize().getHeight(), 0, this.getContext().getSize().getWidth());
        double vbRight = selectByPositive(vr, vb, 0);
        double vlTop = selectByPositive(vr, this.getContext().getSize().getHeight(), vl);

        PathGeometry pathGeometry = new PathGeometry(this.getContext());

        // A single closed figure; closeSubPath joins the last point back to the origin.
        pathGeometry.addFigure(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 0, false, true);
        pathGeometry.addMoveTo(0, 0);
        pathGeometry.addLine(vl, 0);
        pathGeometry.addLine(vl, vb);
        pathGeometry.addLine(this.getContext().getSize().getHeight(), vb);
        pathGeometry.addLine(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth());
        pathGeometry.addLine(0, this.getContext().getSize().getWidth());
        pathGeometry.closeSubPath();
        pathGeometry.createTextPath(new Bounds(0, vbRight, vlTop, this.getContext().getSize().getWidth()));

        return pathGeometry;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection sender) {
        sender.addValue("adj1", 50000);
        sender.addValue("adj2", 50000);
    }
}
