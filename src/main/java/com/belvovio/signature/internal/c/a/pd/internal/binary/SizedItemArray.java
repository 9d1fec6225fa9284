package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

/**
 * Entries fill a span of byteCount bytes, using only the low 16 bits, which must be set before
 * reading.
 */
public class SizedItemArray extends AbstractMlVisitor {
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
        // The end position is fixed before any entry is read. The loop stops once the position
        // reaches or passes it.
        long size = (reader.getBaseStream().getPosition() + (getByteCount() & 0x0000FFFF));

        while (reader.getBaseStream().getPosition() < size) {
            SprmEntry entry = new SprmEntry();
            entry.readFrom(reader);
            entries.add(entry);
        }

        // Array must always be read in blocks of 2 bytes, so if
        // the length read is odd, read an extra byte.
        if ((getByteCount() & 0x0000FFFF) % 2 != 0) {
            // For example, byteCount 7 consumes 7 bytes of entries plus one pad byte.
            reader.readByte();
        }
    }

    @Override
    protected void write(BinaryWriter2 writer2) {
        // Parity comes from the bytes actually written. byteCount is not changed here and must
        // already match.
        long start = writer2.getBaseStream().getPosition();
        for (SprmEntry s : entries) {
            s.writeTo(writer2);
        }
        long end = writer2.getBaseStream().getPosition();

        // Array must always be written in blocks of 2 bytes, so if
        // the length written is odd, write an extra byte.
        if ((end - start) % 2 != 0) {
            writer2.write((byte) 0);
        }
    }
}
