/*
 * Record built from an IntPairRecord that adds one int chunkLength. The value is stored and
 * returned as given, with no check against negative values.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkLength extends IntPairRecord {
    public ChunkLength(IntPairRecord source) {
        super(source);
    }

    private int chunkLength;

    public final int getChunkLength() {
        return chunkLength;
    }

    public final void setChunkLength(int value) {
        chunkLength = value;
    }
}
