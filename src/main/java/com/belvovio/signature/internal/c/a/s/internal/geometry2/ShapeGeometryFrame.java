/*
 * Builds a full-size rectangle and a triangle centred in it across four figures with differing
 * modes and flags: rectangle with triangle, the triangle alone twice, then the rectangle alone. No
 * adjust values are used, so only the size shapes it.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemMath;

public class ShapeGeometryFrame extends PresetGeometry {

    public ShapeGeometryFrame(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // a is three eighths of the smaller side; on 200 by 100 it is 37.5, giving y1 = 12.5, y2 =
        // 87.5, x1 = 62.5 and x2 = 137.5, so the triangle's point sits at (62.5, 50) with its base
        // on x = 137.5.
        double a = this.mulDiv(SystemMath.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), 3.0D, 8.0D);
        double y1 = this.addSub(this.getContext().getSize().getHeight() / 2.0D, 0.0D, a);
        double y2 = this.addSub(this.getContext().getSize().getHeight() / 2.0D, a, 0.0D);
        double x1 = this.addSub(this.getContext().getSize().getWidth() / 2.0D, 0.0D, a);
        double x2 = this.addSub(this.getContext().getSize().getWidth() / 2.0D, a, 0.0D);
        PathGeometry path = new PathGeometry(this.getContext());
        // In this first figure the triangle follows the rectangle, so both outlines share one
        // figure.
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, false);
        path.moveTo(0.0D, 0.0D);
        path.lineTo(this.getContext().getSize().getWidth(), 0.0D);
        path.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
        path.lineTo(0.0D, this.getContext().getSize().getHeight());
        path.closeFigure();
        path.moveTo(x1, this.getContext().getSize().getHeight() / 2.0D);
        path.lineTo(x2, y1);
        path.lineTo(x2, y2);
        path.closeFigure();
        // Each later figure repeats its outline in full, since a new figure starts with no points.
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 1, false, false);
        path.moveTo(x1, this.getContext().getSize().getHeight() / 2.0D);
        path.lineTo(x2, y1);
        path.lineTo(x2, y2);
        path.closeFigure();
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(x1, this.getContext().getSize().getHeight() / 2.0D);
        path.lineTo(x2, y1);
        path.lineTo(x2, y2);
        path.closeFigure();
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(0.0D, 0.0D);
        path.lineTo(this.getContext().getSize().getWidth(), 0.0D);
        path.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
        path.lineTo(0.0D, this.getContext().getSize().getHeight());
        path.closeFigure();
        path.setBounds(new Bounds(0.0D, 0.0D, this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter defaults) {
    }
}
