/*
 * Draws lines, arcs and paths with custom caps at their ends. Each public draw method builds a
 * filled cap outline and an open stroked outline for both caps, works out an outward angle at each
 * end, and passes these to drawCapEnds. drawCapEnds calls adjustCapEnd once for the start and once
 * for the end; each call draws one cap and pulls that end of the point array back along its angle.
 * The shortened points are then drawn as the line, arc or path body. The pen's width, caps and
 * join are changed for a while during cap drawing and set back before each call returns.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.ArcShape2;
import com.belvovio.signature.internal.c.a.c.a.css.GradientFill;
import com.belvovio.signature.internal.c.a.c.a.css.MathHelper2;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.graphics.engine.shapes.drawing.model.geometry.paths.AdjustableArrowCap;
import com.belvovio.signature.internal.graphics.engine.shapes.drawing.model.geometry.paths.ArcTransform;
import com.belvovio.signature.internal.graphics.engine.shapes.drawing.model.geometry.paths.GraphicsPath2;
import com.belvovio.signature.internal.graphics.engine.shapes.drawing.model.geometry.paths.LineCap;

class LineCapDrawer implements StrokeRenderer {
    @Override
    public void drawCappedCurve(final RenderingContext graphics, final Pen2 pen,
                                final LineCap startCap, final LineCap endCap, final float x, final float y,
                                final float w, final float h, final float startAngle, final float sweepAngle) {
        final GraphicsPath2 startCapPath = createCapPath(startCap, pen);
        final GraphicsPath2 endCapPath = createCapPath(endCap, pen);
        final GraphicsPath2 startOpenCapPath = createOpenCapPath(startCap, pen);
        final GraphicsPath2 endOpenCapPath = createOpenCapPath(endCap, pen);

        final ArcShape2 arc;
        arc = new ArcShape2();
        arc.setOrigin(new PointF2(x, y));
        arc.setSize(new SizeF3(w, h));
        arc.setStartAngle(startAngle);
        arc.setSweepAngle(sweepAngle);

        PointF2 startPoint;
        startPoint = arc.getStartPoint();
        // Points one degree inside each end of the arc; the vector from such a point to the end
        // point gives the outward direction used to place and rotate each cap.
        final PointF2 pSecond = arc.pointAt((float) MathHelper2.toRadians(-startAngle - 1.0f));
        final PointF2 lastSecond = arc.pointAt((float) MathHelper2.toRadians(-startAngle - sweepAngle + 1.0f));
        PointF2 lastPoint;
        lastPoint = arc.getEndPoint();
        final double startAngleRadian = Math.atan2(startPoint.getY() - pSecond.getY(), startPoint.getX() - pSecond.getX());
        final double lastAngleRadian = Math.atan2(lastPoint.getY() - lastSecond.getY(), lastPoint.getX() - lastSecond.getX());
        // The point objects in this array are moved in place by the cap step, so polygon[3] holds
        // the shortened end afterwards.
        final PointF2[] polygon = new PointF2[]{startPoint, pSecond, lastSecond, lastPoint};
        drawCapEnds(graphics, pen, startCapPath, endCapPath, startOpenCapPath, endOpenCapPath,
                startAngleRadian, lastAngleRadian, startCap, endCap, 0, 0,
                polygon);
        // draw curve
        final float centerX;
        final float centerY;
        centerX = arc.getCenter().getX();
        centerY = arc.getCenter().getY();
        // The angle from the center to the shortened end point is the atan2 of the reversed vector
        // plus 180 degrees. Subtracting it from the original end angle gives how many degrees the
        // arc must lose so that it stops where the end cap begins.
        final double endAngle = (startAngle + sweepAngle)
                - (Math.atan2(centerY - polygon[3].getY(), centerX - polygon[3].getX()) / 0.017453292519943295 + 180.0);
        graphics.drawArc(pen, x, y, w, h, startAngle, sweepAngle - (float) endAngle);
    }

    @Override
    public void drawPathSegment(final RenderingContext graphics, final Pen2 pen,
                                final LineCap startCap, final LineCap endCap, final PointF2[] polygon,
                                final int index, final int length, final float lineWidth) {
        // The caps are not used here; the polygon is drawn as given.
        graphics.drawPolygon(pen, polygon, index, length, lineWidth);
    }

    @Override
    public void drawCappedLine(final RenderingContext graphics, final Pen2 pen,
                               final LineCap startCap, final LineCap endCap, final float x1, final float y1,
                               final float x2, final float y2) {
        final GraphicsPath2 startCapPath = createCapPath(startCap, pen);
        final GraphicsPath2 endCapPath = createCapPath(endCap, pen);
        final GraphicsPath2 startOpenCapPath = createOpenCapPath(startCap, pen);
        final GraphicsPath2 endOpenCapPath = createOpenCapPath(endCap, pen);
        // Each angle points outward, away from the other end. For (0,0) to (20,0) the start angle
        // is pi and the end angle is 0. With a cap width of 5, the cap step then moves the ends to
        // (5,0) and (15,0).
        final double startAngleRadian = Math.atan2(y1 - y2, x1 - x2);
        final double lastAngleRadian = Math.atan2(y2 - y1, x2 - x1);
        final PointF2[] polygon;
        polygon = new PointF2[2];
        polygon[0] = new PointF2(x1, y1);
        polygon[1] = new PointF2(x2, y2);
        drawCapEnds(graphics, pen, startCapPath, endCapPath, startOpenCapPath, endOpenCapPath,
                startAngleRadian, lastAngleRadian, startCap, endCap, 0, 0, polygon);
        graphics.drawSegment(pen, polygon[0], polygon[1]);
    }

    @Override
    public void drawCappedPath(final RenderingContext graphics, final Pen2 pen, final LineCap startCap,
                               final LineCap endCap, final GraphicsPath2 path) {
        // A null or empty path draws nothing. A tail with fewer than two points is drawn
        // unchanged, with no caps.
        if (path == null || path.getPointCount() == 0) return;
        PointF2[] polygon = trimCapPoints(path);
        if (polygon == null || polygon.length < 2) {
            graphics.drawPath(pen, path);
            return;
        }

        final GraphicsPath2 startCapPath;
        final GraphicsPath2 endCapPath;
        final GraphicsPath2 startOpenCapPath;
        final GraphicsPath2 endOpenCapPath;
        startCapPath = createCapPath(startCap, pen);
        endCapPath = createCapPath(endCap, pen);
        startOpenCapPath = createOpenCapPath(startCap, pen);
        endOpenCapPath = createOpenCapPath(endCap, pen);

        int startFlag = 0, endFlag = 0;
        double startAngleRadian = 0, lastAngleRadian = 0;
        // Two points give a straight segment, so the angles come straight from the two ends. With
        // three or more points, computeCapAngle also looks at the third point from each end, for
        // cases where the end point repeats or lies very close to its neighbour.
        if (2 == polygon.length) {
            startAngleRadian = Math.atan2(polygon[0].getY() - polygon[1].getY(),
                    polygon[0].getX() - polygon[1].getX());
            lastAngleRadian = Math.atan2(polygon[1].getY() - polygon[0].getY(),
                    polygon[1].getX() - polygon[0].getX());
            drawCapEnds(graphics, pen, startCapPath, endCapPath, startOpenCapPath, endOpenCapPath, startAngleRadian,
                    lastAngleRadian, startCap, endCap, startFlag, endFlag, polygon);
        } else {
            final double[] dAngleRadianFlag = new double[1];
            final int[] iFlag = new int[1];
            computeCapAngle(pen, polygon[0], polygon[1], polygon[2], startCap, dAngleRadianFlag, iFlag);
            startAngleRadian = dAngleRadianFlag[0];
            startFlag = iFlag[0];
            int index = polygon.length - 1;
            final double[] endAngleRadianFlag = new double[1];
            final int[] endIFlag = new int[1];
            computeCapAngle(pen, polygon[index], polygon[index - 1], polygon[index - 2], endCap,
                    endAngleRadianFlag, endIFlag);
            lastAngleRadian = endAngleRadianFlag[0];
            endFlag = endIFlag[0];
            drawCapEnds(graphics, pen, startCapPath, endCapPath, startOpenCapPath, endOpenCapPath,
                    startAngleRadian, lastAngleRadian, startCap, endCap, startFlag, endFlag, polygon);
        }
        PointF2[] arrayTemp;
        arrayTemp = path.getPoints();
        // The shortened tail is written over the last points of the path's point array, so the
        // earlier subpaths and the point types stay as they were.
        System.arraycopy(polygon, 0, arrayTemp, arrayTemp.length - polygon.length, polygon.length);
        graphics.drawPath(pen, new GraphicsPath2(arrayTemp, path.getTypes()));
    }

    /**
     * Result angle and flag come back through one-element arrays. Flag 0 means a plain atan2
     * angle. Flag 1 is a vertical end shorter than the cap width, flag 2 a horizontal one. Flag 3
     * means pt1 equals pt2, and the direction then comes from pt2 and pt3 along an axis. If those
     * two are not on an axis, the angle stays at the array's initial value. Here the width of an
     * arrow cap is pen width plus twice its height.
     */
    private void computeCapAngle(final Pen2 pen, final PointF2 pt1, final PointF2 pt2, final PointF2 pt3, final LineCap cap,
                                 final double[] dAngleRadian, final int[] flag) {
        final double dX = pt1.getX() - pt2.getX();
        final double dY = pt1.getY() - pt2.getY();
        float fWidth = 0.0f;
        if (cap instanceof AdjustableArrowCap) {
            fWidth = ((AdjustableArrowCap) cap).getHeight();
            fWidth = pen.getWidth() + fWidth * 2;
        } else if (cap instanceof GradientFill) {
            fWidth = pen.getWidth();
        }
        if (0 == dX && 0 == dY) {
            if (pt2.getX() == pt3.getX() && pt2.getY() < pt3.getY()) {
                dAngleRadian[0] = -3.141592653589793 / 2.0;
            } else if (pt2.getX() == pt3.getX() && pt2.getY() > pt3.getY()) {
                dAngleRadian[0] = 3.141592653589793 / 2.0;
            } else if (pt2.getY() == pt3.getY() && pt2.getX() < pt3.getX()) {
                dAngleRadian[0] = 3.141592653589793;
            } else if (pt2.getY() == pt3.getY() && pt2.getX() > pt3.getX()) {
                dAngleRadian[0] = 0;
            }
            flag[0] = 3;
        } else if (0 == dX && 0 != dY && Math.abs(dY) < fWidth) {
            dAngleRadian[0] = Math.asin(dY / fWidth);
            flag[0] = 1;
        } else if (0 == dY && Math.abs(dX) < fWidth) {
            dAngleRadian[0] = Math.acos(dX / fWidth);
            flag[0] = 2;
        } else {
            dAngleRadian[0] = Math.atan2(dY, dX);
        }
    }

    private void drawCapEnds(final RenderingContext graphics, final Pen2 pen, final GraphicsPath2 startCapPath,
                             final GraphicsPath2 endCapPath, final GraphicsPath2 startOpenCapPath,
                             final GraphicsPath2 endOpenCapPath, final double startAngleRadian,
                             final double lastAngleRadian, final LineCap startCap, final LineCap endCap,
                             final int startFlag, final int endFlag, final PointF2[] polygon) {
        // adjust start cap
        new PointF2();
        new PointF2();
        // The same two wrapper arrays carry the start pair and then the end pair. adjustCapEnd may
        // replace the wrapped points, so their contents are copied back into the polygon after
        // each call.
        final PointF2 startCurrPoint = polygon[0];
        final PointF2 startNextPoint = polygon[1];
        final PointF2[] currPointWrapped = {startCurrPoint};
        final PointF2[] nextPointWrapped = {startNextPoint};
        adjustCapEnd(graphics, pen, startCapPath, startOpenCapPath, startAngleRadian, startCap, startFlag,
                currPointWrapped, nextPointWrapped);
        polygon[0] = currPointWrapped[0];
        polygon[1] = nextPointWrapped[0];

        // adjust end cap
        final PointF2 endCurrPoint = polygon[polygon.length - 1];
        final PointF2 endNextPoint = polygon[polygon.length - 2];
        currPointWrapped[0] = endCurrPoint;
        nextPointWrapped[0] = endNextPoint;
        adjustCapEnd(graphics, pen, endCapPath, endOpenCapPath, lastAngleRadian, endCap, endFlag,
                currPointWrapped, nextPointWrapped);
        polygon[polygon.length - 1] = currPointWrapped[0];
        polygon[polygon.length - 2] = nextPointWrapped[0];
    }

    private void adjustCapEnd(final RenderingContext graphics, final Pen2 pen, final GraphicsPath2 closePath,
                              final GraphicsPath2 openPath, final double dAngleRadian, final LineCap cap,
                              final int flag, final PointF2[] currPointWrapped,
                              final PointF2[] nextPointWrapped) {

        final PointF2 startCurrPoint = currPointWrapped[0];
        // Converts the angle to degrees for the rotation. For an arrow cap, fWidth is pen width
        // plus the cap height, and the end is pulled back by this amount. Other cap kinds leave it
        // at 0 and do not move the end.
        final double dAngleDegree = dAngleRadian / 0.017453292519943295;
        float fWidth = 0.0f;
        if (cap instanceof AdjustableArrowCap) {
            fWidth = ((AdjustableArrowCap) cap).getHeight();
            fWidth = pen.getWidth() + fWidth;
        } else if (cap instanceof GradientFill) {
            fWidth = pen.getWidth();
        }
        float fPenWidth;
        fPenWidth = pen.getWidth();
        // Pens no wider than 1 are scaled as if 1 wide, so thin pens still get a visible cap.
        if (pen.getWidth() <= 1.0f) {
            fPenWidth = 1.0f;
        }

        final float lineWidth = 1000.0f;
        if (closePath != null) {
            final ArcTransform capMatrix = new ArcTransform();
            // The closed cap is scaled 1000 times larger, and the context offset is set to 1/1000.
            // The move is also given in thousand-times units, so the cap lands at the end point.
            // The cap is rotated so that its tip, which points along -y, faces the end angle. The
            // transform changes closePath in place.
            capMatrix.scale(fPenWidth * lineWidth, fPenWidth * lineWidth);
            capMatrix.rotate((float) (-90.0 + dAngleDegree));
            closePath.transform(capMatrix);
            graphics.setOffset(1.0f / lineWidth, 1.0f / lineWidth);
            graphics.moveBy(startCurrPoint.getX() * lineWidth, startCurrPoint.getY() * lineWidth);
            float fTempPenWidth;
            fTempPenWidth = pen.getWidth();
            // The cap fill is drawn with a one-unit pen. Its outline is stroked only when the
            // angle is exactly 0. The width, the move and the offset are all set back in reverse
            // order.
            pen.setWidth(1.0f);
            if (dAngleDegree == 0) {
                graphics.drawPath(pen, closePath);
            }
            graphics.fillPath(new SolidBrush2(pen.getColor()), closePath);
            pen.setWidth(fTempPenWidth);
            graphics.moveBy(-startCurrPoint.getX() * lineWidth, -startCurrPoint.getY() * lineWidth);
            graphics.setOffset(lineWidth, lineWidth);
        }
        if (openPath != null) {
            final ArcTransform capMatrix = new ArcTransform();
            // The open cap is drawn at the pen's own scale. It takes the cap's stroke caps and
            // join for the duration of the draw, and the pen's caps and join are restored
            // afterwards.
            capMatrix.scale(fPenWidth, fPenWidth);
            capMatrix.rotate((float) (-90.0 + dAngleDegree));
            openPath.transform(capMatrix);
            graphics.moveBy(startCurrPoint.getX(), startCurrPoint.getY());
            final int lineCap = pen.getStartCap();
            final int dashCap = pen.getEndCap();
            final int endCap = pen.getLineJoin();
            if (cap != null) {
                int iStartCap = 0;
                int iEndCap = 0;
                int[] iStartCapReference = new int[1];
                int[] iEndCapReference = new int[1];
                cap.getStrokeCaps(iStartCapReference, iEndCapReference);
                iStartCap = iStartCapReference[0];
                iEndCap = iEndCapReference[0];
                pen.setStartCap(iStartCap);
                pen.setEndCap(iEndCap);
                pen.setLineJoin(cap.getStrokeJoin());
            }
            graphics.drawPath(pen, openPath);
            pen.setStartCap(lineCap);
            pen.setEndCap(dashCap);
            pen.setLineJoin(endCap);
            graphics.moveBy(-startCurrPoint.getX(), -startCurrPoint.getY());
        }
        // The flag picks how the end is pulled back. Flag 0 moves the end point by fWidth along
        // the reverse of the angle. Flags 1 and 2 move only the neighbour's x or y and make it the
        // new end. Flag 3 moves the end and makes it the neighbour too.
        switch (flag) {
            case 0: {
                currPointWrapped[0].setX((float) (currPointWrapped[0].getX() - fWidth * Math.cos(dAngleRadian)));
                currPointWrapped[0].setY((float) (currPointWrapped[0].getY() - fWidth * Math.sin(dAngleRadian)));
                break;
            }
            case 1: {
                nextPointWrapped[0].setX((float) (nextPointWrapped[0].getX() - fWidth * Math.cos(dAngleRadian)));
                currPointWrapped[0] = nextPointWrapped[0];
                break;
            }
            case 2: {
                nextPointWrapped[0].setY((float) (nextPointWrapped[0].getY() - fWidth * Math.sin(dAngleRadian)));
                currPointWrapped[0] = nextPointWrapped[0];
                break;
            }
            case 3: {
                currPointWrapped[0].setX((float) (currPointWrapped[0].getX() - fWidth * Math.cos(dAngleRadian)));
                currPointWrapped[0].setY((float) (currPointWrapped[0].getY() - fWidth * Math.sin(dAngleRadian)));
                // compute "pNext" point
                nextPointWrapped[0] = currPointWrapped[0];
                break;
            }
        }
    }

    private GraphicsPath2 createCapPath(final LineCap cap, final Pen2 pen) {
        GraphicsPath2 capPath = null;

        if (cap == null) {
            return null;
        }
        // A filled arrow is a triangle with its tip at the origin and its base at y = -height,
        // spanning plus and minus width/2. A non-filled arrow returns null here, because its lines
        // come from createOpenCapPath.
        if (cap instanceof AdjustableArrowCap) {
            if (((AdjustableArrowCap) cap).isFilled()) {
                capPath = new GraphicsPath2();
                if (((AdjustableArrowCap) cap).getMiddleInset() == 0.0f) {
                    final PointF2[] points;
                    points = new PointF2[3];
                    points[0] = (new PointF2(-((AdjustableArrowCap) cap).getWidth() / 2.0f, -((AdjustableArrowCap) cap).getHeight()));
                    points[1] = (new PointF2(((AdjustableArrowCap) cap).getWidth() / 2.0f, -((AdjustableArrowCap) cap).getHeight()));
                    points[2] = (new PointF2(0.0f, 0.0f));
                    capPath.addPolygon(points);
                } else {
                    final PointF2[] points;
                    points = new PointF2[5];
                    final double aAngle = Math
                            .atan2(((AdjustableArrowCap) cap).getWidth() / 2.0f, ((AdjustableArrowCap) cap).getHeight());
                    final double moveToY = aAngle;
                    // With a middle inset, the base gets a notch one unit wide at its center,
                    // pulled toward the tip by xOffset. Example: width 4, height 4, inset 1 gives
                    // tan 0.5, filled 3 and xOffset 0.75, so the notch sits at y = -3.25.
                    final double filled = (((AdjustableArrowCap) cap).getWidth() / 2.0f - 0.5) / Math.tan(moveToY);
                    final double xOffset = filled * ((AdjustableArrowCap) cap).getMiddleInset() / ((AdjustableArrowCap) cap).getHeight();
                    points[0] = (new PointF2(-((AdjustableArrowCap) cap).getWidth() / 2.0f, -((AdjustableArrowCap) cap).getHeight()));
                    points[1] = (new PointF2(-0.5f, (float) (-((AdjustableArrowCap) cap).getHeight() + xOffset)));
                    points[2] = (new PointF2(0.5f, (float) (-((AdjustableArrowCap) cap).getHeight() + xOffset)));
                    points[3] = (new PointF2(((AdjustableArrowCap) cap).getWidth() / 2.0f, -((AdjustableArrowCap) cap).getHeight()));
                    points[4] = (new PointF2(0.0f, 0.0f));
                    capPath.addPolygon(points);
                }
                // For pens no wider than 1, the cap shape is doubled in size.
                if (pen.getWidth() <= 1.0f) {
                    capPath.transform(new ArcTransform(2.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f));
                }
            }
            return capPath;
        }
        if (cap instanceof GradientFill) {
            return ((GradientFill) cap).getFillPath();
        }
        throw new IllegalArgumentException("You should use ApsCustomLineCap instead of CustomLineCap");
    }

    private GraphicsPath2 createOpenCapPath(final LineCap cap, final Pen2 pen) {
        GraphicsPath2 capPath = null;

        if (cap == null) {
            return null;
        }
        if (cap instanceof AdjustableArrowCap) {
            // A filled arrow has no open outline. A non-filled one is two lines, each running from
            // a base corner to the tip at the origin.
            if (((AdjustableArrowCap) cap).isFilled()) {
                return capPath;
            }
            capPath = new GraphicsPath2();

            capPath.addLine(
                    new PointF2(((AdjustableArrowCap) cap).getWidth() / 2.0f, -((AdjustableArrowCap) cap).getHeight()),
                    new PointF2(0.0f, 0.0f));
            capPath
                    .addLine(new PointF2(-((AdjustableArrowCap) cap).getWidth() / 2.0f, -((AdjustableArrowCap) cap).getHeight()),
                            new PointF2(0.0f, 0.0f));
            if (pen.getWidth() <= 1.0f) {
                capPath.transform(new ArcTransform(2.0f, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f));
            }
            return capPath;
        }
        if (cap instanceof GradientFill) {
            return ((GradientFill) cap).getStrokePath();
        }
        throw new IllegalArgumentException("You should use ApsCustomLineCap instead of CustomLineCap");
    }

    private PointF2[] trimCapPoints(final GraphicsPath2 path) {
        PointF2[] polygon;
        polygon = path.getPoints();
        // Walks back from the last point to index 1. It stops at the first type byte with both the
        // 0x80 and 0x01 bits set, and returns only the points after it, which is the last subpath.
        // If no byte matches, all points are returned. A match at the last point gives an empty
        // array.
        for (int i = path.getPointCount() - 1; i > 0; i--) {
            byte _code;
            _code = path.getTypes()[i];
            if (129 == (0x81 & (_code & 0xFF))) {
                final int index = i;
                int offset = 0;

                final int length = path.getPointCount() - 1 - index;
                polygon = new PointF2[length];
                System.arraycopy(path.getPoints(), index + 1, polygon, offset, length);
                break;
            }
        }
        return polygon;
    }
}
