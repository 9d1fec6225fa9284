/*
 * Adds an offset, int flags and a key byte array to a record built from an existing IntPairRecord.
 * All three go through plain accessors, and the setter stores the key array reference it is
 * passed.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkInfo extends IntPairRecord {
    public ChunkInfo(IntPairRecord source) {
        super(source);
    }

    private long offset;
    private int flags;
    private byte[] key;

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final byte[] getKey() {
        return key;
    }

    public final void setKey(byte[] value) {
        key = value;
    }
}
