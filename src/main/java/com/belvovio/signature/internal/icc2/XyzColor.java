package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

/**
 * The xyz color.
 */
public class XyzColor extends CloneableBase {
    /**
     * This field is package-private, so other classes in this package can write the component
     * directly without the setters.
     */
    float X;

    public float getX() {
        return this.X;
    }
    float Y;

    public float getY() {
        return this.Y;
    }
    float Z;

    public float getZ() {
        return this.Z;
    }

    /**
     * Sets the x.
     *
     * @param value The value.
     */
    public void setX(float value) {
        this.X = value;
    }

    /**
     * Sets the y.
     *
     * @param value The value.
     */
    public void setY(float value) {
        this.Y = value;
    }

    /**
     * Sets the z.
     *
     * @param value The value.
     */
    public void setZ(float value) {
        this.Z = value;
    }

    /**
     * Compares the values of two colors.
     *
     * @param color1 The color1.
     * @param color2 The color2.
     * @return True if the values are equal, False otherwise.
     */
    public static boolean areEqual(XyzColor color1, XyzColor color2) {
        // Components are compared as exact floats. Both arguments must be non-null, a NaN
        // component never compares equal, and 0.0f equals -0.0f.
        return (color1.X == color2.X) && (color1.Y == color2.Y) && (color1.Z == color2.Z);
    }

    /**
     * Compares the values of two colors.
     *
     * @param color1 The color1.
     * @param color2 The color2.
     * @return True if the values differ, False otherwise.
     */
    public static boolean areNotEqual(XyzColor color1, XyzColor color2) {
        return !areEqual(color1, color2);
    }

    /**
     * Compares this color with the object.
     *
     * @param obj The object.
     * @return True if the objects are equal, False otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // Two items are equal when their types are equal and their values are equal.
        if (this == obj) return true;
        // instanceof rejects null and unrelated types but accepts subclasses.
        if (!(obj instanceof XyzColor)) return false;

        return areEqual((XyzColor) obj, this);
    }

    /**
     * / <inheritdoc/>.
     *
     * @return The int
     */
    @Override
    public int hashCode() {
        return 31 * (31 * hashOf(X) + hashOf(Y)) + hashOf(Z);
    }

    private static int hashOf(float value) {
        // 0.0f and -0.0f compare equal, so both must yield the same hash.
        return value == 0f ? 0 : Float.floatToIntBits(value);
    }

    /**
     * / <inheritdoc/>.
     *
     * @return The string.
     */
    @Override
    public String toString() {
        TextBuilder2 result = new TextBuilder2();
        // The F4 format requests four decimal places, giving output shaped like [X=0.9642;
        // Y=1.0000; Z=0.8249].
        result.appendFormat("[X={0:F4};", new Object[]{X});
        result.appendFormat(" Y={0:F4};", new Object[]{Y});
        result.appendFormat(" Z={0:F4}]", new Object[]{Z});
        return result.toString();
    }

    /**
     * Copies <see cref="XyzColor" /> to <see cref="XyzColor" />.
     *
     * @param dst The destination instance.
     */
    public void copyTo(XyzColor dst) {
        // Overwrites all three components of dst and leaves this instance unchanged. dst must be
        // non-null.
        dst.X = this.X;
        dst.Y = this.Y;
        dst.Z = this.Z;
    }

    /**
     * Returns new copied <see cref="XyzColor" />.
     *
     * @return  a new copied XYZ color.
     */
    public XyzColor copy() {
        XyzColor newObject = new XyzColor();
        copyTo(newObject);
        return newObject;
    }

    /**
     * / <devdoc>
     * / Two XyzColors match if their values are equal.
     * / </devdoc>.
     *
     * @param obj1 The obj1.
     * @param obj2 The obj2.
     * @return The bool.
     */
    public static boolean isEqual(XyzColor obj1, XyzColor obj2) {
        // obj1 must be non-null, while a null obj2 simply yields false.
        return obj1.equals(obj2);
    }

    /// <summary>
    /// Creates a deep copy of this object.
    /// </summary>
    /// <returns>
    /// A copy of this object.
    /// </returns>
    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object dest) {
        // dest must be an XyzColor, or the cast throws ClassCastException.
        this.copyTo((XyzColor) dest);
    }
}
