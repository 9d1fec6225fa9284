/*
 * Reads and writes a count-prefixed SizedItemArray body: read passes the count from l1t to the
 * body as its byte count before the body reads itself, and write emits the kept count and then the
 * body.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;

public class BodyRecord extends AbstractMlVisitor {
    private int value;
    private SizedItemArray body = new SizedItemArray();

    public SizedItemArray getBody() {
        return body;
    }

    public void setBody(SizedItemArray const$value) {
        this.body = const$value;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        value = reader.l1t();
        this.getBody().setByteCount(value);
        this.getBody().visitTextRun(reader);
    }

    @Override
    protected void write(BinaryWriter writer)
    {

        // The count written is the one kept from the last read; it is not recomputed from the
        // body, so a record that was never read writes 0.
        writer.lI(this.value);
        this.getBody().visitTextRange(writer);
    }
}
