/*
 * Builds four closed triangles, one at each corner of the style's size, each with legs of length
 * cx along the two edges that meet there. cx comes from hypot3 of the width and height and mulDiv
 * with 20. bx and by come from addSub of the width and the height with cx and mark where the right
 * and bottom triangles begin. The bounds are set from the inner values between the triangles.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class FoldedCornerGeometry extends PresetGeometry {
    public FoldedCornerGeometry(ShapeContext style) {
        super(style);
    }

    @Override
    protected void initAdjustValues(AdjustValueSetter v) {
    }

    @Override
    public PathGeometry buildPath() {
        double cx = mulDiv(1.0, hypot3(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 0.0), 20.0);
        double by = addSub(0.0, getStyle().getSize().getHeight(), cx);
        double bx = addSub(0.0, getStyle().getSize().getWidth(), cx);
        PathGeometry path = new PathGeometry(getStyle());
        path.addFigure(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 0, false, true);
        // Top-left triangle: (0,0), then (cx,0), then (0,cx).
        path.moveTo(0.0, 0.0);
        path.lineTo(cx, 0.0);
        path.lineTo(0.0, cx);
        path.closeFigure();
        path.addFigure(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 0, false, true);
        // Bottom-left triangle, starting at (0,by) on the left edge.
        path.moveTo(0.0, by);
        path.lineTo(cx, getStyle().getSize().getHeight());
        path.lineTo(0.0, getStyle().getSize().getHeight());
        path.closeFigure();
        path.addFigure(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 0, false, true);
        // Top-right triangle, starting at (bx,0) on the top edge.
        path.moveTo(bx, 0.0);
        path.lineTo(getStyle().getSize().getWidth(), 0.0);
        path.lineTo(getStyle().getSize().getWidth(), cx);
        path.closeFigure();
        path.addFigure(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 0, false, true);
        // Bottom-right triangle, starting at (width,by) on the right edge.
        path.moveTo(getStyle().getSize().getWidth(), by);
        path.lineTo(getStyle().getSize().getWidth(), getStyle().getSize().getHeight());
        path.lineTo(bx, getStyle().getSize().getHeight());
        path.closeFigure();
        // The bounds receive cx, cx, bx and by in that order.
        path.setBounds(new Bounds(cx, cx, bx, by));
        return path;
    }
}
