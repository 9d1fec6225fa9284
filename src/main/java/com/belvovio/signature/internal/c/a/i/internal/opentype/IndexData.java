package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * INDEX data.
 */
class IndexData {

    /**
     * A container for the index data.
     * The data is stored as byte array holding all the elements one after
     * another. The offsets point into the given array. Each element is
     * represented as start index and element length and is extractable using
     * {@link #getRange(int,  int[], int[])} method.
     */
    private int count;
    /**
     * Size in bytes of each stored offset, handled as an unsigned value.
     */
    private byte kind;
    /**
     * Holds count + 1 entries. As read from a stream they are one-based into data, and the last
     * one minus one is the data length.
     */
    private int[] offsets;
    private byte[] data;
    private long start;
    /**
     * Position of the last byte of the index, inclusive.
     */
    private long end;
    private FontContext source;

    /**
     * Initializes a new instance of the IndexData class.
     */
    public IndexData() {
    }

    /**
     * Initializes a new instance of the IndexData class.
     *
     * @param source The source context associated with the data.
     */
    IndexData(FontContext source) {
        this.source = source;
    }

    /**
     * Gets or sets the start position of the index data.
     *
     * @return the start offset.
     */
    public long getStart() {
        return start;
    }

    public void setStart(long value) {
        start = value;
    }

    /**
     * Gets or sets the end position of the index data.
     *
     * @return the end offset.
     */
    public long getEnd() {
        return end;
    }

    public void setEnd(long value) {
        end = value;
    }

    /**
     * Gets or sets the number of items in the index.
     *
     * @return the count.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    /**
     * Gets or sets the value of offset size.
     *
     * @return the kind.
     */
    public byte getKind() {
        return kind;
    }

    public void setKind(byte value) {
        kind = value;
    }

    /**
     * Gets or sets the list of offsets.
     *
     * @return the current offsets.
     */
    public int[] getOffsets() {
        return offsets;
    }

    public void setOffsets(int[] value) {
        offsets = value;
    }

    /**
     * Gets or sets the packed data containing all the elements.
     *
     * @return the data.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    /**
     * Gets the source context, where this index data is associated with.
     *
     * @return the source.
     */
    FontContext getSource() {
        return source;
    }

    /**
     * Returns the element range associated with the given index.
     *
     * @param position Position of the requested element in the list.
     * @param start Start offset of the requested element.
     * @param length Length of the requested element.
     */
    public void getRange(int position, int[] start, int[] length) {
        // Zero offsets after the element are skipped, so it ends at the next nonzero offset, or at
        // offsets[count]. With offsets {1,4,0,9} and position 1, this gives start 3 and length 5.
        // Results are returned through one-element arrays.
        int end = position + 1;
        while (end < this.getCount() && this.getOffsets()[end] == 0) {
            end++;
        }
        length[0] = this.getOffsets()[end] - this.getOffsets()[position];
        start[0] = this.getOffsets()[position] - 1; // offsets are stored one-based
    }
}
