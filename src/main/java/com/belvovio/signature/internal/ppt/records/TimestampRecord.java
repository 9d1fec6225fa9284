/*
 * Record of type 4007 that is tied to a record collection. Its fixed 12-byte body holds two signed
 * 32-bit fields and one unsigned 32-bit field.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class TimestampRecord extends AbstractAnchorRecord {
    // ctor
    public TimestampRecord(RecordCollection2 inRecordCollection) {
        super(inRecordCollection);
        getHeader().setRecordType(4007);
    }

    // store the values into the stream
    @Override
    public void write(BinaryWriter outStream) {
        outStream.writeInt32(year);
        outStream.writeInt32(month);
        // ticks is the long that readUInt32 returns, and the fields are written in the same order
        // read takes them: year, month, then ticks.
        outStream.writeUInt32(ticks);
    }

    @Override
    public int getSize() {
        return 12;
    }

    @Override
    protected void read(BinaryReader inStream) {
        year = inStream.readInt32();
        month = inStream.readInt32();
        ticks = inStream.readUInt32();
    }

    private int year, month;
    private long ticks;

}
