/*
 * Type-40 record whose body is one 32-bit value that must be zero. Reading anything else throws
 * ProjectFormatException, and writing always emits zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ReservedRecord extends Record {
    @Override
    public int getTypeCode() {
        return 40;
    }

    @Override
    protected void readData(BinaryReader reader) {
        if ((reader.readUInt32() & 0xFFFFFFFFL) != 0L) {
            throw new ProjectFormatException();
        }
    }

    @Override
    protected void writeData(BinaryWriter writer) {
        writer.writeUInt32(0L);
    }

}
