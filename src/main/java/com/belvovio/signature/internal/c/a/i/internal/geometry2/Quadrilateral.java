package com.belvovio.signature.internal.c.a.i.internal.geometry2;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.c;
import com.belvovio.signature.internal.c.a.i.internal.ao.a;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.array.g;
import com.belvovio.signature.internal.collections6.o;
import com.belvovio.signature.internal.collections6.p;
import com.belvovio.signature.internal.c.a.i.internal.hashing.i;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

/**
 * <p>
 * Provides representation of a tilted {@link Rectangle} by the values of four corners.
 * </p><p>
 * The top left, top right, bottom right and bottom left vertices are
 * predefined.
 * </p>
 *
 * @see com.belvovio.signature.internal.c.a.i.Rectangle
 */
@SerializableAttribute
public class Quadrilateral extends i implements o<a> {
    /**
     * Read-only constant.
     * Contains a string format that can be used to represent the quadrilateral.
     */
    public static final String TO_STRING_FORMAT = "({0}, {1}), ({2}, {3}), ({4}, {5}), ({6}, {7})";
    /**
     * The corner order topLeft, topRight, bottomRight, bottomLeft is the same everywhere: the
     * array constructors, toArray, getCorners, iterator and toString. These fields are final and
     * are never reassigned after construction.
     */
    private final a topLeft;
    private final a topRight;
    private final a bottomRight;
    private final a bottomLeft;

    /**
     * Creates an empty instance of the {@link Quadrilateral}.
     */
    public Quadrilateral() {
        // Every corner starts as the default a, so all four corners begin with equal values.
        topLeft = new a();
        topRight = new a();
        bottomRight = new a();
        bottomLeft = new a();
    }

    /**
     * Creates an instance of the {@link Quadrilateral} defined by provided matrix.
     *
     * @param matrix A matrix of 8 double values: {@code x0, y0, x1, y1, x2, y2, x3, y3} interpreted as four corners:
     *               {@code (x0, y0), (x1, y1), (x2, y2), (x3, y3)}.
     */
    public Quadrilateral(double[] matrix) {
        this();
        // The check runs after this(), so a bad matrix is rejected only after the default corners
        // are created. For example, a six-value array throws c.
        if ((matrix != null) && (matrix.length == 8)) {
            // The values are read as x,y pairs in the order topLeft, topRight, bottomRight,
            // bottomLeft, which is the same layout toArray produces, so the two round-trip.
            setTopLeft(new a(matrix[0], matrix[1]));
            setTopRight(new a(matrix[2], matrix[3]));
            setBottomRight(new a(matrix[4], matrix[5]));
            setBottomLeft(new a(matrix[6], matrix[7]));
        } else {
            throw new c("Quadrilateral matrix must be not null and have exactly eight values.");
        }
    }

    /**
     * Creates an instance of the {@link Quadrilateral} defined by provided rectangle.
     *
     * @param rectangle A source rectangle which must be represented to a tilted {@link Quadrilateral}.
     */
    public Quadrilateral(Rectangle rectangle) {
        this();
        // A null rectangle fails with a NullPointerException here. Each corner pairs one
        // horizontal side with one vertical side, e.g. left/top becomes topLeft.
        setTopLeft(new a(rectangle.getLeft(), rectangle.getTop()));
        setTopRight(new a(rectangle.getRight(), rectangle.getTop()));
        setBottomRight(new a(rectangle.getRight(), rectangle.getBottom()));
        setBottomLeft(new a(rectangle.getLeft(), rectangle.getBottom()));
    }

    /**
     * Creates an instance of the {@link Quadrilateral} defined by the values of four sides of a source {@link Rectangle}.
     *
     * @param left   A value along the X axis of a <i>left</i> side of the rectangle.
     * @param top    A value along the Y axis of a <i>top</i> side of the rectangle.
     * @param right  A value along the X axis of a <i>right</i> side of the rectangle.
     * @param bottom A value along the Y axis of a <i>bottom</i> side of the rectangle.
     */
    public Quadrilateral(double left, double top, double right, double bottom) {
        // The fields are final, so this constructor assigns them directly rather than going
        // through this() and the setters.
        topLeft = new a(left, top);
        topRight = new a(right, top);
        bottomRight = new a(right, bottom);
        bottomLeft = new a(left, bottom);
    }

    /**
     * Creates an instance of the {@link Quadrilateral} defined by the array of four corners.
     *
     * @param corners An array of four points of the type {@link a} which interpreted as the following
     *                list of corners: {@code TopLeft, TopRight, BottomRight, BottomLeft}.
     */
    public Quadrilateral(a[] corners) {
        // The array must hold exactly four entries or c is thrown. A null element fails with a
        // NullPointerException when f() is called on it.
        if ((corners != null) && (corners.length == 4)) {
            topLeft = corners[0].f();
            topRight = corners[1].f();
            bottomRight = corners[2].f();
            bottomLeft = corners[3].f();
        } else {
            throw new c("Quadrilateral corners must be not null and have exactly four corners.");
        }
    }

    /**
     * Creates an instance of the {@link Quadrilateral} defined by the values of four corners.
     *
     * @param topLeft     The top left corner.
     * @param topRight    The top right corner.
     * @param bottomRight The bottom right corner.
     * @param bottomLeft  The bottom left corner.
     */
    public Quadrilateral(a topLeft, a topRight, a bottomRight, a bottomLeft) {
        // this() has to run first, because the setters pass the existing corner objects to b, and
        // those objects only exist after the default constructor creates them.
        this();
        setTopLeft(topLeft.f());
        setTopRight(topRight.f());
        setBottomRight(bottomRight.f());
        setBottomLeft(bottomLeft.f());
    }

    /**
     * <p>Gets the matrix which represents the {@link Quadrilateral}.</p>
     *
     * @return A matrix of 8 double values: {@code x0, y0, x1, y1, x2, y2, x3, y3}.
     */
    public final double[] toArray() {
        // Indexes 0..7 hold x,y for topLeft, topRight, bottomRight, bottomLeft. This layout must
        // match the double[] constructor.
        double[] matrix = new double[8];
        matrix[0] = topLeft.c();
        matrix[1] = topLeft.d();
        matrix[2] = topRight.c();
        matrix[3] = topRight.d();
        matrix[4] = bottomRight.c();
        matrix[5] = bottomRight.d();
        matrix[6] = bottomLeft.c();
        matrix[7] = bottomLeft.d();
        return matrix;
    }

    /**
     * Gets a cumulative result.
     *
     * @return True if all corners of the quadrilateral are valid; otherwise, false.
     */
    public final boolean isValid() {
        // A single corner that fails b() makes the whole quadrilateral invalid.
        return topLeft.b() && topRight.b() && bottomRight.b() && bottomLeft.b();
    }

    /**
     * Gets a copy of the four corners.
     *
     * @return A list of corners: {@code TopLeft, TopRight, BottomRight, BottomLeft}.
     */
    public final a[] getCorners() {
        a[] corners = new a[4];
        corners[0] = topLeft.f();
        corners[1] = topRight.f();
        corners[2] = bottomRight.f();
        corners[3] = bottomLeft.f();
        return corners;
    }

    /**
     * Gets the intersection of two diagonals of the {@link Quadrilateral}.
     *
     * @return The intersection as a {@link a} type value.
     */
    public final a getIntersection() {
        // The diagonals are topLeft to bottomRight (direction a1, b1) and topRight to bottomLeft
        // (direction a2, b2). Each line is written as a*y - b*x = c, so any point on the first
        // diagonal satisfies x = (a1*y - c1) / b1.
        double a1 = bottomRight.c() - topLeft.c();
        double b1 = bottomRight.d() - topLeft.d();
        double c1 = a1 * topLeft.d() - b1 * topLeft.c();
        double a2 = bottomLeft.c() - topRight.c();
        double b2 = bottomLeft.d() - topRight.d();
        double c2 = a2 * topRight.d() - b2 * topRight.c();
        // Solves both line equations for y. For the square (0,0), (2,0), (2,2), (0,2): a1=2, b1=2,
        // c1=0, a2=-2, b2=2, c2=-4, so y = 8 / 8 = 1. When the diagonals are parallel or collinear
        // the denominator is zero, and y comes out infinite or NaN instead of an exception being
        // thrown.
        double y = (b2 * c1 - b1 * c2) / (b2 * a1 - b1 * a2);
        // x is taken from the first diagonal, so if that diagonal is horizontal (b1 == 0) x is
        // infinite or NaN even when y is finite. In the square example, x = (2*1 - 0) / 2 = 1.
        return new a((a1 * y - c1) / b1, y);
    }

    /**
     * Gets a minimum value of the X coordinate of the {@link Quadrilateral}.
     */
    public final double getMinX() {
        return bC.d(topLeft.c(),
                bC.d(topRight.c(),
                        bC.d(bottomRight.c(), bottomLeft.c())));
    }

    /**
     * Gets a maximum value of the X coordinate of the {@link Quadrilateral}.
     */
    public final double getMaxX() {
        return bC.c(topLeft.c(),
                bC.c(topRight.c(),
                        bC.c(bottomRight.c(), bottomLeft.c())));
    }

    /**
     * Gets a minimum value of the Y coordinate of the {@link Quadrilateral}.
     */
    public final double getMinY() {
        return bC.d(topLeft.d(),
                bC.d(topRight.d(),
                        bC.d(bottomRight.d(), bottomLeft.d())));
    }

    /**
     * Gets a maximum value of the Y coordinate of the {@link Quadrilateral}.
     */
    public final double getMaxY() {
        return bC.c(topLeft.d(),
                bC.c(topRight.d(),
                        bC.c(bottomRight.d(), bottomLeft.d())));
    }

    /**
     * Gets width of the tilted {@link Quadrilateral}.
     */
    public final double getWidth() {
        // This is the span between the X extremes of the corners, not the length of any edge, so
        // for a tilted shape it can exceed the top side.
        return getMaxX() - getMinX();
    }

    /**
     * Gets height of the tilted {@link Quadrilateral}.
     */
    public final double getHeight() {
        return getMaxY() - getMinY();
    }

    /**
     * Gets a <i>top left</i> corner of the {@link Quadrilateral}.
     */
    public final a getTopLeft() {
        // This returns the held corner object itself, which is the same object the setter passes
        // to b.
        return topLeft;
    }

    public final void setTopLeft(a value) {
        // The field is final, so the setter does not replace it; it calls b on the incoming value
        // with the held corner as the argument.
        value.b(topLeft);
    }

    /**
     * Gets a <i>top right</i> corner of the {@link Quadrilateral}.
     */
    public final a getTopRight() {
        return topRight;
    }

    public final void setTopRight(a value) {
        value.b(topRight);
    }

    /**
     * Gets a <i>bottom right</i> corner of the {@link Quadrilateral}.
     */
    public final a getBottomRight() {
        return bottomRight;
    }

    public final void setBottomRight(a value) {
        value.b(bottomRight);
    }

    /**
     * Gets a <i>bottom left</i> corner of the {@link Quadrilateral}.
     */
    public final a getBottomLeft() {
        return bottomLeft;
    }

    public final void setBottomLeft(a value) {
        value.b(bottomLeft);
    }

    /**
     * Produces an offset of the {@link Quadrilateral}.
     *
     * @param quad  A base tilted rectangle to offset.
     * @param value An offset value.
     * @return A new instance of the object received by offsetting all the points of {@code quad}
     * by a given amount defined by the {@code value}.
     */
    public static Quadrilateral offset(Quadrilateral quad, PointF value) {
        // Null quad or value fails with a NullPointerException. This is the same corner-wise
        // operation as add, after first building an a from the PointF.
        a vector = new a(value.getX(), value.getY());
        return new Quadrilateral(a.a(quad.topLeft, vector),
                a.a(quad.topRight, vector),
                a.a(quad.bottomRight, vector),
                a.a(quad.bottomLeft, vector));
    }

    /**
     * Produces a reverse offset of a {@link Quadrilateral}.
     *
     * @param quad  A base tilted rectangle to reverse offset.
     * @param value An offset value.
     * @return A new instance of the object received by reverse offsetting all the points of {@code quad}
     * by a given amount defined by the {@code value}.
     */
    public static Quadrilateral reverseOffset(Quadrilateral quad, PointF value) {
        a vector = new a(value.getX(), value.getY());
        return new Quadrilateral(a.c(quad.topLeft, vector),
                a.c(quad.topRight, vector),
                a.c(quad.bottomRight, vector),
                a.c(quad.bottomLeft, vector));
    }

    /**
     * <p>Checks the absolute coincidence of all four corners of the tilted rectangles.</p>
     *
     * @param first  A first rectangle to compare.
     * @param second A second rectangle to compare.
     * @return True when all four corners of the tilted rectangles are equal.
     */
    public static boolean allCornersEqual(Quadrilateral first, Quadrilateral second) {
        return a.g(first.topLeft, second.topLeft) &&
                a.g(first.topRight, second.topRight) &&
                a.g(first.bottomRight, second.bottomRight) &&
                a.g(first.bottomLeft, second.bottomLeft);
    }

    /**
     * <p>Checks the absolute difference of all four corners of the tilted rectangles.</p>
     *
     * @param first  A first rectangle to compare.
     * @param second A second rectangle to compare.
     * @return True when any of four corners of the tilted rectangle are not equal.
     */
    public static boolean anyCornerDiffers(Quadrilateral first, Quadrilateral second) {
        // By De Morgan's law this is always the exact negation of allCornersEqual.
        return !a.g(first.topLeft, second.topLeft) ||
                !a.g(first.topRight, second.topRight) ||
                !a.g(first.bottomRight, second.bottomRight) ||
                !a.g(first.bottomLeft, second.bottomLeft);
    }

    /**
     * Compares two objects. The result is true if and only if the argument is not null,
     * the argument is a {@link Quadrilateral} value
     * and the rectangles have the same values of their corners.
     *
     * @param obj An object to compare.
     * @return True when current instance of the {@link Quadrilateral} class is equal to {@code obj}; otherwise, false.
     * @see #hashCode()
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null obj fails instanceof and returns false. Subclasses also pass this check.
        if (obj instanceof Quadrilateral) {
            final Quadrilateral r = (Quadrilateral) obj;
            return a.g(this.topLeft, r.topLeft) &&
                    a.g(this.topRight, r.topRight) &&
                    a.g(this.bottomRight, r.bottomRight) &&
                    a.g(this.bottomLeft, r.bottomLeft);
        }
        return false;
    }

    /**
     * Gets the hash code suitable for using in hash structures.
     *
     * @return The XOR of the hash codes of the {@link Quadrilateral}'s vertices.
     */
    @Override
    public int hashCode() {
        // XOR does not depend on corner order, so two quadrilaterals whose corners are the same
        // points in a different order collide. Corners with equal hashes cancel out in pairs.
        return topLeft.hashCode() ^ topRight.hashCode() ^ bottomRight.hashCode() ^ bottomLeft.hashCode();
    }

    /**
     * Returns an iterator that iterates through all of the corners of the tilted {@link Quadrilateral}.
     *
     * @return An iterator that iterates through all of the corners of the {@link Quadrilateral}.
     */
    @Override
    public final p<a> iterator() {
        // The order follows getCorners: topLeft, topRight, bottomRight, bottomLeft.
        return g.a(getCorners()).iterator();
    }

    /**
     * <p>
     * Converts the current instance of the {@link Quadrilateral} to its
     * equivalent {@link String} representation.
     * </p><p>
     * The format is defined with the {@link #TO_STRING_FORMAT} constant.
     * </p>
     *
     * @return A string representation of the current {@link Quadrilateral}.
     */
    @Override
    public String toString() {
        // Arguments {0}..{7} must stay in the same corner order as TO_STRING_FORMAT expects. Each
        // coordinate is passed through bC.a with 10.
        return aV.a(com.belvovio.signature.internal.c.a.i.internal.lO.i.e(), TO_STRING_FORMAT,
                new Object[]{
                        bC.a(topLeft.c(), 10),
                        bC.a(topLeft.d(), 10),
                        bC.a(topRight.c(), 10),
                        bC.a(topRight.d(), 10),
                        bC.a(bottomRight.c(), 10),
                        bC.a(bottomRight.d(), 10),
                        bC.a(bottomLeft.c(), 10),
                        bC.a(bottomLeft.d(), 10)});
    }

    /**
     * Produces an offset of the current {@link Quadrilateral}.
     *
     * @param value An offset value.
     * @return A new instance of the object received by offsetting all the points of {@code this}
     * by a given amount defined by the {@code value}.
     */
    public final Quadrilateral add(a value) {
        return new Quadrilateral(a.a(topLeft, value),
                a.a(topRight, value),
                a.a(bottomRight, value),
                a.a(bottomLeft, value));
    }

    /**
     * Produces a reverse offset of the current {@link Quadrilateral}.
     *
     * @param value An offset value.
     * @return A new instance of the object received by reverse offsetting all the points of {@code this}
     * by a given amount defined by the {@code value}.
     */
    public final Quadrilateral subtract(a value) {
        return new Quadrilateral(a.c(topLeft, value),
                a.c(topRight, value),
                a.c(bottomRight, value),
                a.c(bottomLeft, value));
    }

    /**
     * Produces a direct proportional increase of all four corners of the current {@link Quadrilateral}.
     *
     * @param value A proportional value as a {@link a}.
     * @return A new instance of the object received by proportional increase of {@code this}
     * object by a given amount defined by the {@code value}.
     */
    public final Quadrilateral multiply(a value) {
        return new Quadrilateral(a.e(topLeft, value),
                a.e(topRight, value),
                a.e(bottomRight, value),
                a.e(bottomLeft, value));
    }

    /**
     * Produces a reverse proportional increase of all four corners of the current {@link Quadrilateral}.
     *
     * @param value A reverse proportional value as a {@link a}.
     * @return A new instance of the object received by reverse proportional increase of {@code this}
     * object by a given amount defined by the {@code value}.
     */
    public final Quadrilateral divide(a value) {
        return new Quadrilateral(a.f(topLeft, value),
                a.f(topRight, value),
                a.f(bottomRight, value),
                a.f(bottomLeft, value));
    }

    /**
     * Copies all points of the current {@link Quadrilateral} to another one.
     *
     * @param another A destination tilted rectangle to copy points into.
     */
    public void copyFrom(Quadrilateral another) {
        // Values flow from this instance into another, the same direction used by the setters. A
        // null another fails with a NullPointerException.
        topLeft.b(another.topLeft);
        topRight.b(another.topRight);
        bottomRight.b(another.bottomRight);
        bottomLeft.b(another.bottomLeft);
    }

    /**
     * Creates a copy of the tilted rectangle.
     *
     * @return A deep copy of {@code this} object.
     */
    public Quadrilateral copy() {
        // The new instance is the target of copyFrom, so it receives this instance's corners.
        Quadrilateral result = new Quadrilateral();
        copyFrom(result);
        return result;
    }

    /**
     * Compares two {@link Quadrilateral}s. The result specifies whether the points are equal.
     *
     * @param a The first {@link Quadrilateral} to compare.
     * @param b The second {@link Quadrilateral} to compare.
     * @return True when the {@code a} is the same as the {@code b}.
     */
    public static boolean areEqual(Quadrilateral a, Quadrilateral b) {
        // A null first argument fails with a NullPointerException; a null second argument returns
        // false.
        return a.equals(b);
    }

    /**
     * Creates a clone of the tilted rectangle.
     *
     * @return A deep copy of {@code this} object.
     */
    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * Copies points of the current {@link Quadrilateral} to another one.
     *
     * @param another A destination tilted rectangle to copy points into.
     */
    @Override
    public void CloneTo(Object another) {
        // An argument that is not a Quadrilateral throws ClassCastException, and null fails with a
        // NullPointerException inside copyFrom.
        copyFrom((Quadrilateral) another);
    }
}
