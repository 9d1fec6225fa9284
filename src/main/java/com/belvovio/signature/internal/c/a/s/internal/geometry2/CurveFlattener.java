/*
 * Turns one cubic Bezier curve into a polyline. flattenCurve seeds a list with the start point,
 * lets subdivideCurve append points found by recursive halving, and appends the end point. While
 * enabled, it trims both ends against circles before appending everything to the caller's list.
 * subdivideCurve and clipToCircle receive the working list as element 0 of a one-element array, so
 * either can edit it in place. The tolerance fields are assigned only in the constructor, and
 * setEnabled decides whether trimming runs on later calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.slides.ms.System.SystemArray;

class CurveFlattener
{
    /**
     * Upper bound on the summed turning angle at the two control points, below which a flat piece
     * is replaced by its midpoint.
     */
    private double angleTolerance;
    /**
     * A turn at one control point larger than this emits that control point instead of splitting
     * further; a value within 1e-10 of zero switches this check off.
     */
    private double angleLimit;
    private double flatnessTolerance;
    /**
     * Cross products at or below this are treated as zero, meaning the control point lies on the
     * chord line.
     */
    private double epsilon;
    /**
     * Whether flattenCurve trims the ends with clipToCircle.
     */
    private boolean enabled;
    /**
     * Past this depth the recursion stops silently and adds no point for that piece.
     */
    private long maxDepth;
    /**
     * Compared with squared distances from the chord, so its square root is the allowed deviation
     * in coordinate units.
     */
    private double toleranceSquared;
    
    public CurveFlattener() {
        this.angleTolerance = 0.08726646259971647;
        this.angleLimit = 2.8797932657906435;
        this.flatnessTolerance = 0.1;
        this.epsilon = 1.0E-30;
        this.enabled = true;
        this.maxDepth = 32L;
        this.toleranceSquared = MathUtil.pow(4762.5, 2.0);
    }
    
    public void flattenCurve(PointF2 startPoint, PointF2 firstControlPoint, PointF2 secondControlPoint, PointF2 endPoint, List<PointF2>[] vertices) {
        List<PointF2> pointF = new List<PointF2>();
        pointF.addItem(new PointF2(startPoint.getX(), startPoint.getY()));
        // The list travels in a one-element array so the helpers work on the same list that is
        // read back afterwards.
        final List[] array = { pointF };
        final int n = 0;
        // Starts at depth 0, where subdivideCurve splits once without testing flatness, so at
        // least two half-curves are tested.
        this.subdivideCurve(startPoint.getX(), startPoint.getY(), firstControlPoint.getX(), firstControlPoint.getY(), secondControlPoint.getX(), secondControlPoint.getY(), endPoint.getX(), endPoint.getY(), 0L, array);
        List<PointF2> points = array[n];
        // The left half is always processed before the right half, so points come out in curve
        // order and appending the end point last keeps the polyline ordered.
        points.addItem(new PointF2(endPoint.getX(), endPoint.getY()));
        if (this.enabled) {
            // Lengths of the start and end control handles. If one is zero, the ratios below
            // would be infinite or NaN, so no trimming is done then.
            double radius = MathUtil.sqrt(MathUtil.pow(startPoint.getX() - firstControlPoint.getX(), 2.0) + MathUtil.pow(startPoint.getY() - firstControlPoint.getY(), 2.0));
            double n2 = MathUtil.sqrt(MathUtil.pow(endPoint.getX() - secondControlPoint.getX(), 2.0) + MathUtil.pow(endPoint.getY() - secondControlPoint.getY(), 2.0));
            // Each end's clip radius scales with the ratio of its own handle to the other one: a
            // start handle of 3 and an end handle of 6 give a start radius of 54400 * 0.5 = 27200
            // and an end radius of 54400 * 2 = 108800.
            final double n3 = radius / n2;
            final double n4 = n2 / radius;
            final double truncationFactor = 54400.0;
            array[0] = points;
            if (radius > 0.0 && n2 > 0.0) {
                // false works forward from the first vertex and true works backward from the last
                // vertex; the second call sees the list already edited by the first.
                this.clipToCircle(array, TypeHelper.roundToDigits(truncationFactor * n3, 14), false);
                this.clipToCircle(array, TypeHelper.roundToDigits(truncationFactor * n4, 14), true);
            }
            points = array[0];
        }
        // Appends rather than replaces, so points accumulate in vertices[0] across calls.
        vertices[0].addRange(points);
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    // Trims the polyline at one end so that it starts (or ends) on a circle of the given radius.
    private void clipToCircle(final List<PointF2>[] vertices, final float radius, final boolean isCounterClockwise) {
        final int size = vertices[0].size();
        // Fewer than two vertices, or a non-positive radius, leave the list untouched.
        if (size < 2) {
            return;
        }
        if (radius <= 0.0f) {
            return;
        }
        // The squared radius lets distances be compared without square roots.
        final double squareRadius = radius * radius;
        final PointF2 previousVertex = new PointF2();
        final PointF2 currentVertex = new PointF2();
        final PointF2 firstVertex = new PointF2();
        // Backward pass: the last vertex is the circle centre, and vertices are visited from
        // size-2 down to 0.
        if (isCounterClockwise) {
            int n = size - 1;
            vertices[0].get_Item(n).copyTo(firstVertex);
            while (n > 0) {
                vertices[0].get_Item(--n).copyTo(currentVertex);
                final double squareDiff = MathUtil.pow(currentVertex.getX() - firstVertex.getX(), 2.0) + MathUtil.pow(currentVertex.getY() - firstVertex.getY(), 2.0);
                if (squareDiff > squareRadius) {
                    // Intersects segment n..n+1 with the circle, drops the vertices strictly
                    // between n and the last one, and inserts the crossing just before the last
                    // vertex, giving [..., vn, crossing, last].
                    circleIntersection(currentVertex.duplicate(), vertices[0].get_Item(n + 1).duplicate(), firstVertex.duplicate(), radius).copyTo(previousVertex);
                    if (n + 2 < vertices[0].size()) {
                        vertices[0].removeRange(n + 1, vertices[0].size() - 2 - n);
                    }
                    vertices[0].insertItem(vertices[0].size() - 1, previousVertex.duplicate());
                    return;
                }
                // A vertex lying on the circle within 1e-10 of the squared radius serves as the
                // boundary itself, so only the vertices between it and the centre are removed and
                // nothing is inserted.
                if (MathUtil.abs(MathUtil.abs(squareDiff) - MathUtil.abs(squareRadius)) < 1.0E-10) {
                    if (n + 2 < vertices[0].size()) {
                        vertices[0].removeRange(n + 1, vertices[0].size() - 2 - n);
                    }
                    return;
                }
            }
        }
        else {
            // Forward pass with the first vertex as centre. With radius 10 and vertices
            // (0,0),(3,0),(8,0),(15,0), squared distances 9 and 64 stay inside and 225 is outside
            // at n=3. The crossing on the line through (15,0) and (8,0) is (10,0), indices 1 and 2
            // are removed, and the result is (0,0),(10,0),(15,0).
            int n = 0;
            vertices[0].get_Item(n).copyTo(firstVertex);
            while (n < size - 1) {
                vertices[0].get_Item(++n).copyTo(currentVertex);
                final double squareDiff = MathUtil.pow(currentVertex.getX() - firstVertex.getX(), 2.0) + MathUtil.pow(currentVertex.getY() - firstVertex.getY(), 2.0);
                if (squareDiff > squareRadius) {
                    circleIntersection(currentVertex.duplicate(), vertices[0].get_Item(n - 1).duplicate(), firstVertex.duplicate(), radius).copyTo(previousVertex);
                    if (n > 1) {
                        vertices[0].removeRange(1, n - 1);
                    }
                    vertices[0].insertItem(1, previousVertex.duplicate());
                    return;
                }
                if (MathUtil.abs(MathUtil.abs(squareDiff) - MathUtil.abs(squareRadius)) < 1.0E-10) {
                    if (n > 1) {
                        vertices[0].removeRange(1, n - 1);
                    }
                    return;
                }
            }
        }
        // Reached only when every vertex lies inside the circle; all interior vertices are
        // dropped, leaving just the first and last.
        vertices[0].removeRange(1, vertices[0].size() - 2);
    }
    
    // Intersects the line through the first two vertices with the circle around position;
    // of two solutions the one closer to both vertices is returned.
    private PointF2 circleIntersection(final PointF2 firstVertex, final PointF2 secondVertex, final PointF2 position, final float radius) {
        // Holds the two candidate crossings.
        final PointF2[] array = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 2));
        // A near-vertical line (x difference below 1e-10) has no finite slope, so x is fixed and y
        // is solved directly from the circle equation.
        if (MathUtil.abs(firstVertex.getX() - secondVertex.getX()) < 1.0E-10) {
            if (MathUtil.abs(firstVertex.getX() - position.getX()) > radius) {
                // When the line misses the circle the centre itself is returned, and clipToCircle
                // then inserts that point.
                return position;
            }
            final double value = MathUtil.sqrt(radius * radius - (firstVertex.getX() - position.getX()) * (firstVertex.getX() - position.getX()));
            array[0] = new PointF2(firstVertex.getX(), TypeHelper.roundToDigits((position.getY() - value), 14));
            array[1] = new PointF2(firstVertex.getX(), TypeHelper.roundToDigits((position.getY() + value), 14));
        }
        else {
            // Substituting the line y = m*x + value3 (m = value2) into the circle gives (1+m^2)x^2
            // + value4*x + C = 0; value5 is its discriminant, and a negative one means no
            // crossing.
            final double value2 = (firstVertex.getY() - secondVertex.getY()) / (firstVertex.getX() - secondVertex.getX());
            final double value3 = firstVertex.getY() - value2 * firstVertex.getX();
            final double value4 = 2.0 * value2 * value3 - 2.0f * position.getX() - 2.0f * position.getY() * value2;
            final double value5 = MathUtil.pow(value4, 2.0) - (4.0 + 4.0 * value2 * value2) * (value3 * value3 - radius * radius + position.getX() * position.getX() + position.getY() * position.getY() - 2.0f * position.getY() * value3);
            if (value5 < 0.0) {
                return position;
            }
            final double value6 = MathUtil.sqrt(value5);
            final double n = (-value4 + value6) / (2.0 + 2.0 * value2 * value2);
            final double n2 = value2 * n + value3;
            // A near-zero root of the discriminant means the line touches the circle, so the
            // single root is returned.
            if (MathUtil.abs(value6) < 1.0E-10) {
                return new PointF2(TypeHelper.roundToDigits(n, 14), TypeHelper.roundToDigits(n2, 14));
            }
            array[0] = new PointF2(TypeHelper.roundToDigits(n, 14), TypeHelper.roundToDigits(n2, 14));
            final double n3 = (-value4 - value6) / (2.0 + 2.0 * value2 * value2);
            array[1] = new PointF2(TypeHelper.roundToDigits(n3, 14), TypeHelper.roundToDigits(value2 * n3 + value3, 14));
        }
        // Of the two roots, the one with the smaller summed squared distance to both vertices
        // wins, which favours the crossing lying near the segment.
        return (MathUtil.pow(array[0].getX() - firstVertex.getX(), 2.0) + MathUtil.pow(array[0].getY() - firstVertex.getY(), 2.0) + MathUtil.pow(array[0].getX() - secondVertex.getX(), 2.0) + MathUtil.pow(array[0].getY() - secondVertex.getY(), 2.0) < MathUtil.pow(array[1].getX() - firstVertex.getX(), 2.0) + MathUtil.pow(array[1].getY() - firstVertex.getY(), 2.0) + MathUtil.pow(array[1].getX() - secondVertex.getX(), 2.0) + MathUtil.pow(array[1].getY() - secondVertex.getY(), 2.0)) ? array[0] : array[1];
    }
    
    // Recursively splits the cubic Bezier curve in halves until each part is flat enough.
    private void subdivideCurve(final double startPointX, final double startPointY, final double firstControlPointX, final double firstControlPointY, final double secondControlPointX, final double secondControlPointY, final double endPointX, final double endPointY, final long depth, final List<PointF2>[] vertices) {
        if (depth > this.maxDepth) {
            return;
        }
        // De Casteljau split at t = 0.5: c12..c17 are midpoints of the control polygon, c18..c21
        // are midpoints of those, and (c22, c23) is the curve point at t = 0.5 shared by both
        // halves.
        final double c12 = (startPointX + firstControlPointX) / 2.0;
        final double c13 = (startPointY + firstControlPointY) / 2.0;
        final double c14 = (firstControlPointX + secondControlPointX) / 2.0;
        final double c15 = (firstControlPointY + secondControlPointY) / 2.0;
        final double c16 = (secondControlPointX + endPointX) / 2.0;
        final double c17 = (secondControlPointY + endPointY) / 2.0;
        final double c18 = (c12 + c14) / 2.0;
        final double c19 = (c13 + c15) / 2.0;
        final double c20 = (c14 + c16) / 2.0;
        final double c21 = (c15 + c17) / 2.0;
        final double c22 = (c18 + c20) / 2.0;
        final double c23 = (c19 + c21) / 2.0;
        // Depth 0 skips the flatness tests, so the whole curve is always split at least once.
        if (depth > 0L) {
            final double dx = endPointX - startPointX;
            final double dy = endPointY - startPointY;
            // d2 and d3 are cross products of each control point's offset with the chord, equal to
            // its distance from the chord line times the chord length; for the chord (0,0)-(10,0)
            // and first control (3,2), d2 = 20, which is distance 2 times length 10.
            final double d2 = MathUtil.abs((firstControlPointX - endPointX) * dy - (firstControlPointY - endPointY) * dx);
            final double d3 = MathUtil.abs((secondControlPointX - endPointX) * dy - (secondControlPointY - endPointY) * dx);
            if (d2 > this.epsilon && d3 > this.epsilon) {
                // After dividing both sides by the squared chord length, this holds when the
                // summed control distances from the chord are at most the square root of
                // toleranceSquared.
                if ((d2 + d3) * (d2 + d3) <= this.toleranceSquared * (dx * dx + dy * dy)) {
                    // When angleTolerance is below flatnessTolerance, as with the constructor's
                    // values, the midpoint is emitted without any angle test.
                    if (this.angleTolerance < this.flatnessTolerance) {
                        vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(c22, 14), TypeHelper.roundToDigits(c23, 14)));
                        return;
                    }
                    final double alpha = MathUtil.atan2(secondControlPointY - firstControlPointY, secondControlPointX - firstControlPointX);
                    double diff = MathUtil.abs(alpha - MathUtil.atan2(firstControlPointY - startPointY, firstControlPointX - startPointX));
                    double diff2 = MathUtil.abs(MathUtil.atan2(endPointY - secondControlPointY, endPointX - secondControlPointX) - alpha);
                    // Folds absolute differences of atan2 results, which can reach 2*pi, into the
                    // range 0 to pi.
                    if (diff >= 3.141592653589793) {
                        diff = 6.283185307179586 - diff;
                    }
                    if (diff2 >= 3.141592653589793) {
                        diff2 = 6.283185307179586 - diff2;
                    }
                    // Small total turning lets the midpoint stand for the piece; a sharp turn at
                    // one control point emits that control point instead, and otherwise the piece
                    // is split again.
                    if (diff + diff2 < this.angleTolerance) {
                        vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(c22, 14), TypeHelper.roundToDigits(c23, 14)));
                        return;
                    }
                    if (MathUtil.abs(this.angleLimit) > 1.0E-10) {
                        if (diff > this.angleLimit) {
                            vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(firstControlPointX, 14), TypeHelper.roundToDigits(firstControlPointY, 14)));
                            return;
                        }
                        if (diff2 > this.angleLimit) {
                            vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(secondControlPointX, 14), TypeHelper.roundToDigits(secondControlPointY, 14)));
                            return;
                        }
                    }
                }
            }
            else if (d2 > this.epsilon) {
                if (d2 * d2 <= this.toleranceSquared * (dx * dx + dy * dy)) {
                    if (this.angleTolerance < this.flatnessTolerance) {
                        vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(c22, 14), TypeHelper.roundToDigits(c23, 14)));
                        return;
                    }
                    double diff3 = MathUtil.abs(MathUtil.atan2(secondControlPointY - firstControlPointY, secondControlPointX - firstControlPointX) - MathUtil.atan2(firstControlPointY - startPointY, firstControlPointX - startPointX));
                    if (diff3 >= 3.141592653589793) {
                        diff3 = 6.283185307179586 - diff3;
                    }
                    if (diff3 < this.angleTolerance) {
                        vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(firstControlPointX, 14), TypeHelper.roundToDigits(firstControlPointY, 14)));
                        vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(secondControlPointX, 14), TypeHelper.roundToDigits(secondControlPointY, 14)));
                        return;
                    }
                    if (MathUtil.abs(this.angleLimit) > 1.0E-10 && diff3 > this.angleLimit) {
                        vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(firstControlPointX, 14), TypeHelper.roundToDigits(firstControlPointY, 14)));
                        return;
                    }
                }
            }
            else if (d3 > this.epsilon) {
                if (d3 * d3 <= this.toleranceSquared * (dx * dx + dy * dy)) {
                    if (this.angleTolerance < this.flatnessTolerance) {
                        vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(c22, 14), TypeHelper.roundToDigits(c23, 14)));
                        return;
                    }
                    double diff4 = MathUtil.abs(MathUtil.atan2(endPointY - secondControlPointY, endPointX - secondControlPointX) - MathUtil.atan2(secondControlPointY - firstControlPointY, secondControlPointX - firstControlPointX));
                    if (diff4 >= 3.141592653589793) {
                        diff4 = 6.283185307179586 - diff4;
                    }
                    if (diff4 < this.angleTolerance) {
                        vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(firstControlPointX, 14), TypeHelper.roundToDigits(firstControlPointY, 14)));
                        vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(secondControlPointX, 14), TypeHelper.roundToDigits(secondControlPointY, 14)));
                        return;
                    }
                    if (MathUtil.abs(this.angleLimit) > 1.0E-10 && diff4 > this.angleLimit) {
                        vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(secondControlPointX, 14), TypeHelper.roundToDigits(secondControlPointY, 14)));
                        return;
                    }
                }
            }
            else {
                // All four points are collinear, so flatness is judged by the squared gap between
                // the curve midpoint and the chord midpoint.
                final double c24 = c22 - (startPointX + endPointX) / 2.0;
                final double c25 = c23 - (startPointY + endPointY) / 2.0;
                if (c24 * c24 + c25 * c25 <= this.toleranceSquared) {
                    vertices[0].addItem(new PointF2(TypeHelper.roundToDigits(c22, 14), TypeHelper.roundToDigits(c23, 14)));
                    return;
                }
            }
        }
        // The left half is recursed first so appended points stay in curve order; each half passes
        // depth + 1.
        this.subdivideCurve(startPointX, startPointY, c12, c13, c18, c19, c22, c23, depth + 1L, vertices);
        this.subdivideCurve(c22, c23, c20, c21, c16, c17, endPointX, endPointY, depth + 1L, vertices);
    }
}
