/*
 * Writes the same underlay entity record as ImageItemRecord, but write is bracketed by writeHeader
 * and finishWrite, strings go through writeStringTo, and advance runs before the handle list is
 * written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.UnderlayEntity;

public class TaggedImageItemRecord extends ImageItemRecord {
    public TaggedImageItemRecord(BitBuffer stream, UnderlayEntity source, int code, Document2 drawing) {
        super(stream, source, code, drawing);
    }

    @Override
    public void write() {
        // The header is written before the inherited body and finishWrite after it, so the
        // inherited output sits between them.
        writeHeader();
        super.write();
        finishWrite();
    }

    @Override
    public void writeText(final String text) {
        writeStringTo(text);
    }

    @Override
    protected void writeItems() {
        // advance must run before the inherited loop writes the handles.
        advance();
        super.writeItems();
    }
}
