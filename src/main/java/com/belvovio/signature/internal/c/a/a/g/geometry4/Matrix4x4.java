/*
 * Single-precision 4x4 matrix stored as sixteen public fields, where mRC holds row R and column C,
 * and the sixteen-argument constructor takes them row by row. It supplies the determinant, an
 * inverse built from cofactors, in-place and copying transposes, a view matrix built from three
 * vectors, and the row-by-column product. Copies go through copyTo, which copy, clone, Clone and
 * CloneTo all use. Equality compares the sixteen values exactly.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.e.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

@Metadata
public class Matrix4x4 extends TypedBase implements Cloneable {
    public float m00;
    public float m01;
    public float m02;
    public float m03;
    public float m10;
    public float m11;
    public float m12;
    public float m13;
    public float m20;
    public float m21;
    public float m22;
    public float m23;
    public float m30;
    public float m31;
    public float m32;
    public float m33;

    /**
     * Leaves every field at Java's default 0, giving the zero matrix rather than the identity;
     * inverse and copy then fill every entry.
     */
    public Matrix4x4() {
    }

    public Matrix4x4(float m00, float m01, float m02, float m03,
                     float m10, float m11, float m12, float m13,
                     float m20, float m21, float m22, float m23,
                     float m30, float m31, float m32, float m33) {
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m03 = m03;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
        this.m13 = m13;
        this.m20 = m20;
        this.m21 = m21;
        this.m22 = m22;
        this.m23 = m23;
        this.m30 = m30;
        this.m31 = m31;
        this.m32 = m32;
        this.m33 = m33;
    }

    /**
     * Leibniz expansion: 24 signed products, each taking one entry from every row and every
     * column. For the identity only m00*m11*m22*m33 is nonzero, giving 1. The sum is evaluated in
     * float, so entries of very different magnitudes lose precision.
     */
    public final float determinant() {
        return m00 * m11 * m22 * m33 - m00 * m11 * m23 * m32 + m00 * m12 * m23 * m31 - m00 * m12 * m21 * m33 +
                m00 * m13 * m21 * m32 - m00 * m13 * m22 * m31 - m01 * m12 * m23 * m30 + m01 * m12 * m20 * m33 -
                m01 * m13 * m20 * m32 + m01 * m13 * m22 * m30 - m01 * m10 * m22 * m33 + m01 * m10 * m23 * m32 +
                m02 * m13 * m20 * m31 - m02 * m13 * m21 * m30 + m02 * m10 * m21 * m33 - m02 * m10 * m23 * m31 +
                m02 * m11 * m23 * m30 - m02 * m11 * m20 * m33 - m03 * m10 * m21 * m32 + m03 * m10 * m22 * m31 -
                m03 * m11 * m22 * m30 + m03 * m11 * m20 * m32 - m03 * m12 * m20 * m31 + m03 * m12 * m21 * m30;
    }

    public final Matrix4x4 inverse() {
        float det = determinant();
        // No nonzero float has a magnitude below Float.MIN_VALUE, so only a determinant of exactly
        // 0 or -0 throws. A tiny nonzero determinant passes and yields very large entries, and a
        // NaN determinant passes as well.
        if (MathHelper.abs(det) < Float.MIN_VALUE) {
            throw new InvalidOperationException2("Determinant equal to zero!");
        }

        // The reciprocal is taken once, so each of the sixteen entries is a multiplication.
        float idet = 1.0F / det;
        Matrix4x4 result = new Matrix4x4();

        // Each result.mij is the cofactor of mji divided by det: the 3x3 minor left after removing
        // row j and column i, expanded along its first row. Signs follow (-1)^(i+j), hence -idet
        // on m01, m03, m10, m12, m21, m23, m30 and m32. Every entry reads only this matrix, which
        // is left unchanged.
        result.m00 = idet *
                (m11 * (m22 * m33 - m23 * m32) +
                        m12 * (m23 * m31 - m21 * m33) +
                        m13 * (m21 * m32 - m22 * m31));
        result.m01 = -idet *
                (m01 * (m22 * m33 - m23 * m32) +
                        m02 * (m23 * m31 - m21 * m33) +
                        m03 * (m21 * m32 - m22 * m31));
        result.m02 = idet *
                (m01 * (m12 * m33 - m13 * m32) +
                        m02 * (m13 * m31 - m11 * m33) +
                        m03 * (m11 * m32 - m12 * m31));
        result.m03 = -idet *
                (m01 * (m12 * m23 - m13 * m22) +
                        m02 * (m13 * m21 - m11 * m23) +
                        m03 * (m11 * m22 - m12 * m21));

        result.m10 = -idet *
                (m10 * (m22 * m33 - m23 * m32) +
                        m12 * (m23 * m30 - m20 * m33) +
                        m13 * (m20 * m32 - m22 * m30));
        result.m11 = idet *
                (m00 * (m22 * m33 - m23 * m32) +
                        m02 * (m23 * m30 - m20 * m33) +
                        m03 * (m20 * m32 - m22 * m30));
        result.m12 = -idet *
                (m00 * (m12 * m33 - m13 * m32) +
                        m02 * (m13 * m30 - m10 * m33) +
                        m03 * (m10 * m32 - m12 * m30));
        result.m13 = idet *
                (m00 * (m12 * m23 - m13 * m22) +
                        m02 * (m13 * m20 - m10 * m23) +
                        m03 * (m10 * m22 - m12 * m20));

        result.m20 = idet *
                (m10 * (m21 * m33 - m23 * m31) +
                        m11 * (m23 * m30 - m20 * m33) +
                        m13 * (m20 * m31 - m21 * m30));
        result.m21 = -idet *
                (m00 * (m21 * m33 - m23 * m31) +
                        m01 * (m23 * m30 - m20 * m33) +
                        m03 * (m20 * m31 - m21 * m30));
        result.m22 = idet *
                (m00 * (m11 * m33 - m13 * m31) +
                        m01 * (m13 * m30 - m10 * m33) +
                        m03 * (m10 * m31 - m11 * m30));
        result.m23 = -idet *
                (m00 * (m11 * m23 - m13 * m21) +
                        m01 * (m13 * m20 - m10 * m23) +
                        m03 * (m10 * m21 - m11 * m20));

        result.m30 = -idet *
                (m10 * (m21 * m32 - m22 * m31) +
                        m11 * (m22 * m30 - m20 * m32) +
                        m12 * (m20 * m31 - m21 * m30));
        result.m31 = idet *
                (m00 * (m21 * m32 - m22 * m31) +
                        m01 * (m22 * m30 - m20 * m32) +
                        m02 * (m20 * m31 - m21 * m30));
        result.m32 = -idet *
                (m00 * (m11 * m32 - m12 * m31) +
                        m01 * (m12 * m30 - m10 * m32) +
                        m02 * (m10 * m31 - m11 * m30));
        result.m33 = idet *
                (m00 * (m11 * m22 - m12 * m21) +
                        m01 * (m12 * m20 - m10 * m22) +
                        m02 * (m10 * m21 - m11 * m20));

        return result;
    }

    /**
     * Exchanges slot 0 of two one-element arrays. Java passes floats by value, so transpose boxes
     * each pair this way and must write both slots back.
     */
    private static void swap(float[] a, final float[] b) {
        float t = b[0];
        b[0] = a[0];
        a[0] = t;
    }

    /**
     * Transposes a copy and leaves this matrix untouched; transpose below changes the matrix in
     * place.
     */
    public final Matrix4x4 transposed() {
        Matrix4x4 result = copy();
        result.transpose();
        return result;
    }

    public final void transpose() {
        // Swaps the six pairs mij and mji with i != j, and the diagonal stays. Example: m10 = 5
        // and m01 = 2 become m10 = 2 and m01 = 5.
        float[] m10Ref = {m10};
        float[] m01Ref = {m01};
        swap(m10Ref, m01Ref);
        m10 = m10Ref[0];
        m01 = m01Ref[0];
        float[] m20Ref = {m20};
        float[] m02Ref = {m02};
        swap(m20Ref, m02Ref);
        m20 = m20Ref[0];
        m02 = m02Ref[0];
        float[] m21Ref = {m21};
        float[] m12Ref = {m12};
        swap(m21Ref, m12Ref);
        m21 = m21Ref[0];
        m12 = m12Ref[0];
        float[] m30Ref = {m30};
        float[] m03Ref = {m03};
        swap(m30Ref, m03Ref);
        m30 = m30Ref[0];
        m03 = m03Ref[0];
        float[] m31Ref = {m31};
        float[] m13Ref = {m13};
        swap(m31Ref, m13Ref);
        m31 = m31Ref[0];
        m13 = m13Ref[0];
        float[] m32Ref = {m32};
        float[] m23Ref = {m23};
        swap(m32Ref, m23Ref);
        m32 = m32Ref[0];
        m23 = m23Ref[0];
    }

    /**
     * @return A new identity matrix.
     */
    public static Matrix4x4 identity() {
        return new Matrix4x4(1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1);
    }

    /**
     * The rows are the right, up and forward axes. Forward is u - v normalized, right comes from
     * Vector3.cross of w and forward, and up from Vector3.cross of forward and right. Each
     * fourth-column entry is minus that axis dotted with u, so row k applied to (u, 1) gives
     * axis·u - axis·u = 0 and u lands at the origin. u must differ from v, and w must not lie
     * along u - v, or a zero vector gets normalized.
     */
    public static Matrix4x4 fromBasis(Vector3 u, Vector3 v, Vector3 w) {
        Vector3 forward = Vector3.subtract(u, v).normalized().copy();
        Vector3 right = Vector3.cross(w.copy(), forward.copy()).normalized().copy();
        Vector3 up = Vector3.cross(forward.copy(), right.copy()).normalized().copy();
        return new Matrix4x4(
                right.x, right.y, right.z, -Vector3.dot(right.copy(), u.copy()),
                up.x, up.y, up.z, -Vector3.dot(up.copy(), u.copy()),
                forward.x, forward.y, forward.z, -Vector3.dot(forward.copy(), u.copy()),
                0, 0, 0, 1
        );
    }

    /**
     * Entry (i,j) is row i of a dotted with column j of b, so on a column vector the product
     * applies b first. Example: a has m00 = 1 and m03 = 3 (shift x by 3), b has m00 = 2 (scale x
     * by 2), other diagonals 1. The result has m00 = 2 and m03 = a.m00·b.m03 + a.m03·b.m33 = 3, so
     * x becomes 2x + 3.
     */
    public static Matrix4x4 multiply(Matrix4x4 a, Matrix4x4 b) {
        return new Matrix4x4(
                a.m00 * b.m00 + a.m01 * b.m10 + a.m02 * b.m20 + a.m03 * b.m30,
                a.m00 * b.m01 + a.m01 * b.m11 + a.m02 * b.m21 + a.m03 * b.m31,
                a.m00 * b.m02 + a.m01 * b.m12 + a.m02 * b.m22 + a.m03 * b.m32,
                a.m00 * b.m03 + a.m01 * b.m13 + a.m02 * b.m23 + a.m03 * b.m33,
                a.m10 * b.m00 + a.m11 * b.m10 + a.m12 * b.m20 + a.m13 * b.m30,
                a.m10 * b.m01 + a.m11 * b.m11 + a.m12 * b.m21 + a.m13 * b.m31,
                a.m10 * b.m02 + a.m11 * b.m12 + a.m12 * b.m22 + a.m13 * b.m32,
                a.m10 * b.m03 + a.m11 * b.m13 + a.m12 * b.m23 + a.m13 * b.m33,
                a.m20 * b.m00 + a.m21 * b.m10 + a.m22 * b.m20 + a.m23 * b.m30,
                a.m20 * b.m01 + a.m21 * b.m11 + a.m22 * b.m21 + a.m23 * b.m31,
                a.m20 * b.m02 + a.m21 * b.m12 + a.m22 * b.m22 + a.m23 * b.m32,
                a.m20 * b.m03 + a.m21 * b.m13 + a.m22 * b.m23 + a.m23 * b.m33,
                a.m30 * b.m00 + a.m31 * b.m10 + a.m32 * b.m20 + a.m33 * b.m30,
                a.m30 * b.m01 + a.m31 * b.m11 + a.m32 * b.m21 + a.m33 * b.m31,
                a.m30 * b.m02 + a.m31 * b.m12 + a.m32 * b.m22 + a.m33 * b.m32,
                a.m30 * b.m03 + a.m31 * b.m13 + a.m32 * b.m23 + a.m33 * b.m33
        );
    }

    /**
     * Overwrites all sixteen fields of target, which must not be null; passing this matrix itself
     * changes nothing.
     */
    public void copyTo(Matrix4x4 target) {
        target.m00 = m00;
        target.m01 = m01;
        target.m02 = m02;
        target.m03 = m03;
        target.m10 = m10;
        target.m11 = m11;
        target.m12 = m12;
        target.m13 = m13;
        target.m20 = m20;
        target.m21 = m21;
        target.m22 = m22;
        target.m23 = m23;
        target.m30 = m30;
        target.m31 = m31;
        target.m32 = m32;
        target.m33 = m33;
    }

    public Matrix4x4 copy() {
        Matrix4x4 result = new Matrix4x4();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameValues(Matrix4x4 other) {
        return other.m00 == m00 &&
                other.m01 == m01 &&
                other.m02 == m02 &&
                other.m03 == m03 &&
                other.m10 == m10 &&
                other.m11 == m11 &&
                other.m12 == m12 &&
                other.m13 == m13 &&
                other.m20 == m20 &&
                other.m21 == m21 &&
                other.m22 == m22 &&
                other.m23 == m23 &&
                other.m30 == m30 &&
                other.m31 == m31 &&
                other.m32 == m32 &&
                other.m33 == m33;
    }

    /**
     * Compares the sixteen fields with ==, so 0.0 and -0.0 match. A NaN entry makes a matrix
     * unequal to every other instance, even its own copy, though the identity check still makes it
     * equal to itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Matrix4x4)) {
            return false;
        }

        return sameValues((Matrix4x4) obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * target must be a Matrix4x4: any other type throws ClassCastException, and null throws
     * NullPointerException from copyTo.
     */
    @Override
    public void CloneTo(Object target) {
        copyTo((Matrix4x4) target);
    }
}
