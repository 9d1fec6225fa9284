/*
 * Computes the axis-aligned bounding box of a cubic Bézier curve whose control points are x/y
 * float pairs packed into longs. getBounds hands the four points to computeBounds, which finds the
 * parameters t in [0, 1] where the derivative in x or in y is zero. It then evaluates the curve at
 * those t and takes the minimum and maximum over those points and the two end points. The roots
 * array and rootCount are instance state filled during one call, so an instance must not serve two
 * computations at once.
 */
package com.belvovio.signature.internal.document.layout.internal;

// Points are packed into a long: x in the low 32 bits, y in the high 32 bits.
final class BezierBounds
{
    /**
     * Holds at most four parameters, because each axis's derivative is a quadratic with at most
     * two roots.
     */
    private double[] roots;
    private int rootCount;
    
    BezierBounds() {
        this.roots = new double[4];
    }
    
    public final RectF getBounds(final CubicCurve cubicCurve) {
        if (cubicCurve == null) {
            return RectF.EMPTY;
        }
        return this.computeBounds(cubicCurve.getP0(), cubicCurve.getP1(), cubicCurve.getP2(), cubicCurve.getP3());
    }
    
    private RectF computeBounds(final long p0, final long p1, final long p2, final long p3) {
        // When all four control points are the same point, the curve is that point, so the root
        // search is skipped.
        if (FloatBits.sameFloat(p0, p1) && FloatBits.sameFloat(p0, p2) && FloatBits.sameFloat(p0, p3)) {
            return new RectF(p0, 0L);
        }
        // Clears roots left from the previous call before new ones are added.
        this.rootCount = 0;
        this.computeExtrema(p0, p1, p2, p3);
        final DoubleList points = this.sampleCurve(p0, p1, p2, p3);
        return toRectangle(points);
    }
    
    /**
     * Evaluates one coordinate of the curve at t in expanded power form. For 0, 1, 1, 0 at t = 0.5
     * it gives -0.75 + 1.5 = 0.75.
     */
    private static double cubicAt(final double p0, final double p1, final double p2, final double p3, final double t) {
        return (p3 - p2 * 3.0 + p1 * 3.0 - p0) * Math.pow(t, 3.0) + (p2 * 3.0 - p1 * 6.0 + p0 * 3.0) * Math.pow(t, 2.0) + (p1 * 3.0 - p0 * 3.0) * t + p0;
    }
    
    /**
     * coefficientA, coefficientB and coefficientC give a, b and c of the derivative a·t² + b·t + c
     * of the cubic that cubicAt evaluates.
     */
    private static double coefficientA(final double p0, final double p1, final double p2, final double p3) {
        return p3 * 3.0 - p2 * 9.0 + p1 * 9.0 - p0 * 3.0;
    }
    
    private static double coefficientB(final double p0, final double p1, final double p2) {
        return p2 * 6.0 - p1 * 12.0 + p0 * 6.0;
    }
    
    private static double coefficientC(final double p0, final double p1) {
        return p1 * 3.0 - p0 * 3.0;
    }
    
    private static double discriminant(final double a, final double b, final double c) {
        return Math.pow(b, 2.0) - a * 4.0 * c;
    }
    
    /**
     * Returns (-b ± √(b² − 4ac)) / 2a; addQuadraticRoots calls it only when a is not zero and the
     * discriminant is not negative.
     */
    private static double quadraticRoot(final double a, final double b, final double c, final boolean positive) {
        return (-b + Math.sqrt(discriminant(a, b, c)) * (positive ? 1 : -1)) / (a * 2.0);
    }
    
    // Roots of the derivative in x and in y give the curve's extrema.
    private void computeExtrema(final long p0, final long p1, final long p2, final long p3) {
        // The low 32 bits give x through Float.intBitsToFloat, and FloatBits.highFloat gives y.
        final double coefficientA = coefficientA(Float.intBitsToFloat((int)p0), Float.intBitsToFloat((int)p1), Float.intBitsToFloat((int)p2), Float.intBitsToFloat((int)p3));
        final double coefficientB = coefficientB(Float.intBitsToFloat((int)p0), Float.intBitsToFloat((int)p1), Float.intBitsToFloat((int)p2));
        final double coefficientC = coefficientC(Float.intBitsToFloat((int)p0), Float.intBitsToFloat((int)p1));
        final double coefficientA2 = coefficientA(FloatBits.highFloat(p0), FloatBits.highFloat(p1), FloatBits.highFloat(p2), FloatBits.highFloat(p3));
        final double coefficientB2 = coefficientB(FloatBits.highFloat(p0), FloatBits.highFloat(p1), FloatBits.highFloat(p2));
        final double coefficientC2 = coefficientC(FloatBits.highFloat(p0), FloatBits.highFloat(p1));
        this.addQuadraticRoots(coefficientA, coefficientB, coefficientC);
        this.addQuadraticRoots(coefficientA2, coefficientB2, coefficientC2);
    }
    
    private DoubleList sampleCurve(final long p0, final long p1, final long p2, final long p3) {
        final DoubleList list = new DoubleList();
        // The end points are always included, so the list is never empty and the bounds cover the
        // whole curve even when no extremum lies inside it.
        list.add(p0);
        list.add(p3);
        for (int i = 0; i < this.rootCount; ++i) {
            final double t = this.roots[i];
            // Each root is turned back into a point by evaluating x and y at the same t and
            // packing them again.
            list.add(FloatBits.packFloats((float)cubicAt(Float.intBitsToFloat((int)p0), Float.intBitsToFloat((int)p1), Float.intBitsToFloat((int)p2), Float.intBitsToFloat((int)p3), t), (float)cubicAt(FloatBits.highFloat(p0), FloatBits.highFloat(p1), FloatBits.highFloat(p2), FloatBits.highFloat(p3), t)));
        }
        return list;
    }
    
    private static RectF toRectangle(final DoubleList list) {
        // Starting from plus and minus Float.MAX_VALUE lets the first point set all four bounds.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -3.4028235E38f;
        float maxY = -3.4028235E38f;
        for (int i = 0; i < list.getCount(); ++i) {
            final long point = list.get(i);
            minX = Math.min(Float.intBitsToFloat((int)point), minX);
            minY = Math.min(FloatBits.highFloat(point), minY);
            maxX = Math.max(Float.intBitsToFloat((int)point), maxX);
            maxY = Math.max(FloatBits.highFloat(point), maxY);
        }
        // Builds the rectangle from the minimum corner, a width and a height.
        return new RectF(minX, minY, maxX - minX, maxY - minY);
    }
    
    private void addQuadraticRoots(final double a, final double b, final double c) {
        final double discriminant = discriminant(a, b, c);
        // With a negative discriminant the derivative has no real zero, so this coordinate only
        // rises or only falls along the curve.
        if (discriminant < 0.0) {
            return;
        }
        // With a zero, the derivative is linear and b·t + c = 0 gives t = -c / b. For x values 0,
        // 1, 1, 0 this is a = 0, b = -6, c = 3 and t = 0.5. When b is also zero the derivative is
        // constant and no root is added.
        if (a == 0.0) {
            if (b != 0.0) {
                this.addRoot(-c / b);
            }
            return;
        }
        // A double root is added once.
        if (discriminant == 0.0) {
            this.addRoot(quadraticRoot(a, b, c, true));
            return;
        }
        this.addRoot(quadraticRoot(a, b, c, true));
        this.addRoot(quadraticRoot(a, b, c, false));
    }
    
    private void addRoot(final double t) {
        // Only parameters within the curve's range 0 to 1 are kept; the array index relies on at
        // most two roots per axis.
        if (t < 0.0 || 1.0 < t) {
            return;
        }
        this.roots[this.rootCount] = t;
        ++this.rootCount;
    }
}
