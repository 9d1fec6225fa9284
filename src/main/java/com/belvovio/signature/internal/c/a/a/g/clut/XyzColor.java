/*
 * Mutable X, Y, Z float triple with value equality, a hash consistent with it, a formatted string
 * and copy operations that return or fill another XyzColor.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

class XyzColor extends TypedBase
{
    public float x;
    public float y;
    public float z;

    /**
     * Compares with ==, so 0.0 and -0.0 match and a NaN component never matches;
     * ColorTransform.prepare uses notEqualValues to decide whether to adapt.
     */
    public static boolean equalValues(XyzColor a, XyzColor b)
    { return (a.x == b.x) && (a.y == b.y) && (a.z == b.z); }

    public static boolean notEqualValues(XyzColor a, XyzColor b) {
        return !equalValues(a, b);
    }

    /**
     * Objects that are not XyzColor give false; otherwise the components are compared as in
     * equalValues.
     */
    @Override
    public boolean equals(Object obj) {
        return TypeUtils.isInstanceOf(obj, XyzColor.class) ? equalValues(TypeUtils.castTo(obj, XyzColor.class), this) : false;
    }
    @Override
    public int hashCode() {
        // Adding 0.0f maps -0.0f to 0.0f, which the component comparison treats as equal.
        return 31 * (31 * Float.hashCode(this.x + 0.0f) + Float.hashCode(this.y + 0.0f)) + Float.hashCode(this.z + 0.0f);
    }

    @Override
    public String toString() {
        CharBuffer sb = new CharBuffer();
        sb.appendFormat("[X={0:F4};", new Object[] { Float.valueOf(this.x) });
        sb.appendFormat(" Y={0:F4};", new Object[] { Float.valueOf(this.y) });
        sb.appendFormat(" Z={0:F4}]", new Object[] { Float.valueOf(this.z) });
        return sb.toString();
    }

    public void copyTo(XyzColor dst) {
        dst.x = this.x;
        dst.y = this.y;
        dst.z = this.z;
    }

    public XyzColor copy() {
        XyzColor dst = new XyzColor();
        copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return copy();
    }


    @Override
    public Object Clone() { return copy(); }
    /**
     * dst must be an XyzColor, otherwise the cast throws ClassCastException.
     */
    @Override
    public void CloneTo(Object dst) { copyTo((XyzColor)dst); }
}
