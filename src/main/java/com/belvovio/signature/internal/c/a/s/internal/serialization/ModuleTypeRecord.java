/*
 * Single-byte record: read stores one byte, and both write and write40 emit that same byte, so the
 * two write paths give identical output.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class ModuleTypeRecord extends RecordBase {
    private byte value;

    @Override
    void read(BinaryReader reader) {
        this.value = reader.readByte();
    }

    @Override
    void write(BinaryWriter writer) {
        writer.writeByte(this.value);
    }

    @Override
    public void write40(BinaryWriter writer) {
        writer.writeByte(this.value);
    }

    /**
     * Sets the byte value.
     *
     * @param value The value.
     */
    public final void setValue(byte value) {
        this.value = value;
    }

}
