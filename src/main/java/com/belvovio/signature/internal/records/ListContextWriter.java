/*
 * Adds framing around ListRecordWriter output: writeHeader before it, writeFooter after it,
 * variable-length text for strings, and an advance call before the queued handles are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.subentity.SubentityManager;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ListContextWriter extends ListRecordWriter {

    public ListContextWriter(BitBuffer buffer, SubentityManager manager, Document2 document)
    {
        super(buffer, manager, document);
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
        // advance runs first, then the inherited loop writes each queued reference.
        this.advance();
        super.writeHandles();
    }
}
