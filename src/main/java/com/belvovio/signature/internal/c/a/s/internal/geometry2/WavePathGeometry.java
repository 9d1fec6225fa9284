/*
 * Builds one closed five-point outline whose apex is the top-center point (width/2, 0). Two adjust
 * values, hf and vf, scale half the width and half the height; mulSinAngle and mulCosAngle then
 * turn these into horizontal and vertical offsets. x1 and x8, and x4 and x5, come from addSub of
 * the horizontal center with a9 or a11 in swapped argument positions.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class WavePathGeometry extends PresetGeometry {
    public WavePathGeometry(ShapeContext style) {
        super(style);
    }

    @Override
    protected void initAdjustValues(AdjustValueSetter v) {
        // buildPath reads these defaults by name through getAdjustValues.
        v.addValue("hf", 105146.0);
        v.addValue("vf", 110557.0);
    }

    @Override
    public PathGeometry buildPath() {
        double a = mulDiv(getStyle().getSize().getWidth() / 2.0, getAdjustValues().getValue("hf"), 100000.0);
        double b = mulDiv(getStyle().getSize().getHeight() / 2.0, getAdjustValues().getValue("vf"), 100000.0);
        // dy1 repeats the computation of b.
        double dy1 = mulDiv(getStyle().getSize().getHeight() / 2.0, getAdjustValues().getValue("vf"), 100000.0);
        double a9 = mulSinAngle(a, 1.08E6);
        double a11 = mulSinAngle(a, 1.836E7);
        double b9 = mulCosAngle(b, 1.08E6);
        double b11 = mulCosAngle(b, 1.836E7);
        double x1 = addSub(getStyle().getSize().getWidth() / 2.0, 0.0, a9);
        double x4 = addSub(getStyle().getSize().getWidth() / 2.0, 0.0, a11);
        double x5 = addSub(getStyle().getSize().getWidth() / 2.0, a11, 0.0);
        double x8 = addSub(getStyle().getSize().getWidth() / 2.0, a9, 0.0);
        double y1 = addSub(dy1, 0.0, b9);
        double y4 = addSub(dy1, 0.0, b11);
        // dx4 is used only as the second value of the bounds.
        double dx4 = mulDiv(y1, a11, a9);
        PathGeometry path = new PathGeometry(getStyle());
        path.addFigure(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 0, false, true);
        path.moveTo(x1, y1);
        path.lineTo(getStyle().getSize().getWidth() / 2.0, 0.0);
        path.lineTo(x8, y1);
        path.lineTo(x5, y4);
        path.lineTo(x4, y4);
        path.closeFigure();
        path.setBounds(new Bounds(x4, dx4, x5, y4));
        return path;
    }
}
