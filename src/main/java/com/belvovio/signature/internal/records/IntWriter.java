/*
 * A PrimitiveWriter variant that writes ints as unsigned longs and optional flags as single bits;
 * its byte-sized methods stay no-ops.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;

public class IntWriter extends PrimitiveWriter {
    public IntWriter(RecordBase stream) {
        super(stream);
    }

    @Override
    public void writeInt(int byteValue) {
        getClient().writeULong(byteValue);
    }

    @Override
    public void writeOptionalFlag(boolean flag) {
        getClient().writeBit(flag);
    }
}
