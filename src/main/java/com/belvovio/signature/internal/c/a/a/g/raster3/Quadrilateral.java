/*
 * Holds a four-cornered shape as four mutable double points in top-left, top-right, bottom-right,
 * bottom-left order, and offers its bounds, a diagonal intersection, offsets and copies. Every
 * constructor first runs the no-argument one so the corner objects exist, then writes values into
 * them through the copy…To setters, which keep each corner object and replace only its values. The
 * arithmetic methods plus, minus, scale and translate leave the receiver unchanged and build new
 * instances. The same corner order is used by the eight-value array form, getCorners, iteration
 * and toString.
 */
package com.belvovio.signature.internal.c.a.a.g.raster3;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.imaging.engine.core.graphics.collections.TypedEnumerable;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.geometry.PointD2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

import java.util.Iterator;

@Metadata
public class Quadrilateral extends TypedBase implements TypedEnumerable<PointD2> {
    /**
     * The four corner references are final and created once per instance; every later change goes
     * through copyTo into these objects, so they are written in place rather than replaced.
     */
    private final PointD2 topLeft;
    private final PointD2 topRight;
    private final PointD2 bottomRight;
    private final PointD2 bottomLeft;

    /**
     * Starts all four corners as new default points; the other constructors rely on this before
     * copying values in.
     */
    public Quadrilateral() {
        this.topLeft = new PointD2();
        this.topRight = new PointD2();
        this.bottomRight = new PointD2();
        this.bottomLeft = new PointD2();
    }

    public Quadrilateral(double[] matrix) {
        this();
        if (matrix == null || matrix.length != 8)
            throw new CodecException("Quadrilateral matrix must be not null and have exactly eight values.");
        copyTopLeftTo(new PointD2(matrix[0], matrix[1]));
        copyTopRightTo(new PointD2(matrix[2], matrix[3]));
        copyBottomRightTo(new PointD2(matrix[4], matrix[5]));
        copyBottomLeftTo(new PointD2(matrix[6], matrix[7]));
    }

    public Quadrilateral(Rectangle2 rect) {
        this();
        // Top-left takes the rectangle's left and top and bottom-right its right and bottom; a
        // null rectangle fails on the first getter call.
        copyTopLeftTo(new PointD2(rect.getLeft(), rect.getTop()));
        copyTopRightTo(new PointD2(rect.getRight(), rect.getTop()));
        copyBottomRightTo(new PointD2(rect.getRight(), rect.getBottom()));
        copyBottomLeftTo(new PointD2(rect.getLeft(), rect.getBottom()));
    }

    public Quadrilateral(PointD2 topLeft, PointD2 topRight, PointD2 bottomRight, PointD2 bottomLeft) {
        this();
        // Each argument goes through copy() before it is written into a corner; a null argument
        // fails on that call.
        copyTopLeftTo(topLeft.copy());
        copyTopRightTo(topRight.copy());
        copyBottomRightTo(bottomRight.copy());
        copyBottomLeftTo(bottomLeft.copy());
    }

    public final double[] toDoubleArray() {
        double[] matrix = new double[8];
        matrix[0] = topLeft.getX();
        matrix[1] = topLeft.getY();
        matrix[2] = topRight.getX();
        matrix[3] = topRight.getY();
        matrix[4] = bottomRight.getX();
        matrix[5] = bottomRight.getY();
        matrix[6] = bottomLeft.getX();
        matrix[7] = bottomLeft.getY();
        return matrix;
    }

    /**
     * Returns copy() of each corner in the fixed corner order, and iteration follows this order
     * too.
     */
    public final PointD2[] getCorners() {
        return new PointD2[]{
                topLeft.copy(),
                topRight.copy(),
                bottomRight.copy(),
                bottomLeft.copy(),
        };
    }

    /**
     * Intersects the infinite line through top-left and bottom-right with the one through
     * top-right and bottom-left. Each line is written as a*y - b*x = c, where (a, b) is its
     * direction and c is fixed by its start point.
     */
    public final PointD2 diagonalIntersection() {
        double a1 = bottomRight.getX() - topLeft.getX();
        double b1 = bottomRight.getY() - topLeft.getY();
        double c1 = a1 * topLeft.getY() - b1 * topLeft.getX();

        double a2 = bottomLeft.getX() - topRight.getX();
        double b2 = bottomLeft.getY() - topRight.getY();
        double c2 = a2 * topRight.getY() - b2 * topRight.getX();

        // Solves the two line equations for y; parallel diagonals make the denominator zero, which
        // double division turns into an infinite or NaN result. For the unit square (0,0), (1,0),
        // (1,1), (0,1): a1=1, b1=1, c1=0, a2=-1, b2=1, c2=-1, so y = (0 + 1) / (1 + 1) = 0.5.
        double y = (b2 * c1 - b1 * c2) / (b2 * a1 - b1 * a2);
        // Puts y back into the first diagonal's equation, so x depends on b1: for the unit square
        // x = (1*0.5 - 0) / 1 = 0.5, while a first diagonal whose ends share a y gives b1 = 0 and
        // a non-finite x.
        double x = (a1 * y - c1) / b1;
        return new PointD2(x, y);
    }

    /**
     * Takes the minimum of the four x values pairwise; with the matching max methods it gives the
     * axis-aligned bounding box of the corners, whatever shape they form.
     */
    public final double getMinX() {
        return MathHelper.min(topLeft.getX(),
                MathHelper.min(topRight.getX(),
                        MathHelper.min(bottomRight.getX(),
                                bottomLeft.getX()
                        ))
        );
    }

    public final double getMaxX() {
        return MathHelper.max(topLeft.getX(),
                MathHelper.max(topRight.getX(),
                        MathHelper.max(bottomRight.getX(),
                                bottomLeft.getX()
                        ))
        );
    }

    public final double getMinY() {
        return MathHelper.min(topLeft.getY(),
                MathHelper.min(topRight.getY(),
                        MathHelper.min(bottomRight.getY(),
                                bottomLeft.getY()
                        ))
        );
    }

    public final double getMaxY() {
        return MathHelper.max(topLeft.getY(),
                MathHelper.max(topRight.getY(),
                        MathHelper.max(bottomRight.getY(),
                                bottomLeft.getY()
                        ))
        );
    }

    /**
     * Bounding-box width, computed again from the corners on every call: x values 0, 4, 5 and 1
     * give 5 - 0 = 5.
     */
    public final double getWidth() {
        return getMaxX() - getMinX();
    }

    public final double getHeight() {
        return getMaxY() - getMinY();
    }

    // Copies the given point into this quadrilateral's top-left corner.
    public final void copyTopLeftTo(PointD2 target) {
        target.copyTo(topLeft);
    }

    /**
     * Works like the top-left setter: the argument's values are copied into the stored corner
     * object, and that object is never swapped out.
     */
    public final void copyTopRightTo(PointD2 target) {
        target.copyTo(topRight);
    }

    public final void copyBottomRightTo(PointD2 target) {
        target.copyTo(bottomRight);
    }

    public final void copyBottomLeftTo(PointD2 target) {
        target.copyTo(bottomLeft);
    }

    /**
     * Works like minus for a float position: the position is widened to a double point and
     * subtracted from each corner of source, and source is left unchanged.
     */
    public static Quadrilateral translate(Quadrilateral source, PointF2 position) {
        PointD2 ppos = new PointD2(position.getX(), position.getY());
        return new Quadrilateral(
                PointD2.subtract(source.topLeft, ppos),
                PointD2.subtract(source.topRight, ppos),
                PointD2.subtract(source.bottomRight, ppos),
                PointD2.subtract(source.bottomLeft, ppos)
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Quadrilateral)) return false;
        Quadrilateral other = (Quadrilateral) obj;
        // Corners are compared pairwise in order with PointD2.almostEquals, so the same points
        // listed from a different starting corner compare unequal.
        return PointD2.almostEquals(topLeft, other.topLeft)
                && PointD2.almostEquals(topRight, other.topRight)
                && PointD2.almostEquals(bottomRight, other.bottomRight)
                && PointD2.almostEquals(bottomLeft, other.bottomLeft);
    }

    @Override
    public int hashCode() {
        // XORs the four corner hashes; XOR ignores order, so quadrilaterals whose corners are
        // permuted get the same hash even though equals tells them apart.
        return topLeft.hashCode()
                ^ topRight.hashCode()
                ^ bottomRight.hashCode()
                ^ bottomLeft.hashCode();
    }

    @Override
    public final Enumerable<PointD2> getEnumerator() {
        // Walks the array from getCorners, so callers get the copy() results in corner order
        // rather than the stored objects.
        return SystemArray.<PointD2>fromArray(getCorners()).getEnumeratorT();

    }

    @Override
    public String toString() {
        // Each coordinate is rounded to ten digits and formatted with the culture's format
        // provider, giving four parenthesised x, y pairs in corner order.
        return StringUtils.format(Culture.getFormatProvider(), "({0}, {1}), ({2}, {3}), ({4}, {5}), ({6}, {7})",
                MathHelper.roundDigits(topLeft.getX(), 10),
                MathHelper.roundDigits(topLeft.getY(), 10),
                MathHelper.roundDigits(topRight.getX(), 10),
                MathHelper.roundDigits(topRight.getY(), 10),
                MathHelper.roundDigits(bottomRight.getX(), 10),
                MathHelper.roundDigits(bottomRight.getY(), 10),
                MathHelper.roundDigits(bottomLeft.getX(), 10),
                MathHelper.roundDigits(bottomLeft.getY(), 10)
        );
    }

    /**
     * Adds the point to every corner through PointD2.add and returns a new instance; the receiver
     * does not change.
     */
    public final Quadrilateral plus(PointD2 point) {
        return new Quadrilateral(
                PointD2.add(topLeft, point),
                PointD2.add(topRight, point),
                PointD2.add(bottomRight, point),
                PointD2.add(bottomLeft, point)
        );
    }

    public final Quadrilateral minus(PointD2 point) {
        return new Quadrilateral(
                PointD2.subtract(topLeft, point),
                PointD2.subtract(topRight, point),
                PointD2.subtract(bottomRight, point),
                PointD2.subtract(bottomLeft, point)
        );
    }

    /**
     * Despite the name, each corner is passed to PointD2.divide with the point, and the results
     * form a new instance.
     */
    public final Quadrilateral scale(PointD2 point) {
        return new Quadrilateral(
                PointD2.divide(topLeft, point),
                PointD2.divide(topRight, point),
                PointD2.divide(bottomRight, point),
                PointD2.divide(bottomLeft, point)
        );
    }

    // Copies this quadrilateral's corners into the given one.
    public void copyFrom(Quadrilateral source) {
        // Writes into the argument's existing corner objects, so the target must be non-null and
        // keeps its own point instances.
        this.topLeft.copyTo(source.topLeft);
        this.topRight.copyTo(source.topRight);
        this.bottomRight.copyTo(source.bottomRight);
        this.bottomLeft.copyTo(source.bottomLeft);
    }

    public Quadrilateral copy() {
        // A fresh default instance gets this one's corner values through copyFrom, whose parameter
        // is the destination.
        Quadrilateral clone = new Quadrilateral();
        copyFrom(clone);
        return clone;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // The cast throws ClassCastException when the target is not a Quadrilateral.
        copyFrom((Quadrilateral) target);
    }

	@Override
	public Iterator iterator() {
        // Java iteration reuses the enumerator from getEnumerator, so for-each loops see the same
        // corner order.
        return getEnumerator();
	}
}
