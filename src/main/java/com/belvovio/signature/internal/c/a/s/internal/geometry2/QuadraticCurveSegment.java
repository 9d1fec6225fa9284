package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Quadratic bezier.
 */
final class QuadraticCurveSegment extends GeometryBase2 {
    // Control point and end point of the curve.
    private PathPoint start;
    private PathPoint end;

    /**
     * Writes this segment's point into the argument; the field itself is left unchanged.
     */
    public final void copyStartTo(PathPoint point) {
        point.copyFrom(start);
    }

    public final void copyEndTo(PathPoint point) {
        point.copyFrom(end);
    }

    public QuadraticCurveSegment(PathPoint start, PathPoint end) {
        this.start = new PathPoint();
        this.end = new PathPoint();

        start.copyTo(this.start);
        end.copyTo(this.end);
    }

    @Override
    public GeometryBase2 copy() {
        return new QuadraticCurveSegment(start.copy(), end.copy());
    }

    @Override
    PathPoint transform(GraphicsPath2 gp, PathPoint currentPoint) {
        // Converts the quadratic curve to a cubic Bezier and adds it to the path.
        double xOffset;
        double yOffset;

        //
        // Compute coefficients for the cubic bezier
        //
        xOffset = start.getX() - currentPoint.getX();
        yOffset = start.getY() - currentPoint.getY();

        double x3 = end.getX() - currentPoint.getX();
        double y3 = end.getY() - currentPoint.getY();

        // Cubic control points lie two thirds of the way from each end toward the quadratic
        // control point; from (0,0) with control (3,6) and end (9,0) they come out at (2,4) and
        // (5,4).
        double x2 = xOffset * 2.0 / 3.0;
        double y2 = yOffset * 2.0 / 3.0;

        xOffset = x2 + x3 / 3.0;
        yOffset = y2 + y3 / 3.0;

        PathPoint controlPoint1 = new PathPoint(currentPoint.getX() + x2, currentPoint.getY() + y2);
        PathPoint controlPoint2 = new PathPoint(currentPoint.getX() + xOffset, currentPoint.getY() + yOffset);

        gp.addBezier(currentPoint.toPointF().copy(), controlPoint1.toPointF().copy(), controlPoint2.toPointF().copy(), end.toPointF().copy());

        // end point becomes current point
        return end;
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
