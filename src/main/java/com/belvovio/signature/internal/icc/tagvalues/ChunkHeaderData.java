/*
 * Record built from an existing IntPairRecord, extended with a single headerBytes array that the
 * setter stores and the getter returns unchanged.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkHeaderData extends IntPairRecord {
    public ChunkHeaderData(IntPairRecord source) {
        super(source);
    }

    private byte[] headerBytes;

    public final byte[] getHeaderBytes() {
        return headerBytes;
    }

    public final void setHeaderBytes(byte[] value) {
        headerBytes = value;
    }
}
