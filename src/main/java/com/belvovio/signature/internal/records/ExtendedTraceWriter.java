/*
 * Writes a table entity in the trace layout, wrapping the base write in a header and a context
 * flush, sending strings through writeStringTo and calling advance before the inherited handles.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.TableEntity;

public class ExtendedTraceWriter extends TraceWriter {
    public ExtendedTraceWriter(BitBuffer stream, TableEntity model, Document2 parent) {
        super(stream, model, parent);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    public void writeText(String value) {
        writeStringTo(value);
    }

    @Override
    protected void writeHandles() {
        advance();
        super.writeHandles();
    }
}
