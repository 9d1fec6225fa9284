/*
 * Holds an X, Y, Z triple of mutable floats, with exact component equality, a hash that agrees
 * with that equality, and independent value copies returned by copy, clone and Clone.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class CieXyz extends CloneableBase
{
    public float x;

    public float y;

    public float z;

    public CieXyz() {
    }

    //#region Internal methods

    public static boolean valuesEqual(CieXyz a, CieXyz b) {
        // Uses float ==, so a NaN component makes two triples unequal and 0.0f equals -0.0f; a
        // null argument throws NullPointerException.
        return (a.x == b.x) && (a.y == b.y) && (a.z == b.z);
    }

    public static boolean valuesNotEqual(CieXyz a, CieXyz b) {
        return !valuesEqual(a, b);
    }

    //#endregion

    @Override
    public boolean equals(Object other) {
        // Any argument that is not a CieXyz gives false; otherwise the three components are
        // compared exactly through valuesEqual.
        return (TypeHelper.isInstance(other, CieXyz.class)) ? valuesEqual(TypeHelper.cast(other, CieXyz.class),
                this) : false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0f maps -0.0f to 0.0f, which the component comparison treats as equal.
        return 31 * (31 * Float.hashCode(this.x + 0.0f) + Float.hashCode(this.y + 0.0f)) + Float.hashCode(this.z + 0.0f);
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        sb.appendFormat("[X={0:F4};", new Object[]{x});
        sb.appendFormat(" Y={0:F4};", new Object[]{y});
        sb.appendFormat(" Z={0:F4}]", new Object[]{z});

        return sb.toString();
    }

    /**
     * Overwrites all three components of target, which must not be null.
     */
    public void copyTo(CieXyz target) {
        target.x = x;
        target.y = y;
        target.z = z;
    }

    /**
     * The result shares no state with this instance, since every field is a primitive float.
     */
    public CieXyz copy() {
        CieXyz result = new CieXyz();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    //# region Static methods

    public static boolean areEqual(CieXyz a, CieXyz b) {
        // Unlike equals, this throws NullPointerException when a is null.
        return a.equals(b);
    }

    //#endregion

    //#region ICloneable Members

    @Override
    public Object Clone() {
        return copy();
    }

    //#endregion

    @Override
    public void CloneTo(Object target) {
        // A target that is not a CieXyz throws ClassCastException.
        copyTo((CieXyz) target);
    }
}
