/*
 * Serializes a length-prefixed block made of a count byte, a list of 16-bit indexes and a run of
 * StructuredRecord entries. readCore uses the length to find where the entries end, and writeCore
 * recomputes the length from the current list sizes through computeSize. For a round trip, indexes
 * must hold count + 1 values, since that is how many readCore loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

import java.util.ArrayList;
import java.util.List;

public class IndexedListRecord extends AbstractMlVisitor {

    private short count;

    public short getCount() {
        return this.count;
    }

    public void setCount(short value) {
        this.count = value;
    }

    private List<Short> indexes;

    public List<Short> getIndexes() {
        return this.indexes;
    }

    public void setIndexes(List<Short> value) {
        this.indexes = value;
    }

    private List<StructuredRecord> entries;

    public List<StructuredRecord> getEntries() {
        return this.entries;
    }

    public void setEntries(List<StructuredRecord> value) {
        this.entries = value;
    }

    public IndexedListRecord() {
        this.indexes = new ArrayList<Short>();
        this.entries = new ArrayList<StructuredRecord>();
    }

    /**
     * Counts 2 length bytes, 1 count byte, 2 bytes per index and 20 per entry. Two indexes and one
     * entry give 27, so writeCore stores 26.
     */
    private int computeSize() {
        return 3 + this.indexes.size() * 2 + this.entries.size() * 20;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        this.indexes.clear();
        this.entries.clear();
        int length = ByteUtils.readUInt16(reader);
        // The stored length is the size of everything after the length field plus one, so end
        // lands just after the last entry. With a length of 26, the block after the prefix spans
        // 25 bytes.
        long end = reader.getBaseStream().getPosition() + length - 1;
        this.setCount(ByteUtils.readByte(reader));
        // The bound is inclusive, so a count of 2 reads three indexes.
        for (int i = 0; i <= this.getCount(); i++) {
            this.indexes.add(reader.readInt16());
        }
        while (end > reader.getBaseStream().getPosition()) {
            StructuredRecord minitDescriptor = new StructuredRecord();
            minitDescriptor.read(reader);
            this.entries.add(minitDescriptor);
        }
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        ByteUtils.writeUInt16(writer, computeSize() - 1);
        ByteUtils.writeByte(writer, this.getCount());
        for (Short i : this.indexes) {
            writer.write(i.shortValue());
        }
        for (StructuredRecord descriptor : this.entries) {
            descriptor.write(writer);
        }
    }
}
