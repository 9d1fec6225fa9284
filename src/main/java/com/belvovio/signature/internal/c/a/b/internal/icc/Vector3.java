package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;

/**
 * The vector, containing three floating-point values.
 */
public class Vector3 extends CloneBase {
    /**
     * Value of X coordinate
     */
    public float x;

    /**
     * Value of Y coordinate
     */
    public float y;

    /**
     * Value of Z coordinate
     */
    public float z;

    /**
     * Indicates whether the contents two vectors are equal.
     *
     * @param lhs The vector to the left of the equal sign.
     * @param rhs The vector to the right of the equal sign.
     * @return True if the contents of the two vectors are equal, otherwise false.
     */
    public static boolean equalsValues(Vector3 lhs, Vector3 rhs) {
        // Exact float comparison: NaN never equals itself, and 0.0f equals -0.0f. A null lhs or
        // rhs throws.
        return ((lhs.x == rhs.x) && (lhs.y == rhs.y))
                && (lhs.z == rhs.z);
    }

    /**
     * Indicates whether the contents two vectors are not equal.
     *
     * @param lhs The vector to the left of the not equal sign.
     * @param rhs The vector to the right of the not equal sign.
     * @return True if the contents of the two vectors are not equal, otherwise false.
     */
    public static boolean notEqualsValues(Vector3 lhs, Vector3 rhs) {
        return !equalsValues(lhs, rhs);
    }

    /**
     * Indicates whether the current object is equal to another object of the same type.
     *
     * @param obj The object to compare.
     * @return True if the current object is equal to the {@code other} parameter; otherwise, false.
     */
    public boolean equals(Object obj) {
        // A null or non-Vector3 argument returns false. Otherwise the components are compared.
        return (TypeHelper.isInstanceOf(obj, Vector3.class) && equalsValues(TypeHelper.cast(obj, Vector3.class), this));
    }

    /**
     * Gets the hash code of the object.
     *
     * @return The hash code of the object.
     */
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Gets a string representation of the vector value.
     *
     * @return The vector as a string.
     */
    public String toString() {
        StringBuilderHelper value = new StringBuilderHelper();
        // Each component is printed with four decimals, so 1.23456 shows as 1.2346.
        value.appendFormat("[X={0:F4};", new Object[]{this.x});
        value.appendFormat(" Y={0:F4};", new Object[]{this.y});
        value.appendFormat(" Z={0:F4}]", new Object[]{this.z});
        return value.toString();
    }

    /**
     * Copies the values of this vector into the destination vector.
     *
     * @param dest The destination vector.
     */
    public void copyTo(Vector3 dest) {
        // With a null dest, the values go into a local vector only, and the caller receives
        // nothing.
        if (dest == null) {
            dest = new Vector3();
        }
        // All three fields are primitives, so the copy is fully independent.
        dest.x = this.x;
        dest.y = this.y;
        dest.z = this.z;
    }

    /**
     * Creates a new vector for which the copy operations are carried out at distinct memory location.
     *
     * @return A vector for which the copy operations are carried out at distinct memory location.
     */
    public Vector3 copy() {
        Vector3 vector3 = new Vector3();
        this.copyTo(vector3);
        return vector3;
    }

    /**
     * Creates a new vector for which the copy operations are carried out at distinct memory location.
     *
     * @return A vector for which the copy operations are carried out at distinct memory location.
     */
    public Object clone() {
        return copy();
    }

    /**
     * Indicates whether two vectors are equal, using {@link #equals(Object)}.
     *
     * @param lhs The vector to the left of the == sign.
     * @param rhs The vector to the right of the == sign.
     * @return True if the two vectors are equal, otherwise false.
     */
    public static boolean sameInstance(Vector3 lhs, Vector3 rhs) {
        // This compares values through equals, not references. A null lhs throws.
        return lhs.equals(rhs);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object o) {
        // An argument that is not a Vector3 throws ClassCastException.
        copyTo((Vector3) o);
    }
}
