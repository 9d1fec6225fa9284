/*
 * Builds one closed eleven-point outline from the size and four adjust values, then sets a text
 * box from vbty to the far edge. Each adjust value is clamped to a limit derived from the size or
 * from an earlier clamped value, so adj2 is settled before adj1, and adj3 before adj4.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class FrameGeometry2 extends PresetShape {
    public FrameGeometry2(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // adj2's limit is 50000 times the height over the shorter side.
        double valueWidth = mulDiv(50000, this.getContext().getSize().getHeight(), MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));

        // vAdj1 is a scratch variable that reads adj2, adj3 and adj4 in turn; each read is
        // consumed by the clamp that follows it.
        double vAdj1 = this.getAdjustValues().getValue("adj2");

        double vAdj2 = clamp(0, vAdj1, valueWidth);
        // adj1 is limited to twice the clamped adj2, so vdt, which is half of adj1 applied to the
        // shorter side, never exceeds vtb; this keeps vtt and vtb1 between vttt and vtb2.
        double vAdj3 = mulDiv(vAdj2, 2, 1);
        double vAdj4 = this.getAdjustValues().getValue("adj1");
        double vAdj5 = clamp(0, vAdj4, vAdj3);
        double valueHeight1 = mulDiv(100000, this.getContext().getSize().getWidth(), MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
        vAdj1 = this.getAdjustValues().getValue("adj3");
        double vAdj6 = clamp(0, vAdj1, valueHeight1);
        // adj4's limit is 100000 minus adj3 expressed against the width, so vtty + vty stays
        // within the width and vbty is never less than vtty.
        double valueHeight2 = addSub(100000, 0, mulDiv(vAdj6, MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()), this.getContext().getSize().getWidth()));
        vAdj1 = this.getAdjustValues().getValue("adj4");
        double vAdj7 = clamp(0, vAdj1, valueHeight2);
        double vtb = mulDiv(MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()), vAdj2, 100000);
        double vdt = mulDiv(MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()), vAdj5, 200000);
        double vttt = addSub(this.getContext().getSize().getHeight() / 2, 0, vtb);
        double vtt = addSub(this.getContext().getSize().getHeight() / 2, 0, vdt);
        double vtb1 = addSub(this.getContext().getSize().getHeight() / 2, vdt, 0);
        double vtb2 = addSub(this.getContext().getSize().getHeight() / 2, vtb, 0);
        double vtty = mulDiv(MathUtil.min(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()), vAdj6, 100000);
        double vty = mulDiv(this.getContext().getSize().getWidth(), vAdj7, 100000);
        double vbty = addSub(this.getContext().getSize().getWidth(), 0, vty);
        double vctty = addDiv(vbty, this.getContext().getSize().getWidth(), 2);

        PathGeometry pathGeometry = new PathGeometry(this.getContext());

        pathGeometry.addFigure(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth(), 0, false, true);
        // The outline runs from (0, vbty) along the inner verticals and shoulders to the apex at
        // half the height on the zero edge, back along the mirrored side, then around the far edge
        // before closing.
        pathGeometry.addMoveTo(0, vbty);
        pathGeometry.addLine(vtt, vbty);
        pathGeometry.addLine(vtt, vtty);
        pathGeometry.addLine(vttt, vtty);
        pathGeometry.addLine(this.getContext().getSize().getHeight() / 2, 0);
        pathGeometry.addLine(vtb2, vtty);
        pathGeometry.addLine(vtb1, vtty);
        pathGeometry.addLine(vtb1, vbty);
        pathGeometry.addLine(this.getContext().getSize().getHeight(), vbty);
        pathGeometry.addLine(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth());
        pathGeometry.addLine(0, this.getContext().getSize().getWidth());
        pathGeometry.closeSubPath();
        pathGeometry.createTextPath(new Bounds(0, vbty, this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()));

        return pathGeometry;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection sender) {
        sender.addValue("adj1", 25000);
        sender.addValue("adj2", 25000);
        sender.addValue("adj3", 25000);
        sender.addValue("adj4", 64977);
    }
}
