/*
 * Holds a record body of two unsigned 32-bit fields; read keeps both, and getVersion returns the
 * second.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProjectVersionRecord2 extends Record {
    private long reserved;

    private long version;

    @Override
    public int getTypeCode() {
        return 49;
    }

    @Override
    protected void read40(BinaryReader reader) {
        this.reserved = reader.readUInt32();
        this.version = reader.readUInt32();
    }

    @Override
    protected void write40(BinaryWriter writer) {
        // Writing emits the fixed pair 4 and 0 instead of the fields read.
        writer.writeUInt32(4L);
        writer.writeUInt32(0L);
    }

    public final long getVersion() {
        return this.version;
    }
}
