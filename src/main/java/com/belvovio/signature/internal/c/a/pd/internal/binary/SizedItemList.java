package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

/**
 * Entries fill a byte span whose length must be set with setByteCount before reading. Only the low
 * 16 bits of it count.
 */
public class SizedItemList extends AbstractMlVisitor {
    private List<SprmEntry> entries = new ArrayList<SprmEntry>();
    private int byteCount;

    public List<SprmEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<SprmEntry> value) {
        entries = value;
    }

    public int getByteCount() {
        return byteCount;
    }

    public void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }

    @Override
    protected void read(BinaryReader reader) {
        // The end is fixed before reading. Entries are read until the position reaches or passes
        // it.
        long size = (reader.getBaseStream().getPosition() + (getByteCount() & 0x0000FFFF));

        while (reader.getBaseStream().getPosition() < size) {
            SprmEntry entry = new SprmEntry();
            entry.readFrom(reader);
            entries.add(entry);
        }

        // Array must always be read in blocks of 2 bytes, so if
        // the length read is odd, read an extra byte.
        if ((getByteCount() & 0x0000FFFF) % 2 != 0) {
            // For example, byteCount 5 consumes 5 bytes of entries plus this pad byte, 6 in all.
            reader.readByte();
        }
    }

    @Override
    protected void write(BinaryWriter2 writer2) {
        // Padding follows the bytes actually written. byteCount is not updated here, so it must
        // already match.
        long start = writer2.getBaseStream().getPosition();

        for (SprmEntry e : entries) {
            e.writeTo(writer2);
        }

        long end = writer2.getBaseStream().getPosition();

        // Array must always be written in blocks of 2 bytes, so if
        // the length written is odd, write an extra byte.
        if ((end - start) % 2 != 0) {
            writer2.write((byte) 0);
        }
    }
}
