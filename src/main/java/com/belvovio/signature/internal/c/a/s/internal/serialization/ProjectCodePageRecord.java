/*
 * Type-3 record of a 32-bit field and a 16-bit code page. readData keeps both, while writeData
 * emits the constant 2 in place of the stored 32-bit value, followed by the code page.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ProjectCodePageRecord extends Record {
    private long reserved;
    private int codePage;

    @Override
    public int getTypeCode() {
        return 3;
    }

    @Override
    protected void readData(BinaryReader reader) {
        this.reserved = reader.readUInt32();
        this.codePage = reader.readUInt16();
    }

    @Override
    protected void writeData(BinaryWriter writer) {
        writer.writeUInt32(2L);
        // Masking keeps only the low 16 bits, so a code page of 0x10000 would be written as 0.
        writer.writeUInt16(this.codePage & 0xFFFF);
    }

    /**
     * Gets the code page.
     *
     * @return The code page.
     */
    public final int getCodePage() {
        return codePage;
    }

    /**
     * Sets the code page.
     *
     * @param value The code page.
     */
    public final void setCodePage(int value) {
        codePage = value;
    }

}
