package com.belvovio.signature.internal.c.a.pd.internal.layout20;

/**
 * Represents a table of contents for offsets.
 */
public class OffsetTable {
    private final int[] offsets;

    /**
     * Initializes a new instance of the {@link OffsetTable} class.
     *
     * @param lastOffset Value of the last offset.
     * @param count      Number of offsets in the table.
     * @param interval   Interval between offsets.
     */
    public OffsetTable(int lastOffset, int count, int interval) {
        // One slot more than count, because slot 0 stays at offset zero.
        this.offsets = new int[count + 1];
        for (int i = 0; i < count; i++) {
            // Slots 1..count are spaced by interval, e.g. count 3 and interval 10 give {0, 10, 20,
            // 30}.
            this.offsets[i + 1] = this.offsets[i] + interval;
        }

        // The final slot is replaced by lastOffset, so the example above becomes {0, 10, 20, 25}.
        this.offsets[this.offsets.length - 1] = lastOffset;
    }

    /**
     * Gets the number of offsets in the table.
     *
     * @return Number of offsets in the table.
     */
    public int getCount() {
        // One more than the constructor's count, since the leading zero is included.
        return this.offsets.length;
    }

    /**
     * Gets offset value at the specified <b>index</b>.
     *
     * @param index Zero based index.
     * @return Offset at the specified index.
     */
    public int getOffset(int index) {
        return this.offsets[index];
    }

    /**
     * Searches all the offsets for an offset with the given value
     * and returns the zero-based index.
     *
     * @param offset Offset.
     * @return Zero-based index of the offset.
     */
    public int findIndex(int offset) {
        // Binary search over ascending offsets. Returns the index of an exact match, or else the
        // greatest index whose offset lies below the value.
        int index;
        int lastIndex = this.offsets.length;
        index = 0;
        int middleIndex;
        while (lastIndex - index > 1) {
            // Addition binds before the shift, so this is (lastIndex + index) / 2.
            middleIndex = lastIndex + index >> 1;
            if (offset == this.offsets[middleIndex]) {
                return middleIndex;
            }

            if (offset < this.offsets[middleIndex]) {
                lastIndex = middleIndex;
            } else {
                index = middleIndex;
            }
        }

        // For {0, 10, 20, 25}, 15 gives 1, values below zero give 0, and values past 25 give 3.
        return index;
    }
}
