package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.drawing8.Point2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Defines starting position and length of subpath of PathPointTypes array
 */
public class FirstLengthPair extends EmfPlusData {
    /**
     * Defines starting position of subpath of PathPointTypes array
     */
    private int first;

    public final int getFirst() {
        return first;
    }

    public final void setFirst(int value) {
        first = value;
    }

    /**
     * Defines length of subpath of PathPointTypes array
     */
    private int length;

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }

    protected final boolean equalsFields(FirstLengthPair fillPath) {
        return (first == fillPath.first && length == fillPath.length);
    }

    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }
        // This is an exact runtime type match, so a subclass never equals a base FirstLengthPair.
        if (ObjectUtils.getType(value) != ObjectUtils.getType(this)) {
            return false;
        }
        return this.equalsFields((FirstLengthPair) value);
    }

    @Override
    public int hashCode() {
        return (first * 397) ^ length;
    }

    @Override
    public int sizeInBytes() {
        // The size is 8 bytes: two 4-byte ints.
        return 8;
    }

    /**
     * Returns a string representation of the object
     *
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return StringHelper.format("First: {0}, Length: {1}", new Object[]{first, length});
    }

    /**
     * Gets the range
     *
     * @return The range
     */
    public final Point2 toRange() {
        // The range is handed over as (first, length), not (first, last). For example, first 3
        // with length 4 covers indexes 3 to 6.
        return new Point2(this.getFirst(), this.getLength());
    }
}
