/*
 * Builds a 24-point star outline. It computes 24 outer tips at fixed angles around the center,
 * using half the width and height as radii, and 24 inner vertices on a smaller pair of radii that
 * follows adj. It then draws one closed figure that alternates inner vertex and outer tip, from
 * the middle of the left edge through the top, right and bottom back to the start. The four edge
 * midpoints are tips themselves, with five more in each quarter. The text bounds are an inset box
 * on the inner radii, so they shrink along with adj.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class GearGeometry extends PresetGeometry {
public GearGeometry(ShapeContext shapeContext) {
        super(shapeContext);
    }
    @Override
    public PathGeometry buildPath() {
        double adj;
        double dx1, dx2, dx3, dx4, dx5;
        double dy1, dy2, dy3, dy4, dy5;
        double x1, x2, x3, x4, x5, x6, x7, x8, x9, x10;
        double y1, y2, y3, y4, y5, y6, y7, y8, y9, y10;
        double innerWidth, innerHeight;
        double sdx1, sdx2, sdx3, sdx4, sdx5, sdx6;
        double sdy1, sdy2, sdy3, sdy4, sdy5, sdy6;
        double sx1, sx2, sx3, sx4, sx5, sx6, sx7, sx8, sx9, sx10, sx11, sx12;
        double sy1, sy2, sy3, sy4, sy5, sy6, sy7, sy8, sy9, sy10, sy11, sy12;
        double innerDx, innerDy;
        double boundsLeft, boundsTop, boundsRight, boundsBottom;

        // adj runs from 0 to 50000; at 50000 the inner radii equal half the width and half the
        // height, and at 0 they are zero.
        adj = clamp(0.0, getAdjustValues().getValue("adj"), 50000.0);

        // outer points
        dx1 = mulSinAngle((getShapeContext().getSize().getWidth() / 2.0), 900000.0);
        dx2 = mulSinAngle((getShapeContext().getSize().getWidth() / 2.0), 1.8E06);
        dx3 = mulSinAngle((getShapeContext().getSize().getWidth() / 2.0), 2.7E06);
        dx4 = getShapeContext().getSize().getWidth() / 4.0;
        dx5 = mulSinAngle((getShapeContext().getSize().getWidth() / 2.0), 4.5E06);
        // Each outer tip pairs an x offset and a y offset taken at the same angle: dx1 with dy5 at
        // 900000, dx3 with dy3 at 2.7E06, dx5 with dy1 at 4.5E06. dx4 and dy4 are plain quarters
        // of the width and height rather than helper calls.
        dy1 = mulCosAngle((getShapeContext().getSize().getHeight() / 2.0), 4.5E06);
        dy2 = mulCosAngle((getShapeContext().getSize().getHeight() / 2.0), 3.6E06);
        dy3 = mulCosAngle((getShapeContext().getSize().getHeight() / 2.0), 2.7E06);
        dy4 = getShapeContext().getSize().getHeight() / 4.0;
        dy5 = mulCosAngle((getShapeContext().getSize().getHeight() / 2.0), 900000.0);
        // The x values mirror by index about the center: x1 to x5 lie left of it and x6 to x10
        // right, so x1 and x10 share dx1 on opposite sides. y1 to y5 above and y6 to y10 below
        // mirror the same way.
        x1 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, dx1);
        x2 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, dx2);
        x3 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, dx3);
        x4 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, dx4);
        x5 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, dx5);
        x6 = addSub((getShapeContext().getSize().getWidth() / 2.0), dx5, 0.0);
        x7 = addSub((getShapeContext().getSize().getWidth() / 2.0), dx4, 0.0);
        x8 = addSub((getShapeContext().getSize().getWidth() / 2.0), dx3, 0.0);
        x9 = addSub((getShapeContext().getSize().getWidth() / 2.0), dx2, 0.0);
        x10 = addSub((getShapeContext().getSize().getWidth() / 2.0), dx1, 0.0);
        y1 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, dy1);
        y2 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, dy2);
        y3 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, dy3);
        y4 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, dy4);
        y5 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, dy5);
        y6 = addSub((getShapeContext().getSize().getHeight() / 2.0), dy5, 0.0);
        y7 = addSub((getShapeContext().getSize().getHeight() / 2.0), dy4, 0.0);
        y8 = addSub((getShapeContext().getSize().getHeight() / 2.0), dy3, 0.0);
        y9 = addSub((getShapeContext().getSize().getHeight() / 2.0), dy2, 0.0);
        y10 = addSub((getShapeContext().getSize().getHeight() / 2.0), dy1, 0.0);

        // inner points
        innerWidth = mulDiv((getShapeContext().getSize().getWidth() / 2.0), adj, 50000.0);
        // innerWidth and innerHeight are the inner radii; for a 200 by 200 shape with the default
        // 37500 both are 75.
        innerHeight = mulDiv((getShapeContext().getSize().getHeight() / 2.0), adj, 50000.0);
        // The six fixed fractions scale the inner radii into offsets. On the path each sdx is
        // paired with the sdy of opposite rank, so sx1 goes with sy6 and sy7, and sx6 with sy1 and
        // sy12. In the 200 by 200 example sdx1 is 74.358 and sdy6 is 9.790, which puts the first
        // inner vertex at (25.642, 90.210).
        sdx1 = mulDiv(innerWidth, 99144.0, 100000.0);
        sdx2 = mulDiv(innerWidth, 92388.0, 100000.0);
        sdx3 = mulDiv(innerWidth, 79335.0, 100000.0);
        sdx4 = mulDiv(innerWidth, 60876.0, 100000.0);
        sdx5 = mulDiv(innerWidth, 38268.0, 100000.0);
        sdx6 = mulDiv(innerWidth, 13053.0, 100000.0);
        sdy1 = mulDiv(innerHeight, 99144.0, 100000.0);
        sdy2 = mulDiv(innerHeight, 92388.0, 100000.0);
        sdy3 = mulDiv(innerHeight, 79335.0, 100000.0);
        sdy4 = mulDiv(innerHeight, 60876.0, 100000.0);
        sdy5 = mulDiv(innerHeight, 38268.0, 100000.0);
        sdy6 = mulDiv(innerHeight, 13053.0, 100000.0);
        // As with the outer points, sx1 to sx6 lie left of center and sx7 to sx12 right in reverse
        // order, so sx1 and sx12 share the offset sdx1; sy1 to sy12 follow the same pattern
        // vertically.
        sx1 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, sdx1);
        sx2 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, sdx2);
        sx3 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, sdx3);
        sx4 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, sdx4);
        sx5 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, sdx5);
        sx6 = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, sdx6);
        sx7 = addSub((getShapeContext().getSize().getWidth() / 2.0), sdx6, 0.0);
        sx8 = addSub((getShapeContext().getSize().getWidth() / 2.0), sdx5, 0.0);
        sx9 = addSub((getShapeContext().getSize().getWidth() / 2.0), sdx4, 0.0);
        sx10 = addSub((getShapeContext().getSize().getWidth() / 2.0), sdx3, 0.0);
        sx11 = addSub((getShapeContext().getSize().getWidth() / 2.0), sdx2, 0.0);
        sx12 = addSub((getShapeContext().getSize().getWidth() / 2.0), sdx1, 0.0);
        sy1 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, sdy1);
        sy2 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, sdy2);
        sy3 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, sdy3);
        sy4 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, sdy4);
        sy5 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, sdy5);
        sy6 = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, sdy6);
        sy7 = addSub((getShapeContext().getSize().getHeight() / 2.0), sdy6, 0.0);
        sy8 = addSub((getShapeContext().getSize().getHeight() / 2.0), sdy5, 0.0);
        sy9 = addSub((getShapeContext().getSize().getHeight() / 2.0), sdy4, 0.0);
        sy10 = addSub((getShapeContext().getSize().getHeight() / 2.0), sdy3, 0.0);
        sy11 = addSub((getShapeContext().getSize().getHeight() / 2.0), sdy2, 0.0);
        sy12 = addSub((getShapeContext().getSize().getHeight() / 2.0), sdy1, 0.0);

        // text bounds
        innerDx = mulSinAngle(innerWidth, 2.7E06);
        // The text box applies the fixed angle 2.7E06 to the inner radii rather than the outer
        // ones, so a smaller adj gives a smaller box.
        innerDy = mulCosAngle(innerHeight, 2.7E06);
        boundsLeft = addSub((getShapeContext().getSize().getWidth() / 2.0), 0.0, innerDx);
        boundsTop = addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, innerDy);
        boundsRight = addSub((getShapeContext().getSize().getWidth() / 2.0), innerDx, 0.0);
        boundsBottom = addSub((getShapeContext().getSize().getHeight() / 2.0), innerDy, 0.0);
        addSub((getShapeContext().getSize().getHeight() / 2.0), 0.0, innerHeight);

        PathGeometry path;
        (path = new PathGeometry(getShapeContext())).addFigure(
                getShapeContext().getSize().getWidth(),
                getShapeContext().getSize().getHeight(),
                0,
                false, true);
        // The path alternates inner vertex and outer tip, and the edge midpoints (0, H/2), (W/2,
        // 0), (W, H/2) and (W/2, H) are the tips where each quarter hands over to the next.
        path.moveTo(0.0, getShapeContext().getSize().getHeight() / 2.0);
        path.lineTo(sx1, sy6);
        path.lineTo(x1, y5);
        path.lineTo(sx2, sy5);
        path.lineTo(x2, y4);
        path.lineTo(sx3, sy4);
        path.lineTo(x3, y3);
        path.lineTo(sx4, sy3);
        path.lineTo(x4, y2);
        path.lineTo(sx5, sy2);
        path.lineTo(x5, y1);
        path.lineTo(sx6, sy1);
        path.lineTo(getShapeContext().getSize().getWidth() / 2.0, 0.0);
        path.lineTo(sx7, sy1);
        path.lineTo(x6, y1);
        path.lineTo(sx8, sy2);
        path.lineTo(x7, y2);
        path.lineTo(sx9, sy3);
        path.lineTo(x8, y3);
        path.lineTo(sx10, sy4);
        path.lineTo(x9, y4);
        path.lineTo(sx11, sy5);
        path.lineTo(x10, y5);
        path.lineTo(sx12, sy6);
        path.lineTo(getShapeContext().getSize().getWidth(), getShapeContext().getSize().getHeight() / 2.0);
        // Below the horizontal center the same offsets recur with the lower values sy7 to sy12 and
        // y6 to y10, walked back from right to left until the figure closes at the left midpoint.
        path.lineTo(sx12, sy7);
        path.lineTo(x10, y6);
        path.lineTo(sx11, sy8);
        path.lineTo(x9, y7);
        path.lineTo(sx10, sy9);
        path.lineTo(x8, y8);
        path.lineTo(sx9, sy10);
        path.lineTo(x7, y9);
        path.lineTo(sx8, sy11);
        path.lineTo(x6, y10);
        path.lineTo(sx7, sy12);
        path.lineTo(getShapeContext().getSize().getWidth() / 2.0, getShapeContext().getSize().getHeight());
        path.lineTo(sx6, sy12);
        path.lineTo(x5, y10);
        path.lineTo(sx5, sy11);
        path.lineTo(x4, y9);
        path.lineTo(sx4, sy10);
        path.lineTo(x3, y8);
        path.lineTo(sx3, sy9);
        path.lineTo(x2, y7);
        path.lineTo(sx2, sy8);
        path.lineTo(x1, y6);
        path.lineTo(sx1, sy7);
        path.closeFigure();
        path.setBounds(new Bounds(boundsLeft, boundsTop, boundsRight, boundsBottom));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter values) {
        // The default 37500 makes the inner radii three quarters of half the width and half the
        // height.
        values.addValue("adj", 37500.0);
    }
}
