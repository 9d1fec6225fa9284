/*
 * Stores a mutable pair of float coordinates with value equality. equals compares x and y through
 * Float.compare, and hashCode combines their bit patterns, so both agree on which points match.
 * copy, clone and Clone all build a new point through copyTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics3;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class PointF2 extends BaseObject {

    private float x;
    private float y;

    public PointF2() {
    }

    public PointF2(float x, float y) {
        setX(x);
        setY(y);
    }

    /**
     * Overwrites both coordinates of the given point, which must not be null; the source point is
     * left unchanged.
     */
    public void copyTo(PointF2 newValue) {
        newValue.setX(this.getX());
        newValue.setY(this.getY());
    }

    public PointF2 copy() {
        PointF2 result = new PointF2();
        copyTo(result);
        return result;
    }

    //region Object

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Float.compare treats 0.0f and -0.0f as different and NaN as equal to NaN, which matches the
     * bit patterns used by hashCode.
     */
    private boolean equalsPoint(PointF2 another) {
        return Float.compare(another.getX(), this.getX()) == 0
                && Float.compare(another.getY(), this.getY()) == 0;
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here; without them, the null check below
        // returns false.
        assert obj != null;

        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof PointF2)) {
            return false;
        }

        //Structure equality to alternative object
        return equalsPoint((PointF2) obj);
    }

    /**
     * The call is made on value1, so a null first argument throws NullPointerException, while a
     * null second argument goes through equals.
     */
    public static boolean equal(PointF2 value1, PointF2 value2) {
        return value1.equals(value2);
    }

    @Override
    public int hashCode() {
        // The int arithmetic wraps on overflow. For (1, 0), 31 * 1065353216 wraps to -1333788672
        // and the bits of 0f add 0, giving -1333788672.
        return 31 * Float.floatToIntBits(getX()) + Float.floatToIntBits(getY());
    }

    //endregion Object

    //region Properties

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    //endregion Properties

    //region IClonable

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object newValue) {
        // The cast throws ClassCastException when the target is not a PointF2.
        PointF2 dst = (PointF2) newValue;
        this.copyTo(dst);
    }

    //endregion IClonable
}
