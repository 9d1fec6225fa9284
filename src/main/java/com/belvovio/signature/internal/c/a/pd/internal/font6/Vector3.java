/*
 * A mutable three-component vector of doubles with copy helpers and two notions of equality:
 * equalsVector compares with ==, while equals compares with Double.compare. The two differ for
 * NaN, which equals itself only under equals, and for 0.0 against -0.0, which are equal only under
 * equalsVector.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

class Vector3 extends BaseObject {
    private double x;
    private double y;
    private double z;
    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.setX(x);
        this.setY(y);
        this.setZ(z);
    }

    /**
     * getZero hands out this single instance rather than a new vector on each call.
     */
    private static final Vector3 ZeroValue = new Vector3(0, 0, 0);

    public static Vector3 getZero() {
        return ZeroValue;
    }

    public boolean equalsVector(Vector3 other) {
        return this.getX() == other.getX() && this.getY() == other.getY() && this.getZ() == other.getZ();
    }

    @Override
    public int hashCode() {
        // Combines the component hashes with multiplier 23 from seed 17; for component hashes hx,
        // hy and hz the result is ((391 + hx) * 23 + hy) * 23 + hz.
        return ((17 * 23 + DoubleParser.hashOf(this.getX())) * 23 + DoubleParser.hashOf(this.getY())) * 23 + DoubleParser.hashOf(this.getZ());
    }

    public static boolean areEqual(Vector3 v1, Vector3 v2) {
        // Compares against a copy of v2, so the result matches calling equalsVector on v2 itself.
        return v1.equalsVector(v2.copy());
    }

    public static boolean areNotEqual(Vector3 v1, Vector3 v2) {
        return v1.equalsVector(v2.copy()) == false;
    }

    public void copyTo(Vector3 copy) {
        copy.setX(this.getX());
        copy.setY(this.getY());
        copy.setZ(this.getZ());
    }

    public Vector3 copy() {
        Vector3 copy = new Vector3();
        this.copyTo(copy);
        return copy;
    }

    /**
     * Both clone and Clone return a new, independent copy.
     */
    @Override
    public final Object clone() {


        return this.copy();
    }

    private boolean equalsFields(Vector3 other) {
        return Double.compare(other.getX(), this.getX()) == 0 && Double.compare(other.getY(), this.getY()) == 0 && Double.compare(other.getZ(), this.getZ()) == 0;
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled a null argument fails here; otherwise the null check below
        // returns false.
        assert (obj != null);
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof Vector3)) {
            return false;
        }

        return this.equalsFields((Vector3)obj);
    }

    public static boolean equalValues(Vector3 lhs, Vector3 rhs) {
        return lhs.equalsVector(rhs);
    }

    public double getX() {
        return x;
    }

    public void setX(double value) {
        x = value;
    }

    public double getY() {
        return y;
    }

    public void setY(double value) {
        y = value;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double value) {
        z = value;
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object obj) {
        this.copyTo((Vector3) obj);
    }

}
