/*
 * Reads and writes a PrefixedItemList payload preceded by a count: read gets the count with l1t
 * and sets it as the payload's byte count before the payload reads itself, and write emits the
 * kept count then the payload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;

public class ValueRecord extends AbstractMlVisitor {
    private int value;
    private PrefixedItemList payload = new PrefixedItemList();

    public PrefixedItemList getPayload() {
        return payload;
    }

    public void setPayload(PrefixedItemList const$value) {
        this.payload = const$value;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        value = reader.l1t();
        this.getPayload().setByteCount(value);
        this.getPayload().visitTextRun(reader);
    }

    @Override
    protected void write(BinaryWriter writer)
    {
        // The count comes from the last read, not from the payload, so a record never read writes
        // 0.
        writer.lI(value);
        this.getPayload().visitTextRange(writer);
    }
}
