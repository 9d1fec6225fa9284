/*
 * Builds a wedge outline: buildPath reads adj1 and adj2 as start and end angles and turns their
 * difference into a forward sweep. It puts the start point on the ellipse whose radii are half the
 * width and half the height, arcs from there through the sweep, then draws back to the center and
 * closes. The text bounds are an inset box around the center that ignores both angles, and
 * initAdjustValues supplies the defaults that getAdjustValues returns.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class BlockArcGeometry extends PresetGeometry {
public BlockArcGeometry(ShapeContext shapeContext) {
        super(shapeContext);
    }
    @Override
    public PathGeometry buildPath()
    {
        double adj1;
        double adj2;
        double sweep;
        double sweepAngle;
        double startWt;
        double startHt;
        double startDx;
        double startDy;
        double startX;
        double startY;
        double endWt;
        double endHt;
        double endDx;
        double endDy;
        double insetX;
        double insetY;
        double left;
        double right;
        double top;
        double bottom;

        adj1 = clamp(0.0, getAdjustValues().getValue("adj1"), 2.1599999E07);  // Start angle.
        adj2 = clamp(0.0, getAdjustValues().getValue("adj2"), 2.1599999E07);  // End angle.
        sweep = addSub(adj2, 0.0, adj1);
        // The sweep is the end angle minus the start angle; when it is not positive,
        // selectByPositive takes it plus 2.16E07 instead, so adj1 1.62E07 with adj2 0 gives sweep
        // -1.62E07 and sweepAngle 5.4E06.
        sweepAngle = selectByPositive(sweep, sweep, addSub(sweep, 2.16E07, 0.0));
        // startWt and startHt scale each radius by the start angle, and mulSinOf and mulCosOf
        // combine them into the x and y offsets from the center, so the start point uses both
        // radii even when width and height differ.
        startWt = mulCosAngle(getShapeContext().getSize().getWidth() / 2.0, adj1);
        startHt = mulSinAngle(getShapeContext().getSize().getHeight() / 2.0, adj1);
        startDx = mulSinOf(getShapeContext().getSize().getWidth() / 2.0, startHt, startWt);
        startDy = mulCosOf(getShapeContext().getSize().getHeight() / 2.0, startHt, startWt);
        startX = addSub(getShapeContext().getSize().getWidth() / 2.0, startDx, 0.0);
        startY = addSub(getShapeContext().getSize().getHeight() / 2.0, startDy, 0.0);
        endWt = mulCosAngle(getShapeContext().getSize().getWidth() / 2.0, adj2);
        endHt = mulSinAngle(getShapeContext().getSize().getHeight() / 2.0, adj2);
        endDx = mulSinOf(getShapeContext().getSize().getWidth() / 2.0, endHt, endWt);
        endDy = mulCosOf(getShapeContext().getSize().getHeight() / 2.0, endHt, endWt);
        // end point of the arc; the path does not use it
        addSub(getShapeContext().getSize().getWidth() / 2.0, endDx, 0.0);
        addSub(getShapeContext().getSize().getHeight() / 2.0, endDy, 0.0);
        insetX = mulSinAngle(getShapeContext().getSize().getWidth() / 2.0, 2.7E06);
        insetY = mulCosAngle(getShapeContext().getSize().getHeight() / 2.0, 2.7E06);
        left = addSub(getShapeContext().getSize().getWidth() / 2.0, 0.0, insetX);
        right = addSub(getShapeContext().getSize().getWidth() / 2.0, insetX, 0.0);
        top = addSub(getShapeContext().getSize().getHeight() / 2.0, 0.0, insetY);
        bottom = addSub(getShapeContext().getSize().getHeight() / 2.0, insetY, 0.0);
        PathGeometry path;
        (path = new PathGeometry(getShapeContext())).addFigure(
                getShapeContext().getSize().getWidth(),
                getShapeContext().getSize().getHeight(),
                0,
                false, true);
        path.moveTo(startX, startY);
        // The arc begins at adj1, the same angle used to place the moveTo point, and takes the
        // height radius before the width radius.
        path.curveTo(getShapeContext().getSize().getHeight() / 2.0, getShapeContext().getSize().getWidth() / 2.0, adj1, sweepAngle);
        path.lineTo(getShapeContext().getSize().getWidth() / 2.0, getShapeContext().getSize().getHeight() / 2.0);
        path.closeFigure();
        path.setBounds(new Bounds(left, top, right, bottom));
        return path;
    }

    @Override
    protected void initAdjustValues(
            AdjustValues.AdjustValueSetter values)
    {
        values.addValue("adj1", 0.0);
        // By default the start angle is 0 and the end angle is 1.62E07, so the default sweep is
        // 1.62E07.
        values.addValue("adj2", 1.62E07);
    }
}
