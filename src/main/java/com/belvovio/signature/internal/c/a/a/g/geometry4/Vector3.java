package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.vendor.platform.shared.system.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.platform.shared.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.vendor.platform.shared.system.rasterization.InterpolationMath;
import com.belvovio.signature.internal.rasterization.Interpolator;

/**
 * Float 3-vector that is also an Interpolator: blend, scale(Object, float) and sample forward to
 * barycentric, lerp and scale(float).
 */
@Metadata
public class Vector3 extends TypedBase implements Interpolator, Cloneable {


    /**
     * Square root of lengthSquared, e.g. (3,4,0) gives 25 and then 5; compare lengthSquared values
     * when only ordering matters.
     */
    public final float length() {
        return (float) MathHelper.sqrt(lengthSquared());
    }

    public final float lengthSquared() {
        return x * x + y * y + z * z;
    }

    /**
     * Index 0, 1 and 2 select x, y and z; any other index throws ArgumentOutOfRangeException2.
     */
    public final float getComponent(int component) {
        switch (component) {
            case 0:
                return x;
            case 1:
                return y;
            case 2:
                return z;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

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
     * Initializes a new instance of the {@link Vector3} structure.
     */
    public Vector3() {
    }

    /**
     * Initializes a new instance of the {@link Vector3} structure from the specified components.
     *
     * @param x     The X component of the vector.
     * @param y     The Y component of the vector.
     * @param z     The Z component of the vector.
     */
    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Initializes a new instance of the {@link Vector3} structure from a single float.
     * @param value The Value to replicate to all components.
     */
    public Vector3(float value) {
        this(value, value, value);
    }

    /**
     * For a zero-length vector, 1/0 is Infinity and each 0*Infinity component becomes NaN;
     * normalizedSafe covers that case.
     */
    public final Vector3 normalized() {
        return multiply(this, 1 / length());
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, so only a zero or NaN length skips scaling;
     * that branch returns this same instance, not a copy.
     */
    public final Vector3 normalizedSafe() {
        float len = length();
        if (len > Float.MIN_VALUE)
            return multiply(this, 1 / len);
        else
            return this;
    }

    /**
     * Returns Vector4 with the W component set to {@code inW} value
     */
    public final Vector4 toVector4(float inW) {
        return new Vector4(x, y, z, inW);
    }

    public final Vector3 scale(float s) {
        return new Vector3(InterpolationMath.multiply(x, s), InterpolationMath.multiply(y, s), InterpolationMath.multiply(z, s));
    }

    /**
     * Performs a linear interpolation between two vectors based on the given weighting.
     *
     * @param end
     *            The target vector.
     * @param amount
     *            Interpolation value between 0.0 and 1.0.
     * @return The interpolated Vector.
     */
    public final Vector3 lerp(Vector3 end, float amount) {
        return new Vector3(
                InterpolationMath.lerp(x, end.x, amount),
                InterpolationMath.lerp(y, end.y, amount),
                InterpolationMath.lerp(z, end.z, amount));
    }

    /**
     * value holds the three weights; each component gets its own copy, so nothing weightedSum does
     * to it reaches the caller's vector.
     */
    public final Vector3 barycentric(Vector3 p2, Vector3 p3, Vector3 value) {
        return new Vector3(
                InterpolationMath.weightedSum(x, p2.x, p3.x, value.copy()),
                InterpolationMath.weightedSum(y, p2.y, p3.y, value.copy()),
                InterpolationMath.weightedSum(z, p2.z, p3.z, value.copy()));
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return A hash code for this instance, suitable for use in hashing algorithms and data
     *         structures like a hash table.
     */
    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * 23 + FloatHelper.hash(x);
        hash = hash * 23 + FloatHelper.hash(y);
        hash = hash * 23 + FloatHelper.hash(z);
        return hash;
    }

    /**
     * Returns new vector at (0, 0, 0)
     */
    public static Vector3 zero() {
        return new Vector3(0, 0, 0);
    }

    /**
     * Inverses the direction of a given vector.
     *
     * @param value The vector to negate.
     * @return A Vector pointing in the opposite direction.
     */
    public static Vector3 negate(Vector3 value) {
        return new Vector3(-value.x, -value.y, -value.z);
    }

    /**
     * Computes the result of subtraction (left - right).
     *
     * @param left
     *            The left {@link Vector3}.
     * @param right
     *            The right {@link Vector3}.
     * @return Result of the subtraction.
     */
    public static Vector3 subtract(Vector3 left, Vector3 right) {
        return new Vector3(left.x - right.x, left.y - right.y, left.z - right.z);
    }

    /**
     * Computes the result of addition (left + right).
     *
     * @param left
     *            The left {@link Vector3}.
     * @param right
     *            The right {@link Vector3}.
     */
    public static Vector3 add(Vector3 left, Vector3 right) {
        return new Vector3(left.x + right.x, left.y + right.y, left.z + right.z);
    }

    /**
     * Modulates a vector by a scalar.
     *
     * @param scale
     *            A scale
     * @param source
     *            The vector to modulate.
     * @return The modulated vector.
     */
    public static Vector3 multiply(float scale, Vector3 source) {
        return multiply(source, scale);
    }

    /**
     * Modulates a vector by a scalar.
     *
     * @param source The vector to modulate.
     * @param scale A scale
     * @return The modulated vector.
     */
    public static Vector3 multiply(Vector3 source, float scale) {
        return new Vector3(source.x * scale, source.y * scale, source.z * scale);
    }

    /**
     * Multiplies a vector source by vector scale.
     *
     * @param source The source vector.
     * @param scale vector scale.
     * @return A new vector resulting from the multiplication.
     */
    public static Vector3 multiplyComponents(Vector3 source, Vector3 scale) {
        return new Vector3(source.x * scale.x, source.y * scale.y, source.z * scale.z);
    }

    /**
     * Calculates the dot product of two Vector3 vectors.
     * @param left
     *            first vector.
     * @param right
     *            second vector.
     * @return Result of the dot product.
     */
    public static float dot(Vector3 left, Vector3 right){
        return (float)(left.x * right.x + left.y * right.y + left.z * right.z);
    }

    /**
     * Calculates a cross product between two Vector3 vectors.
     *
     * @param left The first vector.
     * @param right The second vector.
     * @return The cross product of the given vectors.
     */
    public static Vector3 cross(Vector3 left, Vector3 right) {
        // Right-handed: cross((1,0,0), (0,1,0)) is (0,0,1), and swapping the arguments negates the
        // result.
        return new Vector3(
                left.y * right.z - left.z * right.y,
                left.z * right.x - left.x * right.z,
                left.x * right.y - left.y * right.x
        );
    }

    /**
     * Transforms a 3D point by a 4x4 matrix, dividing by the resulting homogeneous W component.
     *
     * @param mat A 4x4 Transform Matrix
     * @param vec The 3D Vector to be transformed
     * @return A new Vector3 holding the transformed point
     */
    public static Vector3 transform(Matrix4x4 mat, Vector3 vec)
    {

        // Rows 0 to 2 give x, y and z with an implied w of 1, so m03, m13 and m23 act as
        // translation; row 3 gives the homogeneous w.
        float m41 = mat.m00 * vec.x + mat.m01 * vec.y + mat.m02 * vec.z + mat.m03;
        float m42 = mat.m10 * vec.x + mat.m11 * vec.y + mat.m12 * vec.z + mat.m13;
        float m43 = mat.m20 * vec.x + mat.m21 * vec.y + mat.m22 * vec.z + mat.m23;
        // One reciprocal is taken and then multiplied three times; with the identity matrix it is
        // 1 and the point comes back unchanged, and when the row-3 sum is 0 the results become
        // Infinity or NaN.
        float m44 = 1.0f / (mat.m30 * vec.x + mat.m31 * vec.y + mat.m32 * vec.z + mat.m33);

        return new Vector3(m41 * m44, m42 * m44, m43 * m44);
    }


    /**
     * Computes the normal of the polygon whose vertices are given by indices into the vertex buffer.
     *
     * @param vertexBuffer Vertex buffer. Contains array of vertices.
     * @param indexBuffer Indices of the polygon's vertices in the vertex buffer.
     * @return Returns vertex normal.
     */
    public static Vector3 polygonNormal(ItemList2<Vector3> vertexBuffer, ItemList2<Integer> indexBuffer)
    {
        Vector3 sum = zero().copy();
        // Each edge from current to next adds its term, and the modulo makes the last vertex pair
        // with the first so the polygon closes. Example: (0,0,0), (1,0,0), (0,1,0) sums to
        // (0,0,1), which points toward +z for counter-clockwise order in the xy plane.
        for (int i = 0; i < indexBuffer.size(); i++) {
            Vector3 current = vertexBuffer.get_Item(indexBuffer.get_Item(i)).copy();
            Vector3 next = vertexBuffer.get_Item(indexBuffer.get_Item((i + 1) % indexBuffer.size())).copy();
            sum.x += (current.y - next.y) * (current.z + next.z);
            sum.y += (current.z - next.z) * (current.x + next.x);
            sum.z += (current.x - next.x) * (current.y + next.y);
        }
        // An empty index list or a degenerate polygon leaves sum at zero, and normalized then
        // gives NaN components.
        return sum.normalized();
    }

    /**
     * Reflect a Vector3
     * @param vector The vector to reflect
     * @param normal The normal used for reflection
     * @return A new reflected vector
     */
    public static Vector3 reflect(Vector3 vector, Vector3 normal){
        Vector3 vectorCopy = vector.copy();
        Vector3 normalCopy = normal.copy();

        // Returns 2(n·v)n - v, which mirrors v about the normal's axis only when normal has unit
        // length. Example: v=(1,1,0), n=(0,1,0) gives (-1,1,0).
        float dot = 2 * dot(normalCopy, vectorCopy);
        Vector3 scaled = multiply(dot, normal);
        return subtract(scaled, vector);
    }


    /**
     * Overwrites all three fields of clone, which must be non-null.
     */
    public void copyTo(Vector3 clone) {
        clone.x = this.x;
        clone.y = this.y;
        clone.z = this.z;
    }

    public Vector3 copy() {
        Vector3 clone = new Vector3();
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
     * @return {@code true} in case this {@link Vector3} coordinates is equals to {@code other}'s cordinates,
     *         {@code false} otherwise.
     */
    private boolean isEqualTo(Vector3 other) {
        return other.x == this.x && other.y == this.y && other.z == this.z;
    }

    /**
     * @param obj
     *            other object to compare.
     * @return {@code true}, if {@code obj} is {@link Vector3} and it coordinates is equals to current {@link Vector3}
     *         coordinates, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Vector3)) {
            return false;
        }
        return isEqualTo((Vector3) obj);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object clone) {
        this.copyTo((Vector3) clone);
    }

    @Override
    public Object blend(Object p2, Object p3, Vector3 value) {
        // p2 and p3 must be Vector3 or a ClassCastException is thrown.
        return barycentric((Vector3) p2, (Vector3) p3, value);
    }

    @Override
    public Object scale(Object p2, float amount) {
        // The interface's two-argument scale means interpolation here, so it maps to lerp and not
        // to component scaling.
        return lerp((Vector3) p2, amount);
    }

    @Override
    public Object sample(float amount) {
        return scale(amount);
    }

}
