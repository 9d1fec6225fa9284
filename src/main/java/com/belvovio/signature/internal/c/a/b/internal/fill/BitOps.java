/*
 * Holds a triangle given by three corners plus two colors, and answers whether a point or a pixel
 * touches it. The constructor derives everything once: median lines and lengths, the three side
 * lines, and the coefficients and determinant of a barycentric test anchored at pointC.
 * containsPoint and containsPixel pass these precomputed values to
 * GeometryUtil.isInTriangleBarycentric. Reassigning a public point after construction does not
 * refresh them.
 */
package com.belvovio.signature.internal.c.a.b.internal.fill;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineEquation;

public class BitOps implements TiffRasterWriter {
    public PointF2 pointA;
    public PointF2 pointB;
    public PointF2 pointC;
    public DrawingColor colorA;
    public DrawingColor colorB;

    /**
     * Each median runs from a corner to the midpoint of the opposite side; distA to distC hold
     * their lengths.
     */
    public LineEquation medianA;
    public LineEquation medianB;
    public LineEquation medianC;
    public double distA;
    public double distB;
    public double distC;
    public LineEquation sideAB;
    public LineEquation sideAC;
    public LineEquation sideBC;
    public double coefA;
    public double coefB;
    public double coefC;
    public double coefD;
    public double det;
    public double detMin;
    public double detMax;

    public BitOps(PointF2 pointA, PointF2 pointB, PointF2 pointC, DrawingColor colorA, DrawingColor colorB) {
        this.pointA = pointA;
        this.pointB = pointB;
        this.pointC = pointC;
        this.colorA = colorA;
        this.colorB = colorB;

        this.medianA = new LineEquation(this.pointA, GeometryUtil.midpoint(this.pointB, this.pointC));
        this.medianB = new LineEquation(this.pointB, GeometryUtil.midpoint(this.pointA, this.pointC));
        this.medianC = new LineEquation(this.pointC, GeometryUtil.midpoint(this.pointA, this.pointB));

        this.distA = GeometryUtil.distance(this.pointA, GeometryUtil.midpoint(this.pointB, this.pointC));
        this.distB = GeometryUtil.distance(this.pointB, GeometryUtil.midpoint(this.pointA, this.pointC));
        this.distC = GeometryUtil.distance(this.pointC, GeometryUtil.midpoint(this.pointA, this.pointB));

        this.sideAB = new LineEquation(this.pointA, this.pointB);
        this.sideAC = new LineEquation(this.pointA, this.pointC);
        this.sideBC = new LineEquation(this.pointB, this.pointC);

        // Coefficients of the point-in-triangle test relative to pointC
        this.coefA = pointB.getY() - pointC.getY();
        // For A(0,0), B(1,0), C(0,1) these come to coefA = -1, coefB = -1, coefC = 1 and coefD =
        // 0.
        this.coefB = pointC.getX() - pointB.getX();
        this.coefC = pointC.getY() - pointA.getY();
        this.coefD = pointA.getX() - pointC.getX();
        // det is the 2x2 determinant of the edge vectors from pointC, so its sign follows the
        // corners' winding; the example above gives (-1)(0) - (-1)(1) = 1.
        this.det = (this.coefA * this.coefD) - (this.coefB * this.coefC);
        // detMin and detMax bracket the span between zero and det so that either winding works;
        // with det = 1 they are 0 and 1.
        this.detMin = Math.min(this.det, 0);
        this.detMax = Math.max(this.det, 0);
    }

    public boolean containsPoint(double x, double y) {
        if (GeometryUtil.isInTriangleBarycentric(this.coefA, this.coefB, this.coefC, this.coefD, this.det,
                this.detMin, this.detMax, this.pointC, x, y)) {
            return true;
        }

        return false;
    }

    // True if any corner of the pixel centered at (x, y) lies inside the triangle
    public boolean containsPixel(double x, double y) {
        // Half-unit offsets reach the four corners, and the checks stop at the first hit.
        float halfPixelSize = 0.5f;
        if (GeometryUtil.isInTriangleBarycentric(this.coefA, this.coefB, this.coefC, this.coefD, this.det,
                this.detMin, this.detMax, this.pointC, x - halfPixelSize, y - halfPixelSize)) {
            return true;
        }

        if (GeometryUtil.isInTriangleBarycentric(this.coefA, this.coefB, this.coefC, this.coefD, this.det,
                this.detMin, this.detMax, this.pointC, x + halfPixelSize, y - halfPixelSize)) {
            return true;
        }

        if (GeometryUtil.isInTriangleBarycentric(this.coefA, this.coefB, this.coefC, this.coefD, this.det,
                this.detMin, this.detMax, this.pointC, x + halfPixelSize, y + halfPixelSize)) {
            return true;
        }

        if (GeometryUtil.isInTriangleBarycentric(this.coefA, this.coefB, this.coefC, this.coefD, this.det,
                this.detMin, this.detMax, this.pointC, x - halfPixelSize, y + halfPixelSize)) {
            return true;
        }

        return false;
    }
}
