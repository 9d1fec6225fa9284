/*
 * Holds the four corner points of a quadrangle in public, mutable PointD fields and converts
 * between that form and a rectangle, a four-point array or a flat eight-value vector. The
 * arithmetic methods and translate/untranslate apply one PointD operation to each corner and
 * return a new instance, leaving the receiver unchanged. Equality compares corners position by
 * position through PointD.areEqual, while hashCode XORs the corner hashes. Copying is built on
 * copyFrom, which writes this instance's corners into its argument, and copy, Clone and CloneTo
 * all rely on that direction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quadrilateral;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.Enumerable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PointD;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Attribute;

/**
 * Represents quadrilateral.
 */
@Attribute
public class Quadrilateral extends DisposableBase implements Enumerable<PointD> {
    /**
     * A format string containing four corners.
     */
    public static final String FORMAT = "({0}, {1}), ({2}, {3}), ({4}, {5}), ({6}, {7})";
    /**
     * The first corner of the quadrangle.
     */
    public PointD corner1 = new PointD();
    /**
     * The second corner of the quadrangle.
     */
    public PointD corner2 = new PointD();
    /**
     * The third corner of the quadrangle.
     */
    public PointD corner3 = new PointD();
    /**
     * The fourth corner of the quadrangle.
     */
    public PointD corner4 = new PointD();

    /**
     * Each argument is written via copyTo into the PointD that the field initializer already
     * created, rather than being stored by reference, so the caller's points are not held by this
     * instance.
     */
    public Quadrilateral(PointD corner1, PointD corner2, PointD corner3, PointD corner4) {
        corner1.copyTo(this.corner1);
        corner2.copyTo(this.corner2);
        corner3.copyTo(this.corner3);
        corner4.copyTo(this.corner4);
    }

    /**
     * Corners are taken in the order top-left, top-right, bottom-right, bottom-left; for example
     * left 0, top 0, right 10, bottom 5 gives (0,0), (10,0), (10,5), (0,5).
     */
    public Quadrilateral(Rectangle2 rect) {
        this();

        // Fill matrix
        this.corner1 = new PointD(rect.getLeft(), rect.getTop());
        this.corner2 = new PointD(rect.getRight(), rect.getTop());
        this.corner3 = new PointD(rect.getRight(), rect.getBottom());
        this.corner4 = new PointD(rect.getLeft(), rect.getBottom());
    }

    /**
     * A null array or any length other than four is rejected with ArgumentException2 before any
     * corner is touched.
     */
    public Quadrilateral(PointD[] corners) {
        if (corners == null || corners.length != 4) {
            throw new ArgumentException2("Quadrilateral corners must be not null and have exactly four corners.");
        }

        // Fill matrix
        corners[0].copyTo(this.corner1);
        corners[1].copyTo(this.corner2);
        corners[2].copyTo(this.corner3);
        corners[3].copyTo(this.corner4);
    }

    /**
     * The layout is x1, y1, x2, y2, x3, y3, x4, y4, so {0,0,10,0,10,5,0,5} builds the same
     * quadrangle as the rectangle example above.
     */
    public Quadrilateral(double[] vector) {
        if (vector == null || vector.length != 8) {
            throw new ArgumentException2("Quadrilateral matrix must be not null and have exactly eight values.");
        }

        // Fill matrix
        this.corner1 = new PointD(vector[0], vector[1]);
        this.corner2 = new PointD(vector[2], vector[3]);
        this.corner3 = new PointD(vector[4], vector[5]);
        this.corner4 = new PointD(vector[6], vector[7]);
    }

    public Quadrilateral() {
    }

    /**
     * Converts the specified quadrangle to the corresponding vector representation.
     *
     * @return An array of eight values with coordinates.
     */
    public final double[] toArray() {
        // Uses the same x/y interleaving that the double[] constructor reads, so passing this
        // array back to that constructor rebuilds equal corners.
        return new double[]{this.corner1.getX(), this.corner1.getY(), this.corner2.getX(), this.corner2.getY(), this.corner3.getX(), this.corner3.getY(), this.corner4.getX(), this.corner4.getY()};
    }

    /**
     * Checks whether this quadrangle is empty.
     */
    public final boolean isEmpty() {
        // True only when all four corners report empty; a single non-empty corner makes the whole
        // quadrangle non-empty.
        return this.corner1.isEmpty() && this.corner2.isEmpty() && this.corner3.isEmpty() && this.corner4.isEmpty();
    }

    /**
     * Converts the specified quadrangle to the corresponding array of corner points.
     *
     * @return An array of points with coordinates.
     */
    public final PointD[] toPoints() {
        // Each slot is then used as a copyTo target, so the four elements created here must be
        // PointD instances and not nulls.
        PointD[] points = (PointD[])(PointD[])ArrayUtils.unboxing(ArrayUtils.createInstance(Entity2.typeOf(PointD.class), 4));

        // Fill matrix
        this.corner1.copyTo(points[0]);
        this.corner2.copyTo(points[1]);
        this.corner3.copyTo(points[2]);
        this.corner4.copyTo(points[3]);
        return points;
    }

    /**
     * Translate the quadrangle on the specified value.
     *
     * @param quadrilateral The quadrangle.
     * @param point         The value to translate.
     * @return Translated quadrangle.
     */
    public static Quadrilateral translate(Quadrilateral quadrilateral, PointF point) {
        // The float offset is widened to a PointD and added to every corner, so corner (1,2) moved
        // by (3,4) becomes (4,6); the input quadrangle is not modified.
        PointD val = new PointD(point.getX(), point.getY());

        // Translate point
        return new Quadrilateral(
                PointD.add(quadrilateral.corner1, val),
                PointD.add(quadrilateral.corner2, val),
                PointD.add(quadrilateral.corner3, val),
                PointD.add(quadrilateral.corner4, val)
        );
    }

    /**
     * Subtracts the same offset from every corner, undoing translate, so translating by (3,4) and
     * then untranslating by (3,4) brings (4,6) back to (1,2).
     */
    public static Quadrilateral untranslate(Quadrilateral quadrilateral, PointF point) {
        PointD val = new PointD(point.getX(), point.getY());

        // Translate point
        return new Quadrilateral(
                PointD.subtract(quadrilateral.corner1, val),
                PointD.subtract(quadrilateral.corner2, val),
                PointD.subtract(quadrilateral.corner3, val),
                PointD.subtract(quadrilateral.corner4, val)
        );
    }

    /**
     * Determines whether two quadrangles are equal.
     *
     * @param left  The first quadrangle.
     * @param right The second quadrangle.
     */
    public static boolean areEqual(Quadrilateral left, Quadrilateral right) {
        // Corners are matched by position, so the same four points listed from a different
        // starting corner are not equal.
        return PointD.areEqual(left.corner1, right.corner1) &&
                PointD.areEqual(left.corner2, right.corner2) &&
                PointD.areEqual(left.corner3, right.corner3) &&
                PointD.areEqual(left.corner4, right.corner4);
    }

    public static boolean areDifferent(Quadrilateral left, Quadrilateral right) {
        // Built as the De Morgan negation of areEqual, so for any pair exactly one of the two
        // methods returns true.
        return !PointD.areEqual(left.corner1, right.corner1) ||
                !PointD.areEqual(left.corner2, right.corner2) ||
                !PointD.areEqual(left.corner3, right.corner3) ||
                !PointD.areEqual(left.corner4, right.corner4);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        // A null obj fails the instanceof test and falls through to false.
        if (obj instanceof Quadrilateral) {
            Quadrilateral other = (Quadrilateral) obj;

            return PointD.areEqual(this.corner1, other.corner1) &&
                    PointD.areEqual(this.corner2, other.corner2) &&
                    PointD.areEqual(this.corner3, other.corner3) &&
                    PointD.areEqual(this.corner4, other.corner4);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // XOR ignores order, so quadrangles with the same corners in a different order get the
        // same hash even though equals rejects them; consistency with equals depends on
        // PointD.hashCode agreeing with PointD.areEqual.
        return corner1.hashCode() ^ corner2.hashCode() ^ corner3.hashCode() ^ corner4.hashCode();
    }

    @Override
    public final Enumerator<PointD> iterator() {
        // Enumerates the points returned by toPoints in corner1 to corner4 order.
        return ArrayUtils.boxing(this.toPoints()).iterator();
    }

    @Override
    public String toString() {
        // The invariant culture keeps number formatting independent of the current locale;
        // placeholders 0 to 7 take the x, y pairs in corner order.
        return StringFormatter.format(CultureInfo.getInvariantCulture(), FORMAT, new Object[]{
                this.corner1.getX(), this.corner1.getY(),
                this.corner2.getX(), this.corner2.getY(),
                this.corner3.getX(), this.corner3.getY(),
                this.corner4.getX(), this.corner4.getY()});
    }

    /**
     * Adds val to each corner and returns a new quadrangle; subtract, multiply and divide below
     * follow the same per-corner pattern with their own PointD operation.
     */
    public final Quadrilateral add(PointD val) {
        return new Quadrilateral(
                PointD.add(this.corner1, val),
                PointD.add(this.corner2, val),
                PointD.add(this.corner3, val),
                PointD.add(this.corner4, val)
        );
    }

    public final Quadrilateral subtract(PointD val) {
        return new Quadrilateral(
                PointD.subtract(this.corner1, val),
                PointD.subtract(this.corner2, val),
                PointD.subtract(this.corner3, val),
                PointD.subtract(this.corner4, val)
        );
    }

    public final Quadrilateral multiply(PointD val) {
        return new Quadrilateral(
                PointD.multiply(this.corner1, val),
                PointD.multiply(this.corner2, val),
                PointD.multiply(this.corner3, val),
                PointD.multiply(this.corner4, val)
        );
    }

    public final Quadrilateral divide(PointD val) {
        return new Quadrilateral(
                PointD.divide(this.corner1, val),
                PointD.divide(this.corner2, val),
                PointD.divide(this.corner3, val),
                PointD.divide(this.corner4, val)
        );
    }

    // Copies this quadrangle's corners into the given one.
    public void copyFrom(Quadrilateral src) {
        // The corner objects already held by src are the copyTo targets, so they must be non-null,
        // and code holding references to them sees the new values.
        this.corner1.copyTo(src.corner1);
        this.corner2.copyTo(src.corner2);
        this.corner3.copyTo(src.corner3);
        this.corner4.copyTo(src.corner4);
    }

    public Quadrilateral copy() {
        // The no-argument constructor leaves the field-initialized corners in place, and copyFrom
        // then fills them, because dest is the target argument.
        Quadrilateral dest = new Quadrilateral();
        copyFrom(dest);
        return dest;
    }

    @Override
    public Object Clone() {
        // Delegates to copy, so the result is a new Quadrilateral whose corners are filled from
        // this one.
        return copy();
    }

    @Override
    public void CloneTo(Object clonedObject) {
        // A clonedObject that is not a Quadrilateral fails the cast; otherwise it receives this
        // instance's corners.
        copyFrom((Quadrilateral) clonedObject);
    }
}
