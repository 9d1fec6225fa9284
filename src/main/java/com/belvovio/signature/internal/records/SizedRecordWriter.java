/*
 * Adds framing around BaseSizeWriter spline output: writeHeader before it, writeFooter after it,
 * variable-length text for strings, and an advance call before the handles.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.SplineEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class SizedRecordWriter extends BaseSizeWriter {
    public SizedRecordWriter(BitBuffer buffer, SplineEntity spline, Document2 document)
    {
        super(buffer, spline, document);
    }

    @Override
    public void write()
    {
        this.writeHeader();
        super.write();
        this.writeFooter();
    }

    @Override
    public void writeText(String value)
    {
        this.writeVariableText(value);
    }

    @Override
    protected void writeHandles()
    {
        // advance has to come before the inherited handle writing.
        this.advance();
        super.writeHandles();
    }
}
