/*
 * Extends an IntPairRecord-based record with a single payload byte array, which the setter stores
 * by reference and the getter returns.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkPayload extends IntPairRecord {
    public ChunkPayload(IntPairRecord source) {
        super(source);
    }

    private byte[] payload;

    public final byte[] getPayload() {
        return payload;
    }

    public final void setPayload(byte[] value) {
        payload = value;
    }
}
