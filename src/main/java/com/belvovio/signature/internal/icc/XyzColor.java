package com.belvovio.signature.internal.icc;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * A mutable three-component color. Copies are field by field, and equality is exact per component.
 */
public class XyzColor extends TypedBase {
    /// <summary>
    /// X component
    /// </summary>
    public float x;
    public float y;
    public float z;

    /// Returns true if lhs and rhs have all equal components.
    public static boolean isEqual(XyzColor lhs, XyzColor rhs) {
        // Exact float comparison with no tolerance, so 0.96420 and 0.96421 differ. Neither
        // argument may be null.
        return lhs.x == rhs.x && lhs.y == rhs.y && lhs.z == rhs.z;
    }

    public static boolean isNotEqual(XyzColor lhs, XyzColor rhs) {
        return !isEqual(lhs, rhs);
    }

    /**
     * Determines whether the specified object is equal to the current object
     *
     * @param obj The object to compare with the current object.
     * @return true if the specified object is equal to the current object; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        // Compare it to null.
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        // Delegates to isEqual, so equality is exact on x, y and z.
        return TypeUtils.isInstanceOf(obj, XyzColor.class)
                && (isEqual(TypeUtils.cast(obj, XyzColor.class), this));
    }

    /**
     * Returns the hashcode of the object.
     *
     * @return The hashcode of the object.
     */
    @Override
    public int hashCode() {
        // Adding 0.0f maps -0.0f to 0.0f, which the component comparison treats as equal.
        return 31 * (31 * Float.hashCode(this.x + 0.0f) + Float.hashCode(this.y + 0.0f)) + Float.hashCode(this.z + 0.0f);
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        CharBuffer sb = new CharBuffer();
        // F4 prints each component with four decimals, e.g. 0.96422 shows as 0.9642.
        sb.appendFormat("[X={0:F4};", new Object[]{this.x});
        sb.appendFormat(" Y={0:F4};", new Object[]{this.y});
        sb.appendFormat(" Z={0:F4}]", new Object[]{this.z});
        return sb.toString();
    }

    public void copyTo(XyzColor destination) {
        destination.x = x;
        destination.y = y;
        destination.z = z;
    }

    public XyzColor duplicate() {
        XyzColor copy = new XyzColor();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object destination) {
        // Throws ClassCastException unless destination is an XyzColor.
        copyTo((XyzColor) destination);
    }
}
