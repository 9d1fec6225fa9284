/*
 * Builds the outline of a preset rectangle whose top corners are rounded with one radius and whose
 * bottom corners use another, driven by the adj1 and adj2 values that initAdjustValues seeds.
 * buildPath reads those values and the context size, derives the radii and insets, traces the
 * outline clockwise from the top edge, and attaches an inset text rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.core.lib.shared.ms.System.MathUtil;

public class CurvedShape extends PresetShape {
    public CurvedShape(ShapeContext shapeContext) {
        super(shapeContext);
    }

    @Override
    public GeometryPath buildPath() {
        // Each value is clamped to 0..50000 before being scaled against 100000 of the shorter
        // side.
        double adj1 = clamp(0.0, getAdjustValues().getValue("adj1"), 50000.0);
        double adj2 = clamp(0.0, getAdjustValues().getValue("adj2"), 50000.0);

        double x1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj1, 100000.0);
        double b = addSub(getContext().getSize().getWidth(), 0.0, x1);

        double x2 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2, 100000.0);
        addSub(getContext().getSize().getWidth(), 0.0, x2);
        double hB = addSub(getContext().getSize().getHeight(), 0.0, x2);

        double midX = addSub(x1, 0.0, x2);

        // x3 and y3 take 29289/100000 of each radius; selectByPositive then picks the text
        // rectangle's left inset.
        double x3 = mulDiv(x1, 29289.0, 100000.0);
        double y3 = mulDiv(x2, 29289.0, 100000.0);
        double xL = selectByPositive(midX, x3, y3);

        double r = addSub(getContext().getSize().getWidth(), 0.0, xL);
        double b2 = addSub(getContext().getSize().getHeight(), 0.0, y3);

        GeometryPath path = new GeometryPath(getContext());
        path.configure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(x1, 0.0);
        path.lineTo(b, 0.0);
        // arc angles are in 60000ths of a degree
        path.arcTo(x1, x1, 1.62e7, 5400000);
        path.lineTo(getContext().getSize().getWidth(), hB);
        // Both bottom corners use radius x2; the final arc, starting at 180 degrees, rounds the
        // top-left corner with x1.
        path.arcTo(x2, x2, 0.0, 5400000);
        path.lineTo(x2, getContext().getSize().getHeight());
        path.arcTo(x2, x2, 5400000, 5400000);
        path.lineTo(0.0, x1);
        path.arcTo(x1, x1, 1.08e7, 5400000);
        path.close();

        path.setTextRect(new RectangleF3(xL, x3, r, b2));
        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustValues) {
        // With adj2 at zero, the bottom corners have no rounding radius.
        adjustValues.setValue("adj1", 16667.0);
        adjustValues.setValue("adj2", 0.0);

    }
}
