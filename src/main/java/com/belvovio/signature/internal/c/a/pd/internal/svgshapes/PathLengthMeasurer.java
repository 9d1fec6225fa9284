/*
 * Measures the total length of a path. measureLength resets the running total and calls walkPath,
 * and the overridden moveTo, lineTo, closePath and cubicTo callbacks each add one segment's length
 * in points. startPoint holds the current pen position, and lastPoint holds the start of the
 * current subpath, which closePath returns to.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.svgnormalize.NormalizedPathWalker;

public class PathLengthMeasurer extends NormalizedPathWalker
{
    private FloatPoint startPoint;
    private FloatPoint lastPoint;
    private double length;

    public PathLengthMeasurer() {
        this.startPoint = new FloatPoint();
        this.lastPoint = new FloatPoint();
    }

    // Returns the total path length in pixels; lengths are accumulated in points.
    public float measureLength(final SVGPathSegList list) {
        // Reset so that one measurer can be reused for several paths.
        this.length = 0.0;
        this.walkPath(list);
        return (float)Unit.fromPoints(this.length).getValue(UnitType.PX);
    }

    @Override
    protected void moveTo(final FloatPoint endPoint) {
        // A move adds no length; it sets both the pen position and the subpath start.
        endPoint.copyTo(this.startPoint);
        endPoint.copyTo(this.lastPoint);
    }

    @Override
    protected void lineTo(final FloatPoint endPoint) {
        this.length += PathMath.distance(this.startPoint.copy(), endPoint.copy());
        endPoint.copyTo(this.startPoint);
    }

    @Override
    protected void closePath() {
        // Example: after moveTo (0,0) and lineTo (3,4), which adds 5, closing adds 5 more back to
        // (0,0), for 10 in total.
        this.length += PathMath.distance(this.startPoint.copy(), this.lastPoint.copy());
        this.lastPoint.copyTo(this.startPoint);
    }

    @Override
    protected void cubicTo(final FloatPoint x1, final FloatPoint x2, final FloatPoint endPoint) {
        this.length += PathMath.cubicLength(this.startPoint.copy(), x1.copy(), x2.copy(), endPoint.copy());
        endPoint.copyTo(this.startPoint);
    }
}
