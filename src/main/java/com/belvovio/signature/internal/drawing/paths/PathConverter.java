/*
 * Turns a list of parsed path segments into a GraphicsPath2 made of lines and cubic Bezier curves.
 * convertPath walks the segments in order and keeps three pieces of state: the pen position, the
 * start of the current figure, and the last control point of the previous cubic or quadratic
 * curve, which smooth curves reflect through the pen. Coordinates are resolved by offsetPoint,
 * either as absolute values or as offsets from the point where the curve or line begins. Quadratic
 * curves are raised to cubic ones by addQuadraticCurve. Elliptical arcs are turned by addArc into
 * a center form and then split into cubic pieces of at most a quarter turn each.
 */
package com.belvovio.signature.internal.drawing.paths;

import com.belvovio.signature.internal.core.engine.support.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.svg.TypedValues;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.engine.support.ms.System.IDisposable;
import com.belvovio.signature.internal.core.engine.support.ms.System.MathUtil;
import com.belvovio.signature.internal.core.engine.support.ms.System.Nullable;

import java.util.Iterator;

/**
 * The path converter
 *
 */
public class PathConverter {
    /**
     * Converts path data to graphics path.
     *
     * @param path
     *            The path data.
     * @return The object.
     */
    public static GraphicsPath2 convertPath(List<TypedValues> path) {
        // An empty or null list yields an empty path rather than an error.
        GraphicsPath2 gp = new GraphicsPath2();
        if (path == null || path.size() == 0) {
            return gp;
        }

        // startPoint is where the current figure began, so a close segment can return the pen
        // there; currentPoint is the pen, where every later line, curve or arc starts.
        PointF2 startPoint = new PointF2(0, 0);
        PointF2 currentPoint = new PointF2(0, 0);
        // Hold the second control point of the last cubic curve and the control point of the last
        // quadratic curve; each is empty unless the segment just before drew that kind of curve.
        Nullable<PointF2> lastQuadraticControlPoint = new Nullable<PointF2>();
        Nullable<PointF2> lastCubicControlPoint = new Nullable<PointF2>();
        Iterator<TypedValues> iterator = path.iterator();
        try {
            while (iterator.hasNext()) {
                TypedValues segment = iterator.next();
                new List<Integer>();
                // Reset for every segment, so the checks after the switch can clear the stored
                // control points when this segment drew no matching curve.
                boolean cubicCurveDrawn = false;
                boolean quadraticCurveDrawn = false;
                switch (segment.type) {
                    case 0: // SEG_MOVETO
                    case 1:
                    {
                        // Only the first two values are read; when isSpecialType() is true they
                        // are the new point itself, else an offset from the pen, and the point
                        // also becomes the figure start.
                        PointF2 newPoint = resolvePoint(currentPoint.copy(),
                                segment,
                                segment.isSpecialType()).copy();
                        newPoint.cloneTo(currentPoint);
                        newPoint.cloneTo(startPoint);
                        gp.markFigureStart();
                    }
                    break;

                    case 2: // SEG_CLOSE:
                        // Returning the pen to the figure start makes a following relative segment
                        // measure from there, not from the last drawn point.
                        startPoint.cloneTo(currentPoint);
                        gp.closeFigures();
                        break;

                    case 3: // SEG_LINETO
                    case 4:
                    {
                        // Values are read in pairs, each pair making one line from the pen, e.g.
                        // relative pairs 10,0 and 0,10 from (0,0) draw (0,0)-(10,0) and then
                        // (10,0)-(10,10).
                        for (int i = 0; i < segment.values.size();) {
                            PointF2 startLinePoint = currentPoint.copy();
                            offsetPoint(startLinePoint.copy(),
                                    segment.values.get_Item(i).floatValue(),
                                    segment.values.get_Item(i + 1).floatValue(),
                                    segment.isSpecialType()).cloneTo(currentPoint);
                            gp.addLine(startLinePoint.copy(), currentPoint.copy());
                            i += 2;
                        }
                    }
                    break;

                    case 5: // SEG_HORIZONTAL_LINETO_ABS:
                        // Each value is a new absolute x with y kept from the pen, so values 4 and
                        // 9 from (1,2) draw (1,2)-(4,2) and then (4,2)-(9,2).
                        for (int i = 0; i < segment.values.size(); i += 1) {
                            PointF2 startLinePoint = currentPoint.copy();
                            offsetPoint(startLinePoint.copy(),
                                    segment.values.get_Item(i).floatValue(),
                                    currentPoint.getY(),
                                    true).cloneTo(currentPoint);
                            gp.addLine(startLinePoint.copy(), currentPoint.copy());
                        }

                        break;

                    case 6: // SEG_HORIZONTAL_LINETO_REL:
                        // Each value moves the pen by that much along x only; passing 0 with false
                        // keeps y unchanged.
                        for (int i = 0; i < segment.values.size(); i += 1) {
                            PointF2 startLinePoint = currentPoint.copy();
                            offsetPoint(startLinePoint.copy(),
                                    segment.values.get_Item(i).floatValue(),
                                    0,
                                    false).cloneTo(currentPoint);
                            gp.addLine(startLinePoint.copy(), currentPoint.copy());
                        }

                        break;

                    case 7: // SEG_VERTICAL_LINETO_ABS:
                        // Each value is a new absolute y with x kept from the pen, e.g. value 7
                        // from (1,2) draws (1,2)-(1,7).
                        for (int i = 0; i < segment.values.size(); i += 1) {
                            PointF2 startLinePoint = currentPoint.copy();
                            offsetPoint(startLinePoint.copy(),
                                    currentPoint.getX(),
                                    segment.values.get_Item(i).floatValue(),
                                    true).cloneTo(currentPoint);
                            gp.addLine(startLinePoint.copy(), currentPoint.copy());
                        }

                        break;

                    case 8: // SEG_VERTICAL_LINETO_REL:
                        // Each value moves the pen by that much along y only; the x offset of 0
                        // keeps x unchanged.
                        for (int i = 0; i < segment.values.size(); i += 1) {
                            PointF2 startLinePoint = currentPoint.copy();
                            offsetPoint(startLinePoint.copy(),
                                    0,
                                    segment.values.get_Item(i).floatValue(),
                                    false).cloneTo(currentPoint);
                            gp.addLine(startLinePoint.copy(), currentPoint.copy());
                        }

                        break;

                    case 9: // SEG_CUBICTO
                    case 10:
                    {
                        // Six values per curve, two control points and an end point, all resolved
                        // against startCurvePoint, the pen before this curve, so relative controls
                        // are not chained off one another.
                        for (int i = 0; i < segment.values.size();) {
                            PointF2 startCurvePoint = currentPoint.copy();
                            PointF2 controlPoint1 = offsetPoint(startCurvePoint.copy(),
                                    segment.values.get_Item(i).floatValue(),
                                    segment.values.get_Item(i + 1).floatValue(),
                                    segment.isSpecialType()).copy();
                            PointF2 controlPoint2 = offsetPoint(startCurvePoint.copy(),
                                    segment.values.get_Item(i + 2).floatValue(),
                                    segment.values.get_Item(i + 3).floatValue(),
                                    segment.isSpecialType()).copy();
                            PointF2 endCurvePoint = offsetPoint(startCurvePoint.copy(),
                                    segment.values.get_Item(i + 4).floatValue(),
                                    segment.values.get_Item(i + 5).floatValue(),
                                    segment.isSpecialType()).copy();
                            gp.addBezier(startCurvePoint.copy(),
                                    controlPoint1.copy(),
                                    controlPoint2.copy(),
                                    endCurvePoint.copy());
                            endCurvePoint.cloneTo(currentPoint);
                            // The second control point is kept so that a directly following smooth
                            // cubic can reflect it.
                            lastCubicControlPoint =
                                    new Nullable<PointF2>(controlPoint2.copy());
                            cubicCurveDrawn = true;
                            i += 6;
                        }
                    }
                    break;

                    case 11: // SEG_SMOOTH_CUBICTO
                    case 12:
                    {
                        // Four values per curve: the second control point and the end point, both
                        // resolved against the pen at the curve's start.
                        for (int i = 0; i < segment.values.size();) {
                            PointF2 startCurvePoint = currentPoint.copy();
                            // The first control point mirrors the previous second control point
                            // through the pen, e.g. previous control (2,3) with the pen at (5,5)
                            // gives (8,7); with no cubic just before, it is the pen itself.
                            PointF2 controlPoint1 = lastCubicControlPoint.getHasValue() ?
                                    reflectPoint(lastCubicControlPoint.getValue().copy(),
                                            startCurvePoint.copy())
                                    : startCurvePoint;
                            controlPoint1 = controlPoint1.copy();
                            PointF2 controlPoint2 = offsetPoint(startCurvePoint.copy(),
                                    segment.values.get_Item(i).floatValue(),
                                    segment.values.get_Item(i + 1).floatValue(),
                                    segment.isSpecialType()).copy();
                            PointF2 endCurvePoint = offsetPoint(startCurvePoint.copy(),
                                    segment.values.get_Item(i + 2).floatValue(),
                                    segment.values.get_Item(i + 3).floatValue(),
                                    segment.isSpecialType()).copy();
                            gp.addBezier(startCurvePoint.copy(),
                                    controlPoint1.copy(),
                                    controlPoint2.copy(),
                                    endCurvePoint.copy());
                            endCurvePoint.cloneTo(currentPoint);
                            lastCubicControlPoint =
                                    new Nullable<PointF2>(controlPoint2.copy());
                            cubicCurveDrawn = true;
                            i += 4;
                        }
                    }
                    break;

                    case 13: // SEG_QUADTO
                    case 14:
                    {
                        // Four values per curve: the control point and the end point, both
                        // resolved against the pen at the curve's start.
                        for (int i = 0; i < segment.values.size();) {
                            PointF2 startCurvePoint = currentPoint.copy();
                            PointF2 controlPoint = offsetPoint(startCurvePoint.copy(),
                                    segment.values.get_Item(i).floatValue(),
                                    segment.values.get_Item(i + 1).floatValue(),
                                    segment.isSpecialType()).copy();
                            PointF2 endCurvePoint = offsetPoint(startCurvePoint.copy(),
                                    segment.values.get_Item(i + 2).floatValue(),
                                    segment.values.get_Item(i + 3).floatValue(),
                                    segment.isSpecialType()).copy();
                            // The quadratic curve is stored as an equivalent cubic Bezier.
                            addQuadraticCurve(gp,
                                    startCurvePoint.copy(),
                                    controlPoint.copy(),
                                    endCurvePoint.copy());
                            endCurvePoint.cloneTo(currentPoint);
                            lastQuadraticControlPoint =
                                    new Nullable<PointF2>(controlPoint.copy());
                            quadraticCurveDrawn = true;
                            i += 4;
                        }
                    }
                    break;

                    case 15: // SEG_SMOOTH_QUADTO
                    case 16:
                    {
                        for (int i = 0; i < segment.values.size();) {
                            PointF2 startCurvePoint = currentPoint.copy();
                            // As with smooth cubics, the control point is the previous one
                            // reflected through the pen, or the pen itself when the segment before
                            // drew no quadratic curve.
                            PointF2 controlPoint = lastQuadraticControlPoint.getHasValue() ?
                                    reflectPoint(lastQuadraticControlPoint.getValue().copy(),
                                            startCurvePoint.copy()) :
                                    startCurvePoint;
                            controlPoint = controlPoint.copy();
                            PointF2 endCurvePoint = offsetPoint(startCurvePoint.copy(),
                                    segment.values.get_Item(i).floatValue(),
                                    segment.values.get_Item(i + 1).floatValue(),
                                    segment.isSpecialType()).copy();
                            addQuadraticCurve(gp,
                                    startCurvePoint.copy(),
                                    controlPoint.copy(),
                                    endCurvePoint.copy());
                            endCurvePoint.cloneTo(currentPoint);
                            // The derived control point is stored, so a run of smooth quadratic
                            // curves keeps mirroring each newly derived control point.
                            lastQuadraticControlPoint =
                                    new Nullable<PointF2>(controlPoint.copy());
                            quadraticCurveDrawn = true;
                            i += 2;
                        }
                    }
                    break;

                    case 17: // SEG_ARCTO
                    case 18:
                    {
                        // Seven values per arc: x radius, y radius, rotation in degrees, two flags
                        // that count as set when greater than zero, and the end point.
                        for (int i = 0; i < segment.values.size(); i += 7) {
                            PointF2 startArcPoint = currentPoint.copy();
                            float radiusX = segment.values.get_Item(i).floatValue();
                            float radiusY = segment.values.get_Item(i + 1).floatValue();
                            float angle = segment.values.get_Item(i + 2).floatValue();
                            float arc = segment.values.get_Item(i + 3).floatValue();
                            float sweep = segment.values.get_Item(i + 4).floatValue();
                            PointF2 endArcPoint = offsetPoint(startArcPoint.copy(),
                                    segment.values.get_Item(i + 5).floatValue(),
                                    segment.values.get_Item(i + 6).floatValue(),
                                    segment.isSpecialType()).copy();
                            addArc(gp,
                                    startArcPoint.copy(),
                                    endArcPoint.copy(),
                                    radiusX,
                                    radiusY,
                                    angle,
                                    arc > 0,
                                    sweep > 0);
                            endArcPoint.cloneTo(currentPoint);
                        }
                    }
                    break;

                    default:
                        break;
                }

                // A smooth curve after any other kind of segment, including a move, a line or the
                // other curve family, therefore takes the pen as its first control point.
                if (!quadraticCurveDrawn) {
                    lastQuadraticControlPoint = new Nullable<PointF2>();
                }
                if (!cubicCurveDrawn) {
                    lastCubicControlPoint = new Nullable<PointF2>();
                }
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and this runs even
            // when a segment throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return gp;
    }

    /**
     * Resolves values array to the point.
     *
     * @param currentPosition
     *            Current drawing position.
     * @param path
     *            Path segment to draw.
     * @param absolute
     *            Indicates the values are absolute coordinates.
     * @return The point.
     */
    private static PointF2 resolvePoint(PointF2 currentPosition, TypedValues path, boolean absolute) {
        // Reads the first two values of the segment as the point or offset.
        return offsetPoint(currentPosition.copy(), path.values.get_Item(0).floatValue(), path.values.get_Item(1).floatValue(), absolute);
    }

    /**
     * Offsets a point.
     *
     * @param currentPosition
     *            Current drawing position.
     * @param deltaX
     *            Offset X.
     * @param deltaY
     *            Offset Y.
     * @param absolute
     *            Indicates the values are absolute coordinates.
     * @return The resulting point.
     */
    private static PointF2 offsetPoint(PointF2 currentPosition, float deltaX, float deltaY, boolean absolute) {
        // Absolute mode ignores the position; relative mode adds the deltas, e.g. position (3,4)
        // with deltas 2,-1 gives (5,3).
        return absolute ? new PointF2(deltaX, deltaY) : new PointF2(currentPosition.getX() + deltaX, currentPosition.getY() + deltaY);
    }

    /**
     * Adds a quadratic curve.
     *
     * @param path
     *            The graphics path.
     * @param start
     *            Start point.
     * @param controlPoint
     *            Control point.
     * @param end
     *            End point.
     */
    private static void addQuadraticCurve(GraphicsPath2 path, PointF2 start, PointF2 controlPoint, PointF2 end) {
        // First cubic control lies two thirds of the way from start to the quadratic control, e.g.
        // start (0,0) and control (3,6) give (2,4).
        PointF2 p1 = new PointF2(start.getX() + 2 * (controlPoint.getX() - start.getX()) / 3, start.getY() + 2 * (controlPoint.getY() - start.getY()) / 3);

        // Second cubic control lies one third of the way from the quadratic control to the end,
        // e.g. control (3,6) and end (6,0) give (4,4), so the cubic traces the same curve.
        PointF2 p2 = new PointF2(controlPoint.getX() + (end.getX() - controlPoint.getX()) / 3, controlPoint.getY() + (end.getY() - controlPoint.getY()) / 3);

        path.addBezier(start.copy(), p1.copy(), p2.copy(), end.copy());
    }

    /**
     * Adds an arc.
     *
     * @param path
     *            The graphics path.
     * @param start
     *            Start point.
     * @param end
     *            End point.
     * @param radiusX
     *            Indicates the X radius.
     * @param radiusY
     *            Indicates the Y radius.
     * @param angle
     *            The angle.
     * @param arc
     *            Indicates how the arc would be drawn.
     * @param sweep
     *            Indicates how the arc would be drawn.
     */
    private static void addArc(GraphicsPath2 path, PointF2 start, PointF2 end, float radiusX, float radiusY, float angle, boolean arc, boolean sweep) {
        // Equal end points give no arc, so nothing is added to the path.
        if (PointF2.isEqual(start, end)) {
            return;
        }

        // The rotation is turned from degrees into radians; x1prim and y1prim are half the vector
        // from end to start, rotated by minus that angle into the ellipse's own axes.
        double sinPhi = MathUtil.sin(angle * (Math.PI / 180));
        double cosPhi = MathUtil.cos(angle * (Math.PI / 180));
        double x1prim = (cosPhi * (start.getX() - end.getX())) / 2 + (sinPhi * (start.getY() - end.getY())) / 2;
        double y1prim = (-sinPhi * (start.getX() - end.getX())) / 2 + (cosPhi * (start.getY() - end.getY())) / 2;
        // rSquareAlt is the numerator of the squared center factor; below zero it means the radii
        // are too small for the ellipse to reach both end points.
        double rSquareAlt = (radiusX * radiusX * radiusY * radiusY) - (radiusX * radiusX * y1prim * y1prim) - (radiusY * radiusY * x1prim * x1prim);
        double factor;
        if (rSquareAlt < 0) {
            // The scale works out to sqrt(x1prim²/rx² + y1prim²/ry²), the smallest factor that
            // lets the ellipse pass through both points; the center then sits at the chord
            // midpoint, hence factor 0.
            float scale = (float) MathUtil.sqrt(1 - rSquareAlt / (radiusX * radiusX * radiusY * radiusY));
            radiusX *= scale;
            radiusY *= scale;
            factor = 0;
        } else {
            // The sign picks which of the two possible centers is used: minus when both flags are
            // equal, plus when they differ.
            double sign = arc && sweep || !arc && !sweep ? -1 : 1;
            factor = sign * MathUtil.sqrt(rSquareAlt / (radiusX * radiusX * y1prim * y1prim + radiusY * radiusY * x1prim * x1prim));
        }

        // The center is found in the rotated frame, then rotated back and moved to the chord
        // midpoint; e.g. start (0,0), end (10,0), radii 5 and angle 0 give x1prim -5, y1prim 0,
        // rSquareAlt 0, factor 0 and center (5,0).
        double cxprim = (factor * radiusX * y1prim) / radiusY;
        double cyprim = (-factor * radiusY * x1prim) / radiusX;
        double cx = cosPhi * cxprim - sinPhi * cyprim + (start.getX() + end.getX()) / 2.0;
        double cy = sinPhi * cxprim + cosPhi * cyprim + (start.getY() + end.getY()) / 2.0;
        // Start angle of the arc on the unit circle and its angular span; angleBetween returns
        // values from 0 up to 2π, so for the example above both are π.
        double thetaStart = angleBetween(1, 0, (x1prim - cxprim) / radiusX, (y1prim - cyprim) / radiusY);
        double thetaDelta = angleBetween((x1prim - cxprim) / radiusX, (y1prim - cyprim) / radiusY, (-x1prim - cxprim) / radiusX, (-y1prim - cyprim) / radiusY);
        // A cleared sweep flag turns a positive span into the equivalent negative one, so the arc
        // runs the other way round; in the example the span becomes -π.
        if (!sweep && thetaDelta > 0) {
            thetaDelta = thetaDelta - 2 * Math.PI;
        } else if (sweep && thetaDelta < 0) {
            thetaDelta = thetaDelta + 2 * Math.PI;
        }

        // One Bezier segment per quarter turn at most
        int segments = TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling(MathUtil.abs(thetaDelta / (Math.PI / 2)))), 14);
        // In the example a span of π gives two pieces of π/2 each.
        double thetaDeltaPartition = thetaDelta / segments;
        // Tangent length factor for one piece, equal to 4/3·tan(partition/4) written with sines;
        // for a quarter turn it is about 0.5523, so the controls lie about 0.55 radii along the
        // tangent.
        double speedOfTime = 8.0 / 3 * MathUtil.sin(thetaDeltaPartition / 4) * MathUtil.sin(thetaDeltaPartition / 4) / MathUtil.sin(thetaDeltaPartition / 2);
        // The first piece starts at the given start point rather than at a point computed from the
        // center, which keeps the arc joined to the pen.
        double controlX = start.getX();
        double controlY = start.getY();
        double thetaPartitionStart = thetaStart;
        for (int i = 0; i < segments; i++) {
            double cos1 = MathUtil.cos(thetaPartitionStart);
            double sin1 = MathUtil.sin(thetaPartitionStart);
            double thetaPartitionEnd = thetaPartitionStart + thetaDeltaPartition;
            double cos2 = MathUtil.cos(thetaPartitionEnd);
            double sin2 = MathUtil.sin(thetaPartitionEnd);
            // x2,y2 is the end of this piece on the rotated ellipse; xC2,yC2 steps back from it
            // along the tangent, and xC1,yC1 steps forward from the piece's start along its
            // tangent.
            double x2 = cosPhi * radiusX * cos2 - sinPhi * radiusY * sin2 + cx;
            double y2 = sinPhi * radiusX * cos2 + cosPhi * radiusY * sin2 + cy;
            double xC2 = x2 + speedOfTime * (cosPhi * radiusX * sin2 + sinPhi * radiusY * cos2);
            double yC2 = y2 + speedOfTime * (sinPhi * radiusX * sin2 - cosPhi * radiusY * cos2);
            double xC1 = controlX + speedOfTime * (-cosPhi * radiusX * sin1 - sinPhi * radiusY * cos1);
            double yC1 = controlY + speedOfTime * (-sinPhi * radiusX * sin1 + cosPhi * radiusY * cos1);
            path.addBezier((float) controlX, (float) controlY, (float) xC1, (float) yC1, (float) xC2, (float) yC2, (float) x2, (float) y2);
            // Each piece starts where the last ended, rounded to float as the path stores it.
            controlX = (float) x2;
            controlY = (float) y2;
            thetaPartitionStart = thetaPartitionEnd;
        }
    }

    /**
     * Angle between two vectors.
     *
     * @param ux
     *            X component of first vector.
     * @param uy
     *            Y component of first vector.
     * @param vx
     *            X component of second vector.
     * @param vy
     *            Y component of second vector.
     * @return The angel value.
     */
    private static double angleBetween(double ux, double uy, double vx, double vy) {
        // Counter-clockwise angle from u to v in radians, from 0 up to but not including 2π: u
        // (1,0) and v (0,1) give π/2, while u (0,1) and v (1,0) give 3π/2.
        double startAngle = MathUtil.atan2(uy, ux);
        double endAngle = MathUtil.atan2(vy, vx);
        if (endAngle >= startAngle) {
            return endAngle - startAngle;
        } else {
            return 2 * Math.PI - (startAngle - endAngle);
        }
    }

    /**
     * Reflects a point.
     *
     * @param center
     *            The center.
     * @param point
     *            Source point.
     * @return The resulting point.
     */
    private static PointF2 reflectPoint(PointF2 center, PointF2 point) {
        // The result equals 2·point − center, so center is mirrored through point; the abs values
        // and comparisons reach the same value on either side, e.g. center (2,3) and point (5,5)
        // give (8,7).
        float dx = MathUtil.abs(point.getX() - center.getX());
        float dy = MathUtil.abs(point.getY() - center.getY());

        return new PointF2(point.getX() >= center.getX() ? point.getX() + dx : point.getX() - dx, point.getY() >= center.getY() ? point.getY() + dy : point.getY() - dy);
    }
}
