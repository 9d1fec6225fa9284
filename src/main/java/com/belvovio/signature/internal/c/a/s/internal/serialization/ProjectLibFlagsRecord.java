/*
 * Type-74 record of two 32-bit values; VbaDirectory reads it only when the next id is 0x4A, which
 * is 74. On write the first value is replaced by the constant 4, and only the second is carried
 * through, truncated to 32 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProjectLibFlagsRecord extends Record {
    private long sizeA;
    private long sizeB;

    @Override
    public int getTypeCode() {
        return 74;
    }

    @Override
    protected void readData(BinaryReader reader) {
        this.sizeA = reader.readUInt32();
        this.sizeB = reader.readUInt32();
    }

    @Override
    protected void writeData(BinaryWriter writer) {
        writer.writeUInt32(4L);
        writer.writeUInt32(this.sizeB & 0xFFFFFFFFL);
    }

}
