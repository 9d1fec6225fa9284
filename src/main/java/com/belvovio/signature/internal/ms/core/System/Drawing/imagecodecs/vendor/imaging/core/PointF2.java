/*
 * Holds a mutable pair of float coordinates and treats it as a value through copy, which most
 * methods call on their arguments before reading them. The static add and subtract methods return
 * new points shifted by a Size2 or SizeF2 and leave their inputs unchanged. Equality compares both
 * coordinates exactly, and equals also requires the same runtime type.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.shared.graphics.lib.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.shared.graphics.lib.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

/**
 * Contains a coordinates of point.
 */
@FormatInfoMarker
public class PointF2 extends CloneBase {
    private float x;
    private float y;
    /**
     * getEmpty returns this one shared instance, so setX or setY on it is seen by every later
     * caller.
     */
    private static final PointF2 EMPTY = new PointF2();

    public PointF2() {
        this.x = 0.0F;
        this.y = 0.0F;
    }

    /**
     * Initializes a new instance of the {@link PointF2} structure.
     *
     * @param x The x-coordinate of the new {@link PointF2}.
     * @param y The y-coordinate of the new {@link PointF2}.
     */
    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static PointF2 getEmpty() {
        return EMPTY;
    }

    public boolean isEmpty() {
        // Java's == treats -0.0F as equal to 0.0F, so a point with negative-zero coordinates also
        // counts as empty.
        return this.x == 0.0F && this.y == 0.0F;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float value) {
        this.x = value;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float value) {
        this.y = value;
    }

    public static PointF2 add(PointF2 pt, Size2 sz) {
        // Works on a copy, so pt is unchanged: (1.5, 2) plus a size of (3, 4) gives a new point
        // (4.5, 6).
        PointF2 point = pt.copy();
        return addSize(point, sz.copy());
    }

    public static PointF2 subtract(PointF2 pt, Size2 sz) {
        PointF2 point = pt.copy();
        return subtractSize(point, sz.copy());
    }

    public static PointF2 add(PointF2 pt, SizeF2 sz) {
        PointF2 point = pt.copy();
        return addSize(point, sz.copy());
    }

    public static PointF2 subtract(PointF2 pt, SizeF2 sz) {
        PointF2 point = pt.copy();
        return subtractSize(point, sz.copy());
    }

    public static boolean equal(PointF2 left, PointF2 right) {
        PointF2 x = left.copy();
        PointF2 y = right.copy();
        // Uses exact float comparison, so a NaN coordinate never equals anything, while 0.0F and
        // -0.0F compare equal.
        return x.getX() == y.getX() && x.getY() == y.getY();
    }

    public static boolean notEqual(PointF2 left, PointF2 right) {
        PointF2 x = left.copy();
        PointF2 y = right.copy();
        return !equal(x, y);
    }

    public static PointF2 addSize(PointF2 pt, Size2 sz) {
        return new PointF2(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public static PointF2 subtractSize(PointF2 pt, Size2 sz) {
        return new PointF2(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public static PointF2 addSize(PointF2 pt, SizeF2 sz) {
        return new PointF2(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public static PointF2 subtractSize(PointF2 pt, SizeF2 sz) {
        return new PointF2(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PointF2)) {
            return false;
        } else {
            PointF2 other = ((PointF2)obj).copy();
            // A subclass instance never equals a plain PointF2 with the same coordinates, because
            // the runtime types must match.
            return other.getX() == this.getX() && other.getY() == this.getY() && TypeResolver.typeOf(other).equalsType(TypeResolver.typeOf(this));
        }
    }

    @Override
    public int hashCode() {
        // Truncates both coordinates to int, puts x in the high 16 bits and keeps the low 16 bits
        // of y: (3.7, 2.2) hashes to 3<<16|2=196610, so points that differ only in fractions
        // collide.
        return (int) this.x << 16 | (int) this.y & 0xffff;
    }

    @Override
    public String toString() {
        // Formats with the culture returned by CultureHelper, so the number format can vary with
        // that culture.
        return ErrorText.formatWith(CultureHelper.getCulture(), "{{X={0}, Y={1}}}",
                new Object[]{Float.valueOf(this.x), Float.valueOf(this.y)});
    }

    public void copyTo(PointF2 value) {
        // Overwrites the target's fields directly, so the target must not be null.
        value.x = this.x;
        value.y = this.y;
    }

    public PointF2 copy() {
        PointF2 result = new PointF2();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    public static boolean areEqual(PointF2 obj1, PointF2 obj2) {
        // Calls equals on obj1, so a null first argument throws NullPointerException.
        return obj1.equals(obj2);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object value) {
        // The cast makes a target that is not a PointF2 throw ClassCastException.
        this.copyTo((PointF2)value);
    }
}
