/*
 * A KeyedTable with unsigned 32-bit keys and ByteRecord entries, declared with an entry size of 2.
 * Unlike the other tables here, readEntry does not seek after reading, so the declared entry size
 * is not enforced on read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.List;

public class PlcTwoByte extends KeyedTable {
    public PlcTwoByte(long size) {
        super(size);
        setEntrySize(2);
    }

    public List<Long> getOffsets() {
        return offsets;
    }

    public List<AbstractMlVisitor> getEntries() {
        return entries;
    }

    @Override
    protected Object readKey(BinaryReader reader) {
        return ByteUtils.readUInt32(reader);
    }

    @Override
    protected Object readEntry(BinaryReader reader) {
        // The stream stays wherever ByteRecord stops, and that position is where the next key or
        // entry begins.
        ByteRecord tmp = new ByteRecord();
        tmp.readFrom(reader);

        return tmp;
    }

    @Override
    protected void writeKey(BinaryWriter2 writer, Object key) {
        ByteUtils.writeUInt32(writer, (Long)key);
    }

    @Override
    protected void writeEntry(BinaryWriter2 writer, Object entry) {
        ((ByteRecord)entry).writeTo(writer);
    }
}
