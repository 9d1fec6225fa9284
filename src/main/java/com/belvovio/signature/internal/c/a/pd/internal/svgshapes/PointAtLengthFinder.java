/*
 * Finds the point that lies a given distance along a path. pointAtLength converts the target from
 * pixels to points, resets the running length and calls walkPath. Each segment callback adds its
 * length, and the first segment that passes the target interpolates the point inside it, while
 * checkPoint catches a target reached exactly at a segment end. Once a result is stored, later
 * segments leave it alone; if no result is found, the final pen position is returned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.svgnormalize.NormalizedPathWalker;

public class PointAtLengthFinder extends NormalizedPathWalker
{
    /**
     * Current pen position in points; after the walk it is the path's end point, which serves as
     * the fallback result.
     */
    private FloatPoint startPoint;
    private FloatPoint lastPoint;
    private double length;
    /**
     * Null until the target has been reached.
     */
    private SVGPoint resultPoint;
    private double targetLength;

    public PointAtLengthFinder() {
        this.startPoint = new FloatPoint();
        this.lastPoint = new FloatPoint();
    }

    // Finds the point at the given distance (in pixels) along the path; falls back to the end point.
    public SVGPoint pointAtLength(final SVGPathSegList list, double length) {
        // An empty list returns a default point without walking.
        if (list.getLength() == 0L) {
            return new SVGPoint();
        }
        // The running length is summed in points, so the target is converted to points before
        // comparing.
        this.targetLength = Unit.fromPixels(length).getValue(UnitType.PT);
        this.length = 0.0;
        // Cleared so that a finder reused for another path does not return the previous result.
        this.resultPoint = null;
        this.walkPath(list);
        SVGPoint svgPoint = this.resultPoint;
        if (svgPoint == null) {
            length = Unit.fromPoints(this.startPoint.getX()).getValue(UnitType.PX);
            final double value = Unit.fromPoints(this.startPoint.getY()).getValue(UnitType.PX);
            svgPoint = new SVGPoint((float)length, (float)value);
        }
        return svgPoint;
    }

    @Override
    protected void moveTo(final FloatPoint startPoint) {
        startPoint.copyTo(this.startPoint);
        startPoint.copyTo(this.lastPoint);
        // With a target of 0, the running length is 0 here, so the first moveto point is the
        // answer.
        this.checkPoint();
    }

    @Override
    protected void lineTo(final FloatPoint endPoint) {
        final double n = PathMath.distance(this.startPoint.copy(), endPoint.copy());
        this.length += n;
        // Interpolation runs before the end point is copied into startPoint because it needs the
        // segment's own start; checkPoint runs after the copy, so an exact hit reports the end
        // point.
        this.captureLinePoint(this.startPoint.copy(), endPoint.copy(), n);
        endPoint.copyTo(this.startPoint);
        this.checkPoint();
    }

    @Override
    protected void closePath() {
        final double n = PathMath.distance(this.startPoint.copy(), this.lastPoint.copy());
        this.length += n;
        this.captureLinePoint(this.startPoint.copy(), this.lastPoint.copy(), n);
        this.lastPoint.copyTo(this.startPoint);
        this.checkPoint();
    }

    @Override
    protected void cubicTo(final FloatPoint x1, final FloatPoint x2, final FloatPoint endPoint) {
        final double n = PathMath.cubicLength(this.startPoint.copy(), x1.copy(), x2.copy(), endPoint.copy());
        this.length += n;
        this.captureCubicPoint(this.startPoint.copy(), x1.copy(), x2.copy(), endPoint.copy(), n);
        endPoint.copyTo(this.startPoint);
        this.checkPoint();
    }

    private void checkPoint() {
        // Matches on exact equality only; a target that falls strictly inside a segment is handled
        // by the capture methods.
        if (this.length == this.targetLength && this.resultPoint == null) {
            final double n = Unit.fromPoints(this.startPoint.getX()).getValue(UnitType.PX);
            final double value = Unit.fromPoints(this.startPoint.getY()).getValue(UnitType.PX);
            this.resultPoint = new SVGPoint((float)n, (float)value);
        }
    }

    // Interpolates on the cubic segment that crossed the target length.
    private void captureCubicPoint(final FloatPoint floatPoint, final FloatPoint floatPoint2, final FloatPoint floatPoint3, final FloatPoint floatPoint4, final double n) {
        if (this.length > this.targetLength && this.resultPoint == null) {
            final double targetLength = this.targetLength;
            final double n2 = this.length - n;
            // The fraction of the segment's length is used as the curve parameter t: with 20 units
            // before a 10-unit segment and a target of 25, t is 0.5.
            final double n3 = PathMath.cubicPoint(floatPoint.getX(), floatPoint2.getX(), floatPoint3.getX(), floatPoint4.getX(), (targetLength - n2) / n);
            final double n4 = PathMath.cubicPoint(floatPoint.getY(), floatPoint2.getY(), floatPoint3.getY(), floatPoint4.getY(), (targetLength - n2) / n);
            final double n5 = Unit.fromPoints(n3).getValue(UnitType.PX);
            final double value = Unit.fromPoints(n4).getValue(UnitType.PX);
            this.resultPoint = new SVGPoint((float)n5, (float)value);
        }
    }

    // Interpolates linearly on the line segment that crossed the target length.
    private void captureLinePoint(final FloatPoint floatPoint, final FloatPoint floatPoint2, final double n) {
        if (this.length > this.targetLength && this.resultPoint == null) {
            // Remaining distance inside this segment, scaled along the segment's direction.
            // Example: for a segment from (0,0) to (6,8), length 10 with nothing before it, a
            // target of 5 gives (3,4).
            final double n2 = this.targetLength - (this.length - n);
            final double n3 = n2 * (floatPoint2.getY() - floatPoint.getY()) / n;
            final double n4 = n2 * (floatPoint2.getX() - floatPoint.getX()) / n;
            final double n5 = floatPoint.getX() + n4;
            final double n6 = floatPoint.getY() + n3;
            final double n7 = Unit.fromPoints(n5).getValue(UnitType.PX);
            final double value = Unit.fromPoints(n6).getValue(UnitType.PX);
            this.resultPoint = new SVGPoint((float)n7, (float)value);
        }
    }
}
