/*
 * Record built from an IntPairRecord that adds a count, a data array, and header and trailer
 * arrays. Count and data have both getters and setters. Header and trailer can only be set here,
 * since this class gives them no getter.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkBuffer extends IntPairRecord {
    public ChunkBuffer(IntPairRecord source) {
        super(source);
    }

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    private byte[] header;

    public final void setHeader(byte[] value) {
        header = value;
    }

    private byte[] trailer;

    public final void setTrailer(byte[] value) {
        trailer = value;
    }

    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }
}
