/*
 * Builds one closed outline of eleven vertices, drawn in a fixed square coordinate space. Every
 * vertex is a constant, so the outline does not depend on the style's size. Only the bounds do:
 * they come from mulDiv of the width and height with constants over 21600.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class StarGeometry extends PresetGeometry {
    public StarGeometry(ShapeContext style) {
        super(style);
    }

    @Override
    protected void initAdjustValues(AdjustValueSetter v) {
    }

    @Override
    public PathGeometry buildPath() {
        mulDiv(getStyle().getSize().getWidth(), 5022.0, 21600.0);
        mulDiv(getStyle().getSize().getWidth(), 8472.0, 21600.0);
        double a8 = mulDiv(getStyle().getSize().getWidth(), 8757.0, 21600.0);
        mulDiv(getStyle().getSize().getWidth(), 10012.0, 21600.0);
        mulDiv(getStyle().getSize().getWidth(), 12860.0, 21600.0);
        double a14 = mulDiv(getStyle().getSize().getWidth(), 13917.0, 21600.0);
        mulDiv(getStyle().getSize().getWidth(), 16577.0, 21600.0);
        mulDiv(getStyle().getSize().getHeight(), 3890.0, 21600.0);
        mulDiv(getStyle().getSize().getHeight(), 6080.0, 21600.0);
        double b8 = mulDiv(getStyle().getSize().getHeight(), 7437.0, 21600.0);
        mulDiv(getStyle().getSize().getHeight(), 9705.0, 21600.0);
        mulDiv(getStyle().getSize().getHeight(), 12007.0, 21600.0);
        double b14 = mulDiv(getStyle().getSize().getHeight(), 14277.0, 21600.0);
        mulDiv(getStyle().getSize().getHeight(), 14915.0, 21600.0);
        PathGeometry path = new PathGeometry(getStyle());
        // the outline is drawn in a fixed 21600 x 21600 coordinate space
        path.addFigure(21600.0, 21600.0, 0, false, true);
        // The vertices run from (8472, 0) through (21600, 21600) and end at (0, 3890) before the
        // figure closes back to the start.
        path.moveTo(8472.0, 0.0);
        path.lineTo(12860.0, 6080.0);
        path.lineTo(11050.0, 6797.0);
        path.lineTo(16577.0, 12007.0);
        path.lineTo(14767.0, 12877.0);
        path.lineTo(21600.0, 21600.0);
        path.lineTo(10012.0, 14915.0);
        path.lineTo(12222.0, 13987.0);
        path.lineTo(5022.0, 9705.0);
        path.lineTo(7602.0, 8382.0);
        path.lineTo(0.0, 3890.0);
        path.closeFigure();
        // The bounds use only a8, b8, a14 and b14, not the outline vertices.
        path.setBounds(new Bounds(a8, b8, a14, b14));
        return path;
    }
}
