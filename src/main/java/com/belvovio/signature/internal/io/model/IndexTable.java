/*
 * Holds Integer indexes with a count of valid entries, a kind byte, a raw buffer and a
 * position/length pair, all filled from outside through plain setters. computeGap reads the
 * indexes and count, so setIndexes and setCount must be called before it.
 */
package com.belvovio.signature.internal.io.model;

public class IndexTable {

    private int count;
    private byte kind;
    private Integer[] indexes;
    private byte[] buffer;

    private long position;
    private long length;

    public final long getPosition() {
        return this.position;
    }

    public final void setPosition(long pos) {
        this.position = pos;
    }

    public final long getLength() {
        return this.length;
    }

    public final void setLength(long len) {
        this.length = len;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int c) {
        this.count = c;
    }

    public final byte getKind() {
        return this.kind;
    }

    public final void setKind(byte k) {
        this.kind = k;
    }

    public final Integer[] getIndexes() {
        return indexes;
    }

    public final void setIndexes(Integer[] arr) {
        this.indexes = arr;
    }

    public final byte[] getBuffer() {
        return this.buffer;
    }

    public final void setBuffer(byte[] buf) {
        this.buffer = buf;
    }

    /**
     * Results come back in slot 0 of start and length; zero entries after offset are skipped, e.g.
     * indexes {1,0,0,9}, count 4, offset 0 give length 9-1=8 and start 1-1=0.
     */
    public final void computeGap(int offset, int[] start, int[] length) {
        int first = offset + 1;
        while (first < this.getCount()) {
            if (this.getIndexes()[first] != 0) {
                break;
            }
            ++first;
        }
        // If every entry up to count is zero, first ends at count and indexes[count] is read, so
        // the array needs an element there.
        length[0] = this.getIndexes()[first] - this.getIndexes()[offset];
        start[0] = this.getIndexes()[offset] - 1;
    }

}
