/*
 * Collects seven points between begin and finish and turns them into two Bezier curves through
 * PathOps. Point 0 is a start point, points 1 to 3 feed the first curve and points 4 to 6 the
 * second; isActive reports that a collection is under way.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Curves builder
 */
class GlyphCurveBuilder {
    private boolean active = false;
    private CffBezierSegment[] curves;

    private FontContext2 source;

    public GlyphCurveBuilder(FontContext2 source) {
        this.source = source;
    }

    public boolean isActive() {
        return this.active;
    }

    public CffBezierSegment[] getCurves() {
        return curves;
    }

    /**
     * Must run before addPoint or finish: it resets the point counter and allocates the arrays,
     * which are null before the first call.
     */
    public void begin() {
        active = true;
        pointIndex = 0;
        curves = new CffBezierSegment[2];
        pointYs = new double[3];
        pointXs = new double[3];
        endYs = new double[3];
        endXs = new double[3];
    }

    public void finish() {
        // restore bezier curves
        curves[0] =
                PathOps.createCurve(source, pointXs[0], pointYs[0], pointXs[1], pointYs[1], pointXs[2], pointYs[2]);
        curves[1] = PathOps.createCurve(source, endXs[0], endYs[0], endXs[1], endYs[1], endXs[2], endYs[2]);
        active = false;
    }

    private double startX;
    private double startY;
    private double[] pointYs;
    private double[] pointXs;
    private double[] endYs;
    private double[] endXs;
    private int pointIndex;

    public void addPoint(double x, double y) {
        double px = x;
        double py = y;

        switch (pointIndex) {
            case 0:
                startX = px;
                startY = py;
                break;
            // Only this point is taken relative to the start point: start (10, 20) and input (5,
            // -3) store (15, 17).
            case 1:
                pointXs[pointIndex - 1] = px + startX;
                pointYs[pointIndex - 1] = py + startY;
                break;
            // remaining points of the first curve are stored as given
            case 2:
            case 3:
                pointXs[pointIndex - 1] = px;
                pointYs[pointIndex - 1] = py;
                break;
            // Points after index 6 match no case and are not stored, though the counter still
            // advances.
            case 4:
            case 5:
            case 6:
                endXs[pointIndex - 4] = px;
                endYs[pointIndex - 4] = py;
                break;
        }

        pointIndex++;
    }
}
