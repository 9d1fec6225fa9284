/*
 * Writes a polyline with the vertex-delta layout and adds a header and flush around it. Strings go
 * through writeStringTo, the vertex-index count is written only under a flag, and advance runs
 * before the inherited handles.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.PolylineEntity;

public class ExtendedPolylineWriter extends VertexDeltaWriter {
    public ExtendedPolylineWriter(BitBuffer stream, PolylineEntity model, Document2 parent) {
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
    protected void writeFlagCount(short flags, int count) {
        // The count goes out as an int only when flag bit 0x400 is set; otherwise nothing is
        // written for it.
        if ((flags & 0x400) == 0x400) {
            writeInt(count);
        }
    }

    @Override
    protected void writeHandles() {
        advance();
        super.writeHandles();
    }
}
