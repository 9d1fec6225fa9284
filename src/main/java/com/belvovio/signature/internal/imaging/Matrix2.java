/*
 * Stores a 2D affine matrix of six floats and, when built from explicit values, classifies it into
 * a type code. The six-argument constructor assigns the fields and then calls updateType. The
 * no-argument constructor sets only the diagonal to 1 and leaves the type fields at zero, which is
 * what updateType would give an identity. Equality compares the six floats directly, and hashing
 * folds them into one long.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

@Serializable2
public class Matrix2 {
    private float m11;

    private float m21;

    private float offsetX;

    private float m12;

    private float m22;

    private float offsetY;

    /**
     * Bits as set by updateType: 1 for a non-zero offset, 4 when m12 or m21 is non-zero, and 2
     * when the diagonal scales, that is, it is not both 1 without m12 and m21, or not both 0 with
     * them.
     */
    private int matrixType;

    /**
     * 0 for identity, 1 for a pure translation, -1 for every other case.
     */
    private int typeSign;

    private static final int[] typeTable = new int[] { 4, 5, 4, 5, 2, 3, 6, 7 };

    public Matrix2() {
        this.m22 = 1f;
        this.m11 = 1f;
    }

    public Matrix2(float m11, float m12, float m21, float m22, float offsetX, float offsetY) {
        this.m11 = m11;
        this.m12 = m12;
        this.m21 = m21;
        this.m22 = m22;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.updateType();
    }

    @Override
    public int hashCode() {
        // Each float hash is added into a long that is multiplied by 31 before each step, in field
        // order; the two 32-bit halves are XORed at the end.
        long hash = SingleUtils.getHashCode(this.m11);
        hash *= 31;
        hash += SingleUtils.getHashCode(this.m21);
        hash *= 31;
        hash += SingleUtils.getHashCode(this.offsetX);
        hash *= 31;
        hash += SingleUtils.getHashCode(this.m12);
        hash *= 31;
        hash += SingleUtils.getHashCode(this.m22);
        hash *= 31;
        hash += SingleUtils.getHashCode(this.offsetY);
        return ((int) hash) ^ ((int) (hash >> 32));
    }

    @Override
    public boolean equals(Object obj) {
        return ((TypeHelper.isInstance(obj, Matrix2.class)) && valuesEqual(this, ((Matrix2) (obj))));
    }

    public static boolean valuesEqual(Matrix2 left, Matrix2 right) {
        // The same reference, including two nulls, counts as equal; a null left with a non-null
        // right does not.
        if (ObjectUtils.referenceEquals(left, right)) {
            return true;
        }

        if (ObjectUtils.referenceEquals(null, left)) {
            return false;
        }

        // Compares with float ==, so 0f and -0f entries match.
        return (((((left.m11 == right.m11) && (left.m12 == right.m12)) && (left.m21 == right.m21)) && (left.m22 == right.m22)) && (left.offsetX == right.offsetX)) && (left.offsetY == right.offsetY);
    }

    public float getM11() {
        return m11;
    }

    public float getM12() {
        return m12;
    }

    public float getM21() {
        return m21;
    }

    public float getM22() {
        return m22;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, {1}, {2}, {3}, {4}, {5}", new Object[]{(TypeHelper.box(this.m11)), (TypeHelper.box(this.m12)), (TypeHelper.box(this.m21)), (TypeHelper.box(this.m22)), (TypeHelper.box(this.offsetX)), (TypeHelper.box(this.offsetY))});
    }

    // Classifies the matrix by whether it rotates/shears, scales and translates.
    private void updateType() {
        // Example: scale 2 with offset (5, 0) has zero off-diagonal terms, a non-identity diagonal
        // and an offset, so it lands on type 3.
        if ((this.m21 == 0f) && (this.m12 == 0f)) {
            if ((this.m11 == 1f) && (this.m22 == 1f)) {
                if ((this.offsetX == 0f) && (this.offsetY == 0f)) {
                    this.matrixType = 0;
                    this.typeSign = 0;
                } else {
                    this.matrixType = 1;
                    this.typeSign = 1;
                }
            } else if ((this.offsetX == 0f) && (this.offsetY == 0f)) {
                this.matrixType = 2;
                this.typeSign = -1;
            } else {
                this.matrixType = 3;
                this.typeSign = -1;
            }
        } else if ((this.m11 == 0f) && (this.m22 == 0f)) {
            if ((this.offsetX == 0f) && (this.offsetY == 0f)) {
                this.matrixType = 4;
                this.typeSign = -1;
            } else {
                this.matrixType = 5;
                this.typeSign = -1;
            }
        } else if ((this.offsetX == 0f) && (this.offsetY == 0f)) {
            this.matrixType = 6;
            this.typeSign = -1;
        } else {
            this.matrixType = 7;
            this.typeSign = -1;
        }
    }
}
