/*
 * IntPairRecord subtype built from an existing record through the base constructor. It carries one
 * body byte array, which plain accessors set and read.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkBody extends IntPairRecord {
    public ChunkBody(IntPairRecord source) {
        super(source);
    }

    private byte[] body;

    public final byte[] getBody() {
        return body;
    }

    public final void setBody(byte[] value) {
        body = value;
    }
}
