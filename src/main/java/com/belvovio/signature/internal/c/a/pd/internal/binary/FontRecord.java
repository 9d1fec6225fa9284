/*
 * Reads and writes a fixed 32-byte record: a 32-bit size, a 64-bit timestamp, nine 16-bit values,
 * one flag byte and one trailing byte. read decodes the flag byte into compact, flagged and
 * extended, and it sizes the entries array from compact. write re-encodes the same fields in the
 * same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class FontRecord extends AbstractMlVisitor {
    private int size;
    private long timestamp;
    private short[] values;
    private boolean compact;
    private boolean flagged;
    private boolean extended;
    private byte trailer;
    private EntryTable[] entries;

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean value) {
        this.flagged = value;
    }

    public EntryTable[] getEntries() {
        return entries;
    }

    public void setEntries(EntryTable[] value) {
        this.entries = value;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        this.size = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public short[] getValues() {
        return values;
    }

    public void setValues(short[] value) {
        this.values = value;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean value) {
        this.compact = value;
    }

    public boolean isExtended() {
        return extended;
    }

    public void setExtended(boolean value) {
        this.extended = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        this.size = reader.readInt32();
        this.timestamp = reader.readInt64();

        this.values = new short[9];
        // The bound is the length of the array just allocated, nine, so this loop consumes 18
        // bytes.
        for (int i = 0; i < ArrayHelper.wrap(values).getLength(); i++) {
            values[i] = reader.readInt16();
        }

        byte flags = reader.readByte();

        this.compact = ((flags & 0xFF) & 0x01) == 0x01;
        // Only the array length is set here: one slot when bit 0x01 is set, otherwise nine, and
        // each slot starts as null.
        if (this.compact) {
            this.entries = new EntryTable[1];
        } else {
            this.entries = new EntryTable[9];
        }

        this.flagged = ((flags & 0xFF) & 0x04) == 0x04;
        this.extended = ((flags & 0xFF) & 0x10) == 0x10;

        // The trailer byte is stored as read so that write can emit it unchanged.
        this.trailer = reader.readByte();
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        writer.writeInt32(size);
        writer.writeInt64(timestamp);
        // This writes one Int16 per element of values, so a values array of a length other than
        // nine changes the record from 32 bytes.
        for (short value : values) {
            writer.writeInt16(value);
        }

        // Only bits 0x01, 0x04 and 0x10 are rebuilt. For example, a flag byte read as 0x1F is
        // written back as 0x15, because bits 0x02 and 0x08 are not kept.
        writer.writeByte((byte) ((compact ? 0x01 : 0x00) | (flagged ? 0x04 : 0x00) | (extended ? 0x10 : 0x00)));
        writer.writeByte(trailer);
    }
}
