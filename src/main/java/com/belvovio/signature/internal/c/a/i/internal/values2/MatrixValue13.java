/*
 * Wraps a Matrix as a GraphicsPath2 value with type code 13, and bases equality and hashing on the
 * wrapped matrix.
 */
package com.belvovio.signature.internal.c.a.i.internal.values2;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GraphicsPath2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public final class MatrixValue13 extends GraphicsPath2 {

    private final Matrix value;

    public MatrixValue13() {
        value = new Matrix();
    }

    /**
     * Keeps the caller's reference, not a copy, so later changes to the matrix show through
     * value(); null is accepted, and it then hashes to 0.
     */
    public MatrixValue13(Matrix value) {
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }

    @Override
    public int typeCode() {
        return 13;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Another wrapper class is never equal, even around the same matrix.
        if (!(obj instanceof MatrixValue13)) {
            return false;
        }

        MatrixValue13 that = (MatrixValue13) obj;
        return TypeUtils.valueEquals(value, that.value);
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
