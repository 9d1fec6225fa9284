/*
 * Wraps FieldWriter's output with writeHeader before the inherited write and flushContext after
 * it, and calls advance before the references. Every text field in the inherited sequence goes
 * through writeStringTo instead of the inherited writeText.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.ViewStyle;

public class FlaggedFieldWriter extends FieldWriter {
    public FlaggedFieldWriter(BitBuffer bitBuffer1, ViewStyle viewStyle1,
            Document2 document2)
    {
        super(bitBuffer1, viewStyle1, document2);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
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
