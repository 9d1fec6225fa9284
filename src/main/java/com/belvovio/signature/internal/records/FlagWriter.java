/*
 * Makes writeFlag emit one bit to the client, while writeBit is overridden to write nothing,
 * unlike PrimitiveWriter's default.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;

public class FlagWriter extends ByteWriter {
    public FlagWriter(RecordBase stream) {
        super(stream);
    }

    @Override
    public void writeFlag(boolean value) {
        getClient().writeBit(value);
    }

    @Override
    public void writeBit(boolean value) {
    }
}
