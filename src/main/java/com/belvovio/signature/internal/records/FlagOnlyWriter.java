/*
 * Adds a writeBoolean that emits one bit to the extended compact encoding, where the base class
 * writes nothing.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;

public class FlagOnlyWriter extends ExtendedCompactWriter {
    public FlagOnlyWriter(RecordBase stream) {
        super(stream);
    }

    @Override
    public void writeBoolean(boolean value) {
        getClient().writeBit(value);
    }
}
