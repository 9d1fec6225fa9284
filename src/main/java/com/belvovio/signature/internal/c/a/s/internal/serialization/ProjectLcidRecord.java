/*
 * Type-20 record read as two 32-bit values. Writing ignores what was read and always emits the
 * fixed pair 4 and 1033, so a round trip replaces both stored values.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProjectLcidRecord extends Record {
    private long referenceA;
    private long referenceB;

    @Override
    public int getTypeCode() {
        return 20;
    }

    @Override
    protected void readData(BinaryReader reader) {
        this.referenceA = reader.readUInt32();
        this.referenceB = reader.readUInt32();
    }

    @Override
    protected void writeData(BinaryWriter writer) {
        writer.writeUInt32(4L);
        writer.writeUInt32(1033L);
    }

}
