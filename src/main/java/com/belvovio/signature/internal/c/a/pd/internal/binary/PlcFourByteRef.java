/*
 * A KeyedTable with unsigned 32-bit keys and Metadata entries, each in a 4-byte slot. readEntry
 * records where the slot starts, lets Metadata read itself, and then seeks to the slot start plus
 * 4. This way the position of the next slot does not depend on how many bytes Metadata read.
 * Writing passes the key to ByteUtils and the entry to Metadata.writeTo, with no repositioning.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.List;

public class PlcFourByteRef extends KeyedTable {
    public PlcFourByteRef(long size) {
        super(size);
        setEntrySize(4);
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
        long entryStart = reader.getBaseStream().getPosition();

        Metadata tmp = new Metadata();
        tmp.readFrom(reader);

        reader.getBaseStream().setPosition(entryStart + getEntrySize());

        return tmp;
    }

    @Override
    protected void writeKey(BinaryWriter2 writer, Object key) {
        ByteUtils.writeUInt32(writer, (Long)key);
    }

    @Override
    protected void writeEntry(BinaryWriter2 writer, Object entry) {
        ((Metadata)entry).writeTo(writer);
    }
}
