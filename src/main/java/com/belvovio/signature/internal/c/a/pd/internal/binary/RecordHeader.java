/*
 * Reads a header of four 16-bit words followed by a nested FlagsRecord. The first word yields a
 * 12-bit version. The next two each split into a 4-bit low field and a 12-bit high field: instance
 * with subtype, then flags with length. The fourth word gives count. writeCore packs the same
 * fields back in the same order and then writes the nested record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class RecordHeader extends AbstractMlVisitor {

    private int version;

    public RecordHeader() {
        this._data = new FlagsRecord();
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int value) {
        this.version = value;
    }

    private int instance;

    public int getInstance() {
        return this.instance;
    }

    public void setInstance(int value) {
        this.instance = value;
    }

    private int subtype;

    public int getSubtype() {
        return this.subtype;
    }

    public void setSubtype(int value) {
        this.subtype = value;
    }

    private int flags;

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    private int length;

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    private int count;

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    private FlagsRecord _data;

    public FlagsRecord getData() {
        return this._data;
    }

    public void setData(FlagsRecord value) {
        this._data = value;
    }

    // Each 16-bit word packs a 4-bit low part and a 12-bit high part.
    @Override
    protected void readCore(BinaryReader reader) {
        // Only the low 12 bits are kept, so a word of 0xF123 gives version 0x123 and the top 4
        // bits are lost.
        this.setVersion(0xffff & reader.readUInt16() & 0xfff);
        int i = 0xffff & reader.readUInt16();
        this.setInstance(0xf & i);
        // A word of 0x1234 gives instance 4 and subtype 0x123.
        this.setSubtype(0xffff & i >> 4);
        i = 0xffff & reader.readUInt16();
        this.setFlags(0xf & i);
        this.setLength(0xffff & i >> 4);
        this.setCount(reader.readUInt16());
        this.getData().read(reader);
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        writer.write(this.getVersion());
        // instance must fit in 4 bits and subtype in 12 for the word to read back the same, since
        // otherwise the shifted parts overlap. The same holds for flags and length on the next
        // line.
        writer.write(0xffff & this.getInstance() | (0xffff & this.getSubtype()) << 4);
        writer.write(0xffff & this.getFlags() | (0xffff & this.getLength()) << 4);
        writer.write(this.getCount());
        this.getData().write(writer);
    }
}
