/*
 * Packs a 12-bit kind and a flag bit into one 16-bit word, followed by a timestamp and a second
 * word whose upper 12 bits hold extra. readCore unpacks these fields through the setters, and
 * writeCore packs them back in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class DateTimeRecord extends AbstractMlVisitor {

    private short kind;

    public short getKind() {
        return this.kind;
    }

    public void setKind(short value) {
        this.kind = value;
    }

    private boolean flagged;

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean value) {
        this.flagged = value;
    }

    private long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    private short extra;

    public short getExtra() {
        return this.extra;
    }

    public void setExtra(short value) {
        this.extra = value;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        // Bits 0 to 11 give kind and bit 12 gives flagged, so a word of 0x1ABC yields kind 0xABC
        // and flagged true. Bits 13 to 15 are not kept.
        int i = 0xffff & reader.readUInt16();
        this.setKind((short) (0xfff & i));
        this.setFlagged(1 == (0x1 & 0xffff & i >> 12));
        this.setTimestamp(reader.readUInt32());
        // The low 4 bits are discarded: a word of 0x1235 yields extra 0x123, which writeCore
        // shifts back to 0x1230.
        this.setExtra((short) ((0xffff & reader.readUInt16()) >> 4));
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        writer.write(this.getKind() | (this.isFlagged() ? 4096 : 0));
        writer.write(this.getTimestamp());
        writer.write(this.getExtra() << 4);
    }
}
