/*
 * Holds a two-dimensional int pattern that can only be set, not read back here, and gives it value
 * equality, a matching hash code and a fixed serialized size.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class IntMatrixData extends AbstractEmfPlusData {
    /**
     * Gets/sets pattern
     */
    private int[][] pattern; // 2-D array

    public final void setPattern(int[][] value) {
        pattern = value;
    }

    protected final boolean equalsFields(IntMatrixData abstractPattern) {
        return DocumentUtils.objectArraysEqual(pattern, abstractPattern.pattern);
    }

    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }
        // Requires the exact same runtime type, so a subclass instance never equals a plain
        // IntMatrixData even when the patterns match.
        if (ObjectUtils.getType(value) != ObjectUtils.getType(this)) {
            return false;
        }
        return this.equalsFields((IntMatrixData) value);
    }

    @Override
    public int hashCode() {
        return pattern != null ? SystemArray.wrap(pattern, 1, true).hashCode() : 0;
    }

    /**
     * Gets the size of this instance in bytes
     *
     * @return Size of this instance in bytes
     */
    @Override
    public int sizeInBytes() {
        // Always 100 bytes (25 four-byte values); the pattern is never inspected, so a null or
        // differently sized pattern still reports 100.
        return 4 * 25;
    }
}
