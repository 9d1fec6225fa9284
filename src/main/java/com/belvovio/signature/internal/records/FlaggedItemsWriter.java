/*
 * Wraps ItemsWriter's output with writeHeader before the inherited write and flushContext after
 * it. It calls advance before the references and sends text through writeStringTo.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.records.ScaleRecord;

public class FlaggedItemsWriter extends ItemsWriter {
    public FlaggedItemsWriter(BitBuffer bitBuffer1, ScaleRecord scaleRecord1,
            Document2 document2)
    {
        super(bitBuffer1, scaleRecord1, document2);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    /**
     * Fills the option slot after the item count with a single true bit, where ItemsWriter writes
     * nothing.
     */
    @Override
    protected void writeOptions() {
        writeBit(true);
    }

    @Override
    public void writeText(String value)
    {
        writeStringTo(value);
    }

    @Override
    protected void writeItems()
    {
        advance();
        super.writeItems();
    }
}
