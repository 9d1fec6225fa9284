/*
 * Adds framing around DefaultRecordWriter output: writeHeader before it, writeFooter after it,
 * variable-length text for strings, and an advance call before the handle section.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.records.SortEntsTableRecord;

public class ContextRecordWriter extends DefaultRecordWriter {
    public ContextRecordWriter(BitBuffer buffer, SortEntsTableRecord objectRecord, Document2 document)
    {
        super(buffer, objectRecord, document);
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
        // advance must run before the inherited handles are written.
        this.advance();
        super.writeHandles();
    }
}
