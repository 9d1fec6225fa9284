/*
 * Record built from an existing IntPairRecord that adds one salt byte array, stored by reference
 * and returned unchanged.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkSalt extends IntPairRecord {
    public ChunkSalt(IntPairRecord source) {
        super(source);
    }

    private byte[] salt;

    public final byte[] getSalt() {
        return salt;
    }

    public final void setSalt(byte[] value) {
        salt = value;
    }
}
