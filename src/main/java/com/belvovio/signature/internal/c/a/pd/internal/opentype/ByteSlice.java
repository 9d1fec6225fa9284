/*
 * Holds an array with start and end bounds where end is inclusive, so the one-argument constructor
 * sets end to length - 1, which is -1 for an empty array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class ByteSlice {
    private byte[] data;
    private int start;
    private int end;

    public ByteSlice(byte[] data) {
        this.data = data;
        this.start = 0;
        this.end = data.length - 1;
    }

    public ByteSlice(byte[] data, int start, int end) {
        this.data = data;
        this.start = start;
        this.end = end;
    }

    /**
     * The index addresses the whole array, not an offset from start.
     */
    public byte byteAt(int index) {
        return this.data[index];
    }

    public byte[] getData() {
        return data;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
