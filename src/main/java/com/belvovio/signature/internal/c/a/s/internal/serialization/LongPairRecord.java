/*
 * Record with type code 2 that reads two 32-bit values, and on write emits the fixed values 4 and
 * 1033 whatever readBody stored.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class LongPairRecord extends Record {
    private long first;
    private long second;

    @Override
    public int getTypeCode() {
        return 2;
    }

    @Override
    protected void readBody(BinaryReader reader) {
        first = reader.readUInt32();
        second = reader.readUInt32();
    }

    @Override
    protected void writeBody(BinaryWriter writer) {
        writer.write(4L);
        writer.write(1033L);
    }
}
