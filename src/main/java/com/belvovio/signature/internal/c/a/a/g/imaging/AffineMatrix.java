/*
 * Holds a 2D affine transform as six floats, two scale, two shear and two translation terms, set
 * once through a constructor and read back through getters. The six-argument constructor also
 * sorts the matrix into one of eight kinds through computeType. Equality compares all six terms
 * exactly with float ==. The hash folds the same six terms, taken as bit patterns, into an int.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

@Metadata
public class AffineMatrix {
    private float scaleX;
    private float shearY;
    private float shearX;
    private float scaleY;
    private float translateX;
    private float translateY;


    /**
     * Kind code from computeType, 0 to 7: 0 is identity, odd codes carry a translation, 2 and 3
     * carry scale only, 4 and 5 carry shear with both scales zero, and 6 and 7 are general.
     */
    private int type;
    private int sign;
    private static final int[] TYPE_CODES = {4, 5, 4, 5, 2, 3, 6, 7};

    /**
     * Builds the identity. computeType is not called, so type stays 0, which is already the
     * identity code.
     */
    public AffineMatrix() {
        scaleX = 1.0f;
        scaleY = 1.0f;
    }

    /**
     * Arguments come in m_00, m_10, m_01, m_11, m_02, m_12 order, so the second argument is shearY
     * and the third is shearX.
     */
    public AffineMatrix(float m_00, float m_10, float m_01, float m_11,
                        float m_02, float m_12) {
        scaleX = m_00;
        shearY = m_10;
        shearX = m_01;
        scaleY = m_11;
        translateX = m_02;
        translateY = m_12;
        computeType();
    }

    @Override
    public int hashCode() {
        // Chains the six bit patterns with the usual 31 multiplier in a 64-bit long, then folds
        // the high half into the low half.
        long bits = FloatHelper.floatToBits(scaleX);
        bits = 31L * bits + FloatHelper.floatToBits(shearX);
        bits = 31L * bits + FloatHelper.floatToBits(translateX);
        bits = 31L * bits + FloatHelper.floatToBits(shearY);
        bits = 31L * bits + FloatHelper.floatToBits(scaleY);
        bits = 31L * bits + FloatHelper.floatToBits(translateY);

        return (int) (bits ^ (bits >> 32));
    }

    @Override
    public boolean equals(Object obj) {
        return TypeUtils.isInstanceOf(obj, AffineMatrix.class) && equalsFields(this, (AffineMatrix) obj);
    }

    /**
     * Returns true when both references are the same object, which includes both being null. A
     * null left with a non-null right returns false.
     */
    public static boolean equalsFields(AffineMatrix left, AffineMatrix right) {
        if (ObjectUtil.referenceEquals(left, right))
            return true;

        if (ObjectUtil.referenceEquals(null, left))
            return false;

        return (left.scaleX == right.scaleX) && (left.shearY == right.shearY) &&
            (left.shearX == right.shearX) && (left.scaleY == right.scaleY) &&
            (left.translateX == right.translateX) && (left.translateY == right.translateY);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getShearY() {
        return shearY;
    }

    public float getShearX() {
        return shearX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    @Override
    public String toString() {
        return StringUtils.format("{0}, {1}, {2}, {3}, {4}, {5}",
            new Object[]{scaleX, shearY, shearX, scaleY, translateX, translateY});
    }


    /**
     * Tests the shear terms first, then whether the scales are 1 or 0, then the translation. For
     * example, (2, 0, 0, 3, 5, 0) has no shear and scale other than 1 and a nonzero translateX, so
     * it gets type 3. sign is 0 for identity, 1 for pure translation and -1 otherwise.
     */
    private void computeType() {
        if ((shearX == 0.0f) && (shearY == 0.0f)) {
            if ((scaleX == 1.0f) && (scaleY == 1.0f)) {
                if ((translateX == 0.0f) && (translateY == 0.0f)) {
                    type = 0;
                    sign = 0;
                } else {
                    type = 1;
                    sign = 1;
                }
            } else if ((translateX == 0.0f) && (translateY == 0.0f)) {
                type = 2;
                sign = -1;
            } else {
                type = 3;
                sign = -1;
            }
        } else if ((scaleX == 0.0f) && (scaleY == 0.0f)) {
            if ((translateX == 0.0f) && (translateY == 0.0f)) {
                type = 4;
                sign = -1;
            } else {
                type = 5;
                sign = -1;
            }
        } else if ((translateX == 0.0f) && (translateY == 0.0f)) {
            type = 6;
            sign = -1;
        } else {
            type = 7;
            sign = -1;
        }
    }
}
