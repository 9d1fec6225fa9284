/*
 * Writes a line type record through FlaggedRecordWriter, wrapped in a header and context flush.
 * Strings go through writeStringTo, advance runs before the handles, and a single false bit forms
 * the tail fields.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;

public class TextStyleWriter extends FlaggedRecordWriter {
    public TextStyleWriter(BitBuffer stream, LineType lineType, Document2 parent) {
        super(stream, lineType, parent);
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

    @Override
    protected void writeTailFields() {
        writeBit(false);
    }
}
