/*
 * Builds one closed outline sized to the style's width and height: it starts at the bottom-left
 * corner, adds a curve segment and then a line to the bottom-right corner, and closes the figure.
 * The bounds come from the width and height combined by addSub with products from mulSinAngle and
 * mulCosAngle.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ArrowGeometry extends PresetGeometry {
    public ArrowGeometry(ShapeContext style) {
        super(style);
    }

    @Override
    protected void initAdjustValues(AdjustValueSetter v) {
    }

    @Override
    public PathGeometry buildPath() {
        double a = mulSinAngle(getStyle().getSize().getWidth(), 1.35E7);
        double b = mulCosAngle(getStyle().getSize().getHeight(), 1.35E7);
        double dx1 = addSub(getStyle().getSize().getWidth(), a, 0.0);
        double y2 = addSub(getStyle().getSize().getHeight(), b, 0.0);
        PathGeometry path = new PathGeometry(getStyle());
        path.addFigure(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 0, false, true);
        path.moveTo(0.0, getStyle().getSize().getHeight());
        path.curveTo(getStyle().getSize().getHeight(), getStyle().getSize().getWidth(), 1.08E7, 5400000.0);
        path.lineTo(getStyle().getSize().getWidth(), getStyle().getSize().getHeight());
        path.closeFigure();
        // Bounds receive dx1 and y2 first, then the full width and height.
        path.setBounds(new Bounds(dx1, y2, getStyle().getSize().getWidth(), getStyle().getSize().getHeight()));
        return path;
    }
}
