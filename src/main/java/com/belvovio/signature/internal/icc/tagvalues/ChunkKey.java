/*
 * IntPairRecord subtype holding one key byte array; the setter stores the passed reference and the
 * getter returns it.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkKey extends IntPairRecord {
    public ChunkKey(IntPairRecord source) {
        super(source);
    }

    private byte[] key;

    public final byte[] getKey() {
        return key;
    }

    public final void setKey(byte[] value) {
        key = value;
    }
}
