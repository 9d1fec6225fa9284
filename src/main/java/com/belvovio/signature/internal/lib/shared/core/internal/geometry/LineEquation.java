/*
 * Represents a line as coefA*x + coefB*y + coefC = 0, built from raw coefficients or from two
 * points. Intersection uses Cramer's rule, and distances use the normalised point-line formula.
 * Only the two-point constructor fills the bounds and length; the coefficient constructor leaves
 * them at zero.
 */
package com.belvovio.signature.internal.lib.shared.core.internal.geometry;

import com.belvovio.signature.internal.drawing4.PointF2;

public class LineEquation {
    /**
     * Divisor applied to the stored line length.
     */
    private static final float SCALE = 1000f;

    public float coefA;
    public float coefB;
    public float coefC;
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;
    /**
     * Euclidean distance between the defining points divided by SCALE; for example, points 500
     * apart store 0.5.
     */
    public double length;

    public LineEquation(float coefA, float coefB, float coefC) {
        this.coefA = coefA;
        this.coefB = coefB;
        this.coefC = coefC;
    }

    /**
     * Both points satisfy the equation. For example, (0,0) and (2,1) give coefA=-1, coefB=2,
     * coefC=0, that is -x + 2y = 0.
     */
    public LineEquation(PointF2 p1, PointF2 p2) {
        this.coefA = p1.getY() - p2.getY();
        this.coefB = p2.getX() - p1.getX();
        this.coefC = p1.getX() * p2.getY() - p2.getX() * p1.getY();
        this.length = GeometryUtil.distance(p1, p2) / SCALE;
        this.minX = Math.min(p1.getX(), p2.getX());
        this.minY = Math.min(p1.getY(), p2.getY());
        this.maxX = Math.max(p1.getX(), p2.getX());
        this.maxY = Math.max(p1.getY(), p2.getY());
    }

    public static LineEquation parallelThrough(LineEquation line, PointF2 point) {
        float a = line.coefA;
        float b = line.coefB;
        // Keeps the same normal (a, b) and picks c so that the given point satisfies the equation.
        float c = -a * point.getX() + -b * point.getY();
        return new LineEquation(a, b, c);
    }

    public PointF2 intersect(LineEquation line) {
        return intersectWithTolerance(line, 0f);
    }

    public PointF2 intersectWithTolerance(LineEquation line, float tolerance) {
        // When tolerance is 0, as in intersect, only an exactly zero determinant counts as
        // parallel.
        float det = coefA * line.coefB - line.coefA * coefB;

        if (Math.abs(det) <= tolerance) {
            // Parallel lines.
            return null;
        }

        // Cramer's rule applied to a*x + b*y = -c for both lines.
        float x = -(coefC * line.coefB - line.coefC * coefB) / det;
        float y = -(coefA * line.coefC - line.coefA * coefC) / det;
        return new PointF2(x, y);
    }

    /**
     * Uses exact float comparison: if either coefA is zero, both must be zero, and otherwise the
     * coefficient ratios must match exactly.
     */
    public boolean isParallel(LineEquation other) {
        if (coefA == 0 || other.coefA == 0) {
            return coefA == other.coefA;
        }
        if (coefB == 0 || other.coefB == 0) {
            return coefB == other.coefB;
        }
        return (coefA / other.coefA) == (coefB / other.coefB);
    }

    public float distanceTo(PointF2 point) {
        return (float) (Math.abs(coefA * point.getX() + coefB * point.getY() + coefC) / Math.sqrt(coefA * coefA + coefB * coefB));
    }

    public float distanceToCoordinates(float x, float y) {
        return (float) (Math.abs(coefA * x + coefB * y + coefC) / Math.sqrt(coefA * coefA + coefB * coefB));
    }

    /**
     * Line does not have a Y for any value of X.
     */
    public boolean isHorizontal() {
        // The 0.0001 threshold is absolute and does not scale with the size of the coefficients.
        return Math.abs(coefB) < 0.0001f;
    }

    /**
     * Line does not have an X for a value of Y.
     */
    public boolean isVertical() {
        return Math.abs(coefA) < 0.0001f;
    }

    public float yAt(float x) {
        // When coefB is near zero the line has no single y for a given x, so 0 is returned as a
        // placeholder.
        if (isHorizontal())
            return 0;
        return (-coefA / coefB) * x + (-coefC / coefB);
    }
}
