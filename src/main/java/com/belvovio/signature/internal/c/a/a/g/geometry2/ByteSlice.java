package com.belvovio.signature.internal.c.a.a.g.geometry2;

/**
 * The part of array.
 */
public class ByteSlice {
    private byte[] data;
    private int offset;
    private int length;

    /**
     * Creates instance by assigning an data.
     */
    public ByteSlice(byte[] val) {
        this.data = val;
        this.offset = 0;
        this.length = val.length;
    }

    /**
     * Creates instance by assigning an data, offset, length.
     */
    public ByteSlice(byte[] val, int off, int len) {
        // Offset and length are stored without checking them against the array bounds.
        this.data = val;
        this.offset = off;
        this.length = len;
    }

    /**
     * Gets an byte at index.
     */
    public final byte byteAt(int index) {
        // The index is absolute in data and does not take the offset into account.
        return data[index];
    }


    /**
     * Returns the backing array, so writes through it show in the slice.
     */
    public final byte[] getData() {
        return data;
    }


    public final int getOffset() {
        return offset;
    }


    public final int getLength() {
        return length;
    }
}
