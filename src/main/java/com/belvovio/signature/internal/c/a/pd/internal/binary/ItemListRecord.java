/*
 * Holds a list of entries preceded by a one-byte length giving how many bytes of entries follow.
 * read parses entries until the stream reaches that length, and write emits the stored length and
 * then each entry. updateByteLength recomputes the length from the entries' sizes, and equals
 * compares the length and the entries in order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

public class ItemListRecord extends AbstractMlVisitor {
    private short byteLength;

    private List<SprmEntry> entries = new ArrayList<SprmEntry>();

    /**
     * @return the byteLength
     */
    public short getByteLength() {
        return byteLength;
    }

    /**
     * @param byteLength
     *            the byteLength to set
     */
    public void setByteLength(short byteLength) {
        this.byteLength = byteLength;
    }

    /**
     * @return the entries
     */
    public List<SprmEntry> getEntries() {
        return entries;
    }

    @Override
    protected void read(BinaryReader reader) {
        byteLength = ByteUtils.readByte(reader);
        // The end is fixed before parsing and checked only before each entry. An entry that starts
        // before the end is parsed even if it runs past it, and a length of 0 yields no entries.
        long size = reader.getBaseStream().getPosition() + byteLength;

        while (reader.getBaseStream().getPosition() < size) {
            SprmEntry entry = new SprmEntry();
            entry.readFrom(reader);
            entries.add(entry);
        }
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // The stored length is written as is, so after changing entries call updateByteLength
        // first or the prefix will not match.
        ByteUtils.writeByte(writer, byteLength);

        for (SprmEntry e : entries) {
            e.writeTo(writer);
        }
    }

    /**
     * Test equality of the class objects
     */
    @Override
    public boolean equals(Object obj) {
        ItemListRecord record = TypeConverter.tryCast(obj, ItemListRecord.class);
        if (record == null) {
            return false;
        }

        if (!Operators.equal(this.byteLength, record.byteLength)) {
            return false;
        }

        if (this.entries.size() != record.entries.size()) {
            return false;
        }

        for (int i = 0; i < this.entries.size(); i++) {
            if (!this.entries.get(i).equals(record.entries.get(i))) {
                return false;
            }
        }

        return true;
    }

    public void updateByteLength() {
        byteLength = 0;

        for (SprmEntry e : entries) {
            // Sum of each entry's size; for example, entries of 3 and 4 bytes give 7.
            byteLength += e.getSize();
        }
    }
}
