/*
 * Holds a CIE XYZ triple with exact component equality, a matching hash code, four-decimal text
 * and copy and clone helpers.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.internal.buffer.TextBuilder;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Structure that describes a color in CIE XYZ color space
 */
class XyzColor extends CloneableBase {
    public float x;
    public float y;
    public float z;

    public XyzColor() {
    }

    /**
     * Component-wise equality
     */
    public static boolean equal(XyzColor source, XyzColor obj) {
        // Uses float ==, so NaN components never match and 0.0f equals -0.0f; a null argument
        // throws NullPointerException on field access.
        return source.x == obj.x && source.y == obj.y && source.z == obj.z;
    }

    /**
     * Component-wise inequality
     */
    public static boolean notEqual(XyzColor source, XyzColor obj) {
        return !XyzColor.equal(source, obj);
    }

    @Override
    public boolean equals(Object obj) {
        // Arguments that are not an XyzColor give false; otherwise the same component check as
        // equal runs.
        return TypeHelper.isInstance(obj, XyzColor.class) ? XyzColor.equal(TypeHelper.castTo(obj, XyzColor.class), this) : false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0f maps -0.0f to 0.0f, which equal treats as the same value.
        return 31 * (31 * Float.hashCode(this.x + 0.0f) + Float.hashCode(this.y + 0.0f)) + Float.hashCode(this.z + 0.0f);
    }

    @Override
    public String toString() {
        TextBuilder builder = new TextBuilder();
        builder.append("[X={0:F4};", new Object[]{TypeHelper.formatFloat(this.x)});
        builder.append(" Y={0:F4};", new Object[]{TypeHelper.formatFloat(this.y)});
        builder.append(" Z={0:F4}]", new Object[]{TypeHelper.formatFloat(this.z)});
        return builder.toString();
    }

    /**
     * Copies the three components into target; copy, clone and Clone pass a new instance, and
     * CloneTo passes the caller's object.
     */
    public void copyTo(XyzColor target) {
        if (target == null) {
            target = new XyzColor();
        }
        target.x = this.x;
        target.y = this.y;
        target.z = this.z;
    }

    public XyzColor copy() {
        XyzColor target = new XyzColor();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object Clone() {
         return copy();
    }

    @Override
    public void CloneTo(Object target) {
         copyTo((XyzColor) target);
    }

}
