/*
 * Record of type 4049 with a 12-byte body: an unsigned 32-bit value, a signed 32-bit int and a
 * reserved word that is written as zero.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class LongRecord extends Record {
    public LongRecord() {
        getHeader().setRecordType(4049);
        longValue = 0;
        // Until a value is set or read, the long value is 0 and the int value is 1.
        intValue = 1;
    }

    public final int getIntValue() {
        return intValue;
    }

    public final void setIntValue(int value) {
        intValue = value;
    }

    private int intValue;

    private long longValue;

    public final void setLongValue(long value) {
        longValue = value;
    }

    // read the values from the stream
    @Override
    protected void read(BinaryReader inStream) {
        longValue = inStream.readUInt32();
        intValue = inStream.readInt32();
        inStream.readInt32(); // reserved
    }

    @Override
    public void write(BinaryWriter outStream) {
        // The mask keeps the low 32 bits, so 0x100000001 is written as 1.
        outStream.writeUInt32(longValue & 0xFFFFFFFFL);
        outStream.writeInt32(intValue);
        outStream.writeInt32(0);
    }

    @Override
    public int getSize() {
        return 12;
    }
}
