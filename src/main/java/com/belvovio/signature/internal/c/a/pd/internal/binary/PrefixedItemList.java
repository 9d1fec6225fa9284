package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

/**
 * A 4-byte prefix followed by entries, all within a span of byteCount bytes, of which only the low
 * 16 bits count.
 */
public class PrefixedItemList extends AbstractMlVisitor {
    private int prefix;
    private List<SprmEntry> entries = new ArrayList<SprmEntry>();
    private int byteCount;

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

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
        // The end is taken before the prefix is read, so byteCount includes the prefix. A count of
        // 10 gives 4 prefix bytes and 6 bytes of entries.
        long size = (reader.getBaseStream().getPosition() + (getByteCount() & 0x0000FFFF));

        prefix = reader.readInt32();
        while (reader.getBaseStream().getPosition() < size) {
            SprmEntry entry = new SprmEntry();
            entry.readFrom(reader);
            entries.add(entry);
        }

        // Array must always be read in blocks of 2 bytes, so if
        // the length read is odd, read an extra byte.
        if ((getByteCount() & 0x0000FFFF) % 2 != 0) {
            reader.readByte();
        }
    }

    /**
     * Write for the array;
     */
    @Override
    protected void write(BinaryWriter2 writer2) {
        // Start is taken before the prefix, so the padding parity covers the prefix as well.
        long start = writer2.getBaseStream().getPosition();
        // Written as an int to match the readInt32 in read.
        writer2.write(prefix);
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
