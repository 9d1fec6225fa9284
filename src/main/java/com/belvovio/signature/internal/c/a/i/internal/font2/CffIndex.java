/*
 * Reads one CFF INDEX: the count, the offset size, count plus one offsets, then the object data
 * bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

class CffIndex {
    private final int[] offsets;
    private final byte[] data;
    private final int count;
    private final CffReader reader;
    private final short offSize;

    CffIndex(CffReader reader) {
        this.reader = reader;
        this.count = reader.readCount();
        this.offSize = reader.readOffSize();
        this.offsets = reader.readOffsets(this.offSize, this.count + 1);
        // Offsets start at 1, so the last offset minus one is the data length. For example,
        // offsets 1, 4, 9 give 8 bytes.
        this.data = reader.getStream().readBytes(this.offsets[this.count] - 1);
    }

    byte[] getData() {
        return this.data;
    }
}
