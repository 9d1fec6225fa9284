/*
 * Reads and writes a length-prefixed record: a 16-bit count, then a SizedItemList payload that is
 * given that count before it reads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class NestedRecord2 extends AbstractMlVisitor {
    private int tag;
    private SizedItemList payload = new SizedItemList();

    public SizedItemList getPayload() {
        return payload;
    }

    public void setPayload(SizedItemList value) {
        this.payload = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        this.tag = reader.readUInt16();
        // The byte count must be set before readFrom so that the payload knows how many bytes to
        // consume.
        this.payload.setByteCount(tag);
        payload.readFrom(reader);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // tag is set only by read, so this writes the last count read, or 0 on a new instance, and
        // does not compute it from payload.
        writer.writeUInt16(tag);
        payload.writeTo(writer);
    }
}
