/*
 * Keeps two float arrays, factors and positions, that together describe a multicolor gradient.
 * Instances compare and hash by array contents, not by identity. The getters hand back the stored
 * arrays themselves, so a caller's edits change this object. Each setter replaces its array on its
 * own, so the two lengths can differ.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute;

import java.util.Arrays;

/**
 Represents arrays of factors and positions used for specifying a multicolor gradient.
 */
@Attribute
public final class ColorBlend2 {
    private float[] factors;
    private float[] positions;

    /**
     * Starts with one-element arrays, each holding 0.
     */
    public ColorBlend2() {
        factors = new float[1];
        positions = new float[1];
    }

    /**
     * A negative length throws ArgumentOutOfRangeException naming "count"; zero gives two empty
     * arrays.
     */
    public ColorBlend2(int length) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException("count");
        }
        factors = new float[length];
        positions = new float[length];
    }

    public float[] getFactors() {
        return factors;
    }

    /**
     * Stores the reference as given and rejects only null; the length is not checked against
     * positions.
     */
    public void setFactors(float[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        factors = value;
    }

    public float[] getPositions() {
        return positions;
    }

    public void setPositions(float[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        positions = value;
    }

    @Override
    public boolean equals(Object value) {
        if (value == this) {
            return true;
        }
        if (!(value instanceof ColorBlend2)) {
            return false;
        }
        // The conditional always takes its first branch, because the instanceof test above has
        // already passed.
        ColorBlend2 colorBlend = (ColorBlend2) ((value instanceof ColorBlend2) ? value : null);
        return Arrays.equals(colorBlend.factors, factors) && Arrays.equals(colorBlend.positions, positions);
    }

    @Override
    public int hashCode() {
        // XOR of the two content hashes keeps hashCode consistent with the content-based equals.
        return Arrays.hashCode(factors) ^ Arrays.hashCode(positions);
    }
}
