/*
 * Stores the six coefficients of a 2x3 matrix, named by row and column, and offers value equality,
 * hashing, a two-row text dump and conversion to the Matrix2 geometry type. The m31 and m32 pair
 * sits in the third row, which toString prints as the last column.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class Matrix2x3 extends Token {
    private float m11;
    private float m12;
    private float m21;
    private float m22;
    private float m31;
    private float m32;

    public final float getM11() {
        return m11;
    }

    public final void setM11(float value) {
        m11 = value;

    }

    public final float getM12() {
        return m12;
    }

    public final void setM12(float value) {
        m12 = value;

    }

    public final float getM21() {
        return m21;
    }

    public final void setM21(float value) {
        m21 = value;

    }

    public final float getM22() {
        return m22;
    }

    public final void setM22(float value) {
        m22 = value;

    }

    public final float getM31() {
        return m31;
    }

    public final void setM31(float value) {
        m31 = value;

    }

    public final float getM32() {
        return m32;
    }

    public final void setM32(float value) {
        m32 = value;

    }

    private boolean equalsFields(Matrix2x3 other) {
        // Floats are compared with SingleUtils.areEqual rather than ==, and all six must match;
        // equals reaches this only after the instance check.
        return SingleUtils.areEqual(m11, other.m11) && SingleUtils.areEqual(m12, other.m12) &&
                SingleUtils.areEqual(m21, other.m21) && SingleUtils.areEqual(m22, other.m22) &&
                SingleUtils.areEqual(m31, other.m31) && SingleUtils.areEqual(m32, other.m32);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // The class is final, so the instance check admits only Matrix2x3 objects.
        return TypeHelper.isInstance(obj, Matrix2x3.class) && equalsFields((Matrix2x3) obj);
    }

    @Override
    public int hashCode() {
        // Mixes the six hash codes in field order, multiplying by 397 before each XOR, so swapping
        // two coefficients usually changes the result.
        return
                (((((((((SingleUtils.getHashCode(m11) * 397) ^
                        SingleUtils.getHashCode(m12)) * 397) ^
                        SingleUtils.getHashCode(m21)) * 397) ^
                        SingleUtils.getHashCode(m22)) * 397) ^
                        SingleUtils.getHashCode(m31)) * 397) ^
                        SingleUtils.getHashCode(m32);
    }

    @Override
    public String toString() {
        // Placeholders 0 to 5 map to m11, m12, m21, m22, m31, m32, so the rows read [m11, m12,
        // m31] and [m21, m22, m32], each starting on a new CRLF line.
        return StringHelper.format(StringHelper.join(new String[]
                        {
                                "\r\n[{0}, {1}, {4}]",
                                "\r\n[{2}, {3}, {5}]"

                        }),
                m11,
                m12,
                m21,
                m22,
                m31,
                m32
        );
    }


    @Override
    public int sizeInBytes() {
        // Six floats of 4 bytes each give 24.
        return 24;
    }

    /**
     * Converts to the Matrix2 structure.
     *
     * @return the matrix structure.
     */
    public final Matrix2 toStruct() {
        // Arguments keep field order, so the Matrix2 constructor receives m31 and m32 last.
        return new Matrix2(m11, m12, m21, m22, m31, m32);
    }
}
