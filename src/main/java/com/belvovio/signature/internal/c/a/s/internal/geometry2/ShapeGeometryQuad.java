/*
 * Builds one closed outline from four adjust values scaled by the smaller side: a shaft running
 * from the bottom edge, turned through two arcs, ending in a pointed head at the right edge. Each
 * clamp limit depends on values computed before it, so the clamps must run in this order.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemMath;

public class ShapeGeometryQuad extends PresetGeometry {

    public ShapeGeometryQuad(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        double adj2 = this.clamp(0, this.getAdjustValues().getValue("adj2"), 50000);
        double b = this.mulDiv(adj2, 2, 1);
        // adj1 is capped at twice adj2, so it never exceeds 100000.
        double adj1 = this.clamp(0, this.getAdjustValues().getValue("adj1"), b);
        double adj3 = this.clamp(0, this.getAdjustValues().getValue("adj3"), 50000);
        double p0 = this.mulDiv(SystemMath.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), adj1, 100000);
        double p1 = this.mulDiv(SystemMath.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), adj2, 100000);
        double y1 = this.addSub(p1, 0, this.mulDiv(p0, 1.0D, 2.0D));
        double p2 = this.mulDiv(SystemMath.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), adj3, 100000);
        // b is reused as adj4's cap: the room left beside the head and below the shaft top, per
        // 100000 of the smaller side.
        b = this.mulDiv(100000.0D, SystemMath.min(this.addSub(this.getContext().getSize().getWidth(), 0, p2), this.addSub(this.getContext().getSize().getHeight(), 0, y1)), SystemMath.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()));
        double adj4 = this.clamp(0, this.getAdjustValues().getValue("adj4"), b);
        // Defaults on 200 by 100 give p0 = 25, p1 = 25, y1 = 12.5, p2 = 25, cap 87500, p3 = 43.75,
        // c2 = 18.75, x1 = 43.75, x2 = 175, xc = 37.5, xc1 = 50 and yc = 56.25.
        double p3 = this.mulDiv(SystemMath.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), adj4, 100000);
        // c2 is held at zero or above, so the inner arc never gets a negative radius when p3 is
        // below p0.
        double c2 = SystemMath.max(this.addSub(p3, 0, p0), 0.0D);
        double x1 = this.addSub(p0, c2, 0);
        double x2 = this.addSub(this.getContext().getSize().getWidth(), 0, p2);
        double xc = this.addSub(y1, p0, 0);
        double xc1 = this.addSub(xc, y1, 0);
        double yc = this.addSub(y1, p3, 0);
        this.addSub(xc, c2, 0);
        PathGeometry path = new PathGeometry(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0.0D, this.getContext().getSize().getHeight());
        path.lineTo(0.0D, yc);
        path.curveTo(p3, p3, 10800000.0D, 5400000.0D);
        path.lineTo(x2, y1);
        path.lineTo(x2, 0.0D);
        // The head's tip is at (width, p1) and its back edge spans 0 to xc1, 0 to 50 with the
        // defaults.
        path.lineTo(this.getContext().getSize().getWidth(), p1);
        path.lineTo(x2, xc1);
        path.lineTo(x2, xc);
        path.lineTo(x1, xc);
        path.curveTo(c2, c2, 16200000.0D, -5400000.0D);
        path.lineTo(p0, this.getContext().getSize().getHeight());
        path.closeFigure();
        path.setBounds(new Bounds(0.0D, 0.0D, this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter defaults) {
        defaults.addValue("adj1", 25000.0D);
        defaults.addValue("adj2", 25000.0D);
        defaults.addValue("adj3", 25000.0D);
        defaults.addValue("adj4", 43750.0D);
    }
}
