/*
 * Reads and writes a signed 16-bit count, then that many FontRecord objects, then the EntryTable
 * objects for every record in record order. All records come before any table. Each record's
 * entries array must already have its length when the second pass runs, because that length
 * decides how many tables are read for it. write uses the same two-pass order, taking the count
 * from the list size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

public class SprmGroupList extends AbstractMlVisitor {
    private short count;
    private List<FontRecord> entries = new ArrayList<FontRecord>();

    public List<FontRecord> getEntries() {
        return entries;
    }

    @Override
    protected void read(BinaryReader reader) {
        count = reader.readInt16();

        // A zero or negative count reads no records; new records are appended to the existing
        // list.
        for (int i = 0; i < count; i++) {
            FontRecord tmp = new FontRecord();
            tmp.readFrom(reader);
            entries.add(tmp);
        }

        for (FontRecord tmpRecord : entries) {
            for (int i = 0; i < tmpRecord.getEntries().length; i++) {
                EntryTable tmp = new EntryTable();
                tmp.readFrom(reader);
                tmpRecord.getEntries()[i] = tmp;
            }
        }
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        writer.write((short) entries.size());
        for (FontRecord item : entries) {
            item.writeTo(writer);
        }
        for (FontRecord tmpRecord : entries) {
            for (int i = 0; i < tmpRecord.getEntries().length; i++) {
                tmpRecord.getEntries()[i].writeTo(writer);
            }
        }
    }
}
