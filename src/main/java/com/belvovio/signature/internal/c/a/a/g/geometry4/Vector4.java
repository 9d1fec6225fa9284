package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.vendor.platform.shared.system.rasterization.InterpolationMath;
import com.belvovio.signature.internal.rasterization.Interpolator;

/**
 * Float 4-vector used as an Interpolator the same way as Vector3, with w handled like the other
 * components.
 */
@Metadata
public class Vector4 extends TypedBase implements Interpolator, Cloneable {

    /**
     * vector's X coordinate
     */
    public float x;
    /**
     * vector's Y coordinate
     */
    public float y;
    /**
     * vector's Z coordinate
     */
    public float z;
    /**
     * vector's W coordinate
     */
    public float w;

    /**
     * Initializes a new instance of the {@link Vector4} structure.
     */
    public Vector4() {
    }

    /**
     * Initializes a new instance of the {@link Vector4} structure.
     * 
     * @param x
     *            The X component of the 4-vector.
     * @param y
     *            The Y component of the 4-vector.
     * @param z
     *            The Z component of the 4-vector.
     * @param w
     *            The W component of the 4-vector.
     */
    public Vector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Channels go into x=red, y=green, z=blue, w=alpha. The 0xFF mask keeps the low 8 bits as 0 to
     * 255 before dividing by 255, so 255 gives 1.0 and 128 gives about 0.502.
     */
    public Vector4(ArgbColor color) {
        this.x = (color.getRed() & 0xFF) / 255f;
        this.y = (color.getGreen() & 0xFF) / 255f;
        this.z = (color.getBlue() & 0xFF) / 255f;
        this.w = (color.getAlpha() & 0xFF) / 255f;
    }


    public final Vector4 scale(float s) {
        return new Vector4(
                InterpolationMath.multiply(x, s),
                InterpolationMath.multiply(y, s),
                InterpolationMath.multiply(z, s),
                InterpolationMath.multiply(w, s));
    }

    /**
     * p = p1 + (p2 - p1) * amount
     *
     * @param end
     *            The target vector.
     * @param amount
     *            Interpolation value between 0.0 and 1.0.
     */
    public final Vector4 lerp(Vector4 end, float amount) {
        // amount 0 gives this vector and 1 gives end, per the formula above; values outside 0 to 1
        // are passed on to InterpolationMath.lerp unchanged.
        return new Vector4(
                InterpolationMath.lerp(x, end.x, amount),
                InterpolationMath.lerp(y, end.y, amount),
                InterpolationMath.lerp(z, end.z, amount),
                InterpolationMath.lerp(w, end.w, amount));
    }

    /**
     * The weights come from a Vector3 even though four components are blended; each call gets a
     * fresh copy of it.
     */
    public final Vector4 barycentric(Vector4 p2, Vector4 p3, Vector3 value) {
        return new Vector4(
                InterpolationMath.weightedSum(x, p2.x, p3.x, value.copy()),
                InterpolationMath.weightedSum(y, p2.y, p3.y, value.copy()),
                InterpolationMath.weightedSum(z, p2.z, p3.z, value.copy()),
                InterpolationMath.weightedSum(w, p2.w, p3.w, value.copy()));
    }

    /**
     * w is dropped without dividing by it.
     */
    public final Vector3 toVector3() {
        return new Vector3(x, y, z);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Same 17/23 scheme as Vector3 with w folded in last.
        int hash = 17;
        hash = hash * 23 + FloatHelper.hash(x);
        hash = hash * 23 + FloatHelper.hash(y);
        hash = hash * 23 + FloatHelper.hash(z);
        hash = hash * 23 + FloatHelper.hash(w);
        return hash;
    }

    public static Vector4 subtract(Vector4 left, Vector4 right) {
        return new Vector4(left.x - right.x, left.y - right.y, left.z - right.z, left.w - right.w);
    }

    /**
     * Computes the result of addition (left + right).
     * @param left
     *            The left {@link Vector4}.
     * @param right
     *            The right {@link Vector4}.
     */
    public static Vector4 add(Vector4 left, Vector4 right) {
        return new Vector4(left.x + right.x, left.y + right.y, left.z + right.z, left.w + right.w);
    }


    /**
     * Multiplies the specified 4-vector by the specified value.
     * 
     * @param source
     *            vector to multiply.
     * @param scale
     *            The value to multiply by.
     * @return A new vector result of multiplication.
     */
    public static Vector4 multiply(Vector4 source, float scale) {
        return new Vector4(source.x * scale, source.y * scale, source.z * scale, source.w * scale);
    }

    /**
     * Divides the specified 4-vector by the specified value.
     *
     * @param source
     *            numerator.
     * @param by
     *            denominator.
     * @return Division result.
     */
    public static Vector4 divide(Vector4 source, float by) {
        // One reciprocal and four multiplies, e.g. by=4 gives one=0.25; by=0 makes one Infinity,
        // so components become Infinity or, where zero, NaN.
        float one = 1 / by;
        return new Vector4(source.x * one, source.y * one, source.z * one, source.w * one);
    }

    /**
     * Full 4x4 product with vec.w used as given and no perspective divide, unlike
     * Vector3.transform.
     */
    public static Vector4 transform(Matrix4x4 mat, Vector4 vec) {
        float x = mat.m00 * vec.x + mat.m01 * vec.y + mat.m02 * vec.z + mat.m03 * vec.w;
        float y = mat.m10 * vec.x + mat.m11 * vec.y + mat.m12 * vec.z + mat.m13 * vec.w;
        float z = mat.m20 * vec.x + mat.m21 * vec.y + mat.m22 * vec.z + mat.m23 * vec.w;
        float w = mat.m30 * vec.x + mat.m31 * vec.y + mat.m32 * vec.z + mat.m33 * vec.w;

        return new Vector4(x, y, z, w);
    }

    public void copyTo(Vector4 clone) {
        clone.x = this.x;
        clone.y = this.y;
        clone.z = this.z;
        clone.w = this.w;
    }

    public Vector4 copy() {
        Vector4 clone = new Vector4();
        copyTo(clone);
        return clone;
    }

    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * @param other
     *            other object.
     * @return {@code true} in case this {@link Vector4} coordinates is equals to {@code other}'s cordinates,
     *         {@code false} otherwise.
     */
    private boolean isEqualTo(Vector4 other) {
        return other.x == this.x && other.y == this.y && other.z == this.z && other.w == this.w;
    }

    /**
     * @param obj
     *            other object to compare.
     * @return {@code true}, if {@code obj} is {@link Vector4} and it coordinates is equals to current {@link Vector4}
     *         coordinates, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Vector4)) {
            return false;
        }
        return isEqualTo((Vector4) obj);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object clone) {
        this.copyTo((Vector4) clone);
    }

    @Override
    public Object blend(Object p2, Object p3, Vector3 value) {
        return barycentric((Vector4) p2, (Vector4) p3, value);
    }

    @Override
    public Object scale(Object p2, float amount) {
        return lerp((Vector4) p2, amount);
    }

    @Override
    public Object sample(float value) {
        // Single-argument sampling maps to component scaling.
        return scale(value);
    }
}
