package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class NumberFormatter extends Record {
    private long value;

    /**
     * Header type 0xFFB. The data is a single unsigned 32-bit value.
     */
    NumberFormatter() {
        getHeader().setType(0xFFB);
    }

    /**
     * Load the current record from the stream.
     *
     * @param reader Binary reader
     */
    @Override
    protected void readData(BinaryReader reader) {
        value = reader.readUInt32();
    }

    /**
     * Writes record data
     *
     * @param writer Binary writer
     */
    @Override
    public void writeData(BinaryWriter writer) {
        // Only the low 32 bits are written, e.g. 0x100000005 is written as 5.
        writer.writeUInt32(value & 0xFFFFFFFFL);
    }

    /**
     * Returns length of the record data.
     */
    @Override
    public int getDataLength() {
        return 4;
    }

    /**
     * Accepts any long; writeData masks it to 32 bits.
     */
    public final void setValue(long value) {
        this.value = value;
    }
}
