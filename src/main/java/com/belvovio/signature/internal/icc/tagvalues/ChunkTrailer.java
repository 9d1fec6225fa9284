/*
 * Record built from an existing IntPairRecord, extended with a single trailerBytes array that the
 * setter stores by reference and the getter returns unchanged.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkTrailer extends IntPairRecord {
    public ChunkTrailer(IntPairRecord source) {
        super(source);
    }

    private byte[] trailerBytes;

    public final byte[] getTrailerBytes() {
        return trailerBytes;
    }

    public final void setTrailerBytes(byte[] value) {
        trailerBytes = value;
    }
}
