/*
 * Record built from an existing IntPairRecord that carries one padding byte array, stored by
 * reference through its setter and returned by its getter.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkPadding extends IntPairRecord {
    public ChunkPadding(IntPairRecord source) {
        super(source);
    }

    private byte[] padding;

    public final byte[] getPadding() {
        return padding;
    }

    public final void setPadding(byte[] value) {
        padding = value;
    }
}
