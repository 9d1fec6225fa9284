/*
 * Type-9 record whose body starts with a 32-bit size that must equal 4, then a 32-bit length and a
 * 16-bit flags field. Write emits the same layout with the size fixed at 4.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProjectCookieRecord extends Record {
    private long length;
    private int flags;

    @Override
    public int getTypeCode() {
        return 9;
    }

    @Override
    protected void readData(BinaryReader reader) {
        // Any other size aborts parsing with ProjectFormatException before the length and flags
        // are consumed.
        if ((reader.readUInt32() & 0xFFFFFFFFL) != 4L) {
            throw new ProjectFormatException();
        }
        this.length = reader.readUInt32();
        this.flags = reader.readUInt16();
    }

    @Override
    protected void writeData(BinaryWriter writer) {
        writer.writeUInt32(4L);
        writer.writeUInt32(this.length & 0xFFFFFFFFL);
        writer.writeUInt16(this.flags & 0xFFFF);
    }

    /**
     * Sets the cookie length.
     *
     * @param value The length.
     */
    public final void setLength(long value) {
        this.length = value;
    }

}
