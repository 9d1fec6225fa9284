/*
 * Specializes KeyedTable with unsigned 32-bit keys and SmallEntry entries in four-byte slots; it
 * has only the length-taking constructor, so each instance gets the byte length that read divides
 * into keys and entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import java.util.List;

public class SmallEntryTable extends KeyedTable {
    public SmallEntryTable(long length) {
        super(length);
        this.setEntrySize(4);
    }

    public List<Long> getKeys() {
        return this.keys;
    }

    public List<AbstractMlVisitor> getEntries() {
        return this.entries;
    }

    @Override
    protected Object readKey(BinaryReader reader) {
        return ByteUtils.readUInt32(reader);
    }

    @Override
    protected Object readEntry(BinaryReader reader) {
        long startingPosition = reader.lc().getPosition();
        SmallEntry entry = new SmallEntry();
        entry.visitTextRun(reader);
        // Jumps to the end of the four-byte slot after the SmallEntry is read, so each entry
        // starts on its own boundary.
        reader.lc().setPosition(startingPosition + this.getEntrySize());
        return entry;
    }

    @Override
    protected void writeKey(BinaryWriter writer, Object key) {
        ByteUtils.writeUInt32(writer, ((Long) key).longValue());
    }

    @Override
    protected void writeEntry(BinaryWriter writer, Object entry) {
        ((SmallEntry) entry).visitTextRange(writer);
    }
}
