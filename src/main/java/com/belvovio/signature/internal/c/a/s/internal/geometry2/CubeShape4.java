/*
 * Builds the outline of a preset shape that has no adjustment handles, so every coordinate comes
 * from the shape size alone. buildPath first derives offsets from the shorter side. It then emits
 * four figures over the width-by-height frame. The first holds the frame plus a six-point polygon,
 * the second holds that polygon again, the third traces the polygon in reverse with three open
 * strokes, and the fourth is the frame alone.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.lib.office.drawing.ms.System.MathUtil;

public class CubeShape4 extends PresetShape {
    public CubeShape4(ShapeContext context) {
        super(context);
    }

    /**
     * No adjustments are registered, so buildPath reads none and handle values cannot reshape this
     * shape.
     */
    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustments) {
    }

    @Override
    public GeometryPath buildPath() {
        // adj is 3/8 of the shorter side. For a 160 by 80 size it is 30, giving x1 = 40 - 30 = 10
        // and x2 = 70 around the vertical centre, and y1 = 80 - 30 = 50 and y2 = 110 around the
        // horizontal centre.
        double adj = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 3.0D, 8.0D);
        double x1 = addSub(getContext().getSize().getHeight() / 2.0D, 0.0D, adj);
        double x2 = addSub(getContext().getSize().getHeight() / 2.0D, adj, 0.0D);
        double y1 = addSub(getContext().getSize().getWidth() / 2.0D, 0.0D, adj);
        double y2 = addSub(getContext().getSize().getWidth() / 2.0D, adj, 0.0D);
        // diff is 3/4 of the shorter side, and diff1 to diff6 are fixed fractions of it, from 1/8
        // up to 7/8, that place the polygon corners and strokes inside the centred square.
        double diff = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 3.0D, 4.0D);
        double diff1 = mulDiv(diff, 1.0D, 8.0D);
        double diff2 = mulDiv(diff, 5.0D, 16.0D);
        double diff3 = mulDiv(diff, 5.0D, 8.0D);
        double diff4 = mulDiv(diff, 11.0D, 16.0D);
        double diff5 = mulDiv(diff, 3.0D, 4.0D);
        double diff6 = mulDiv(diff, 7.0D, 8.0D);
        // Values named x go into the second, vertical coordinate of moveTo and lineTo, and values
        // named y go into the first, horizontal one. Keep that pairing when editing the points
        // below.
        double dx1 = addSub(x1, diff1, 0.0D);
        double dx2 = addSub(x1, diff2, 0.0D);
        double dx3 = addSub(x1, diff4, 0.0D);
        double dx4 = addSub(x1, diff6, 0.0D);
        double dy1 = addSub(y1, diff2, 0.0D);
        double dy2 = addSub(y1, diff3, 0.0D);
        double dy3 = addSub(y1, diff5, 0.0D);
        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
        path.moveTo(0.0D, 0.0D);
        path.lineTo(getContext().getSize().getWidth(), 0.0D);
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        path.lineTo(0.0D, getContext().getSize().getHeight());
        path.closeFigure();
        // This six-point polygon is added to figure 0 after the frame, so that figure holds two
        // closed contours.
        path.moveTo(y1, dx2);
        path.lineTo(y1, dx3);
        path.lineTo(dy1, dx3);
        path.lineTo(dy2, x2);
        path.lineTo(dy2, x1);
        path.lineTo(dy1, dx2);
        path.closeFigure();
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 1, false, false);
        path.moveTo(y1, dx2);
        path.lineTo(y1, dx3);
        path.lineTo(dy1, dx3);
        path.lineTo(dy2, x2);
        path.lineTo(dy2, x1);
        path.lineTo(dy1, dx2);
        path.closeFigure();
        // The polygon is traced in the opposite order here. It is followed by three separate
        // strokes from dy3 to y2 at upper, middle and lower heights, each started by moveTo and
        // never closed.
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(y1, dx2);
        path.lineTo(dy1, dx2);
        path.lineTo(dy2, x1);
        path.lineTo(dy2, x2);
        path.lineTo(dy1, dx3);
        path.lineTo(y1, dx3);
        path.closeFigure();
        path.moveTo(dy3, dx2);
        path.lineTo(y2, dx1);
        path.moveTo(dy3, getContext().getSize().getHeight() / 2.0D);
        path.lineTo(y2, getContext().getSize().getHeight() / 2.0D);
        path.moveTo(dy3, dx3);
        path.lineTo(y2, dx4);
        // The last figure repeats the full frame as a closed rectangle, using the same kind and
        // flags as the figure before it.
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(0.0D, 0.0D);
        path.lineTo(getContext().getSize().getWidth(), 0.0D);
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        path.lineTo(0.0D, getContext().getSize().getHeight());
        path.closeFigure();
        // Bounds span the whole width and height.
        path.setBounds(new RectangleF3(0.0D, 0.0D, getContext().getSize().getWidth(), getContext().getSize().getHeight()));
        return path;
    }
}
