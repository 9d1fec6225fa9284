/*
 * Builds a closed outline for a double-headed horizontal arrow from the shape's size and two
 * adjust values: adj1 sets the shaft's thickness and adj2 sets the length of each head. All
 * coordinates are computed first. The outline is then traced from the left tip over the top and
 * back along the bottom. Finally, a text rectangle is set between the shaft's top and bottom
 * edges.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Preset path of a horizontal arrow with a head at both ends.
 */
public class Arc3 extends PresetGeometry {

    public Arc3(ShapeContext sp) {
        super(sp);
    }

    @Override
    public GeometryPath buildPath() {
        // The upper limit for adj2 is derived from the width and the shorter side, so head length
        // is bounded against the shape's proportions before the shorter side scales it back into a
        // coordinate.
        double adj2mx = mulDiv(50000, getContext().getSize().getWidth(), MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double adj01 = clamp(0, getAdjustValues().getValue("adj1"), 100000);
        double clmp1At = clamp(0, getAdjustValues().getValue("adj2"), adj2mx);
        double adj2 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), clmp1At, 100000);
        // adj2 is the x where the left head meets the shaft, and adj1 is the matching x where the
        // right head begins, so both heads get the same length.
        double adj1 = addSub(getContext().getSize().getWidth(), 0, adj2);
        double minAdj1 = mulDiv(getContext().getSize().getHeight(), adj01, 200000);
        // ss2At and ss1At are the shaft's top and bottom edges, placed symmetrically around the
        // vertical centre by minAdj1.
        double ss2At = addSub(getContext().getSize().getHeight() / 2.0, 0, minAdj1);
        double ss1At = addSub(getContext().getSize().getHeight() / 2.0, minAdj1, 0);
        // vc moves the text box's left and right edges past the two head bases by an amount tied
        // to the shaft top and the head length.
        double vc = mulDiv(ss2At, adj2, getContext().getSize().getHeight() / 2.0);
        double xL = addSub(adj2, 0, vc);
        double xR = addSub(adj1, vc, 0);

        GeometryPath gp = new GeometryPath(getContext());
        gp.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        gp.moveTo(0, getContext().getSize().getHeight() / 2.0);
        gp.lineTo(adj2, 0);
        gp.lineTo(adj2, ss2At);
        gp.lineTo(adj1, ss2At);
        gp.lineTo(adj1, 0);
        gp.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight() / 2.0);
        gp.lineTo(adj1, getContext().getSize().getHeight());
        gp.lineTo(adj1, ss1At);
        gp.lineTo(adj2, ss1At);
        gp.lineTo(adj2, getContext().getSize().getHeight());
        gp.closeFigure();
        gp.setBounds(new Bounds(xL, ss2At, xR, ss1At));

        return gp;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        // Both defaults lie inside the ranges passed to clamp above.
        setter.addValue("adj1", 50000);
        setter.addValue("adj2", 50000);
    }
}
