/*
 * Record of type 1056 whose whole body is one unsigned byte.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ByteRecord extends Record {
    public ByteRecord() {
        getHeader().setRecordType(1056);
    }

    private int value;

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    // read the value from the stream
    @Override
    protected void read(BinaryReader inStream) {
        // Masking with 0xFF keeps the value in 0..255, so a stored 0xFF reads as 255 and not -1.
        value = inStream.readByte() & 0xFF;
    }

    @Override
    public void write(BinaryWriter outStream) {
        // Only the low 8 bits are written, so 256 is stored as 0.
        outStream.writeByte((byte) value);
    }

    @Override
    public int getSize() {
        return 1;
    }
}
