/*
 * Builds a ten-point closed outline that alternates between five outer and five inner points
 * around the frame's horizontal centre and the vertical reference dy2. Outer points sit at fixed
 * angles at radii dx1 and dy1, which are half the frame scaled by hf and vf. Inner points use
 * other fixed angles at radii x1 and y1, which adj shrinks toward the centre.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class BevelShape extends PresetGeometry {
    public BevelShape(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        final double adj = clamp(0, getAdjustValues().getValue("adj"), 50000);
        final double dx1 = mulDiv(getContext().getSize().getWidth() / 2.0, getAdjustValues().getValue("hf"), 100000);
        final double dy1 = mulDiv(getContext().getSize().getHeight() / 2.0, getAdjustValues().getValue("vf"), 100000);
        // dy2 is computed exactly like dy1, so dy2 minus dy1 is 0 and the top point drawn at y 0
        // matches the other outer points.
        final double dy2 = mulDiv(getContext().getSize().getHeight() / 2.0, getAdjustValues().getValue("vf"), 100000);
        final double dxa = mulSinAngle(dx1, 1080000);
        final double dxb = mulSinAngle(dx1, 18360000);
        final double dya = mulCosAngle(dy1, 1080000);
        final double dyb = mulCosAngle(dy1, 18360000);
        final double xa = addSub(getContext().getSize().getWidth() / 2.0, 0, dxa);
        final double xb = addSub(getContext().getSize().getWidth() / 2.0, 0, dxb);
        final double xc = addSub(getContext().getSize().getWidth() / 2.0, dxb, 0);
        final double xd = addSub(getContext().getSize().getWidth() / 2.0, dxa, 0);
        final double ya = addSub(dy2, 0, dya);
        final double yb = addSub(dy2, 0, dyb);
        // x1 and y1 are dx1 and dy1 scaled by adj out of 50000: an adj of 50000 puts the inner
        // points on the outer radii, 0 collapses them onto the centre, and the default 19098 gives
        // about 0.38 of the outer radii.
        final double x1 = mulDiv(dx1, adj, 50000);
        final double y1 = mulDiv(dy1, adj, 50000);
        final double x2 = mulSinAngle(x1, 20520000);
        final double x3 = mulSinAngle(x1, 3240000);
        final double y3 = mulCosAngle(y1, 3240000);
        final double y2 = mulCosAngle(y1, 20520000);
        final double xe = addSub(getContext().getSize().getWidth() / 2.0, 0, x2);
        final double xf = addSub(getContext().getSize().getWidth() / 2.0, 0, x3);
        final double xg = addSub(getContext().getSize().getWidth() / 2.0, x3, 0);
        final double xh = addSub(getContext().getSize().getWidth() / 2.0, x2, 0);
        final double yc = addSub(dy2, 0, y3);
        final double yd = addSub(dy2, 0, y2);
        final double ye = addSub(dy2, y1, 0);
        addSub(dy2, 0, y1);
        PathGeometry path = new PathGeometry(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(xa, ya);
        path.lineTo(xf, yc);
        path.lineTo(getContext().getSize().getWidth() / 2.0, 0);
        path.lineTo(xg, yc);
        path.lineTo(xd, ya);
        path.lineTo(xh, yd);
        path.lineTo(xc, yb);
        path.lineTo(getContext().getSize().getWidth() / 2.0, ye);
        path.lineTo(xb, yb);
        path.lineTo(xe, yd);
        path.closeFigure();
        // Bounds come from inner points only.
        path.setBounds(new Bounds(xe, yc, xh, ye));
        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustments) {
        adjustments.addValue("adj", 19098.0);
        // Values above 100000 make the outer radii exceed half the frame.
        adjustments.addValue("hf", 105146.0);
        adjustments.addValue("vf", 110557.0);
    }
}
