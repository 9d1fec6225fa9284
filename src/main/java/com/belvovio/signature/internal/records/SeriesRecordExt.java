/*
 * Wraps SeriesRecord's output between writeHeader and flushContext, routes text through
 * writeStringTo, and advances the stream before the inherited references are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.core.lib.data.drawing.entities.SeriesDefinition;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class SeriesRecordExt extends SeriesRecord {
    public SeriesRecordExt(BitBuffer val, SeriesDefinition s, Document2 owner) {
        super(val, s, owner);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();

        flushContext();
    }

    /**
     Writes Entity Text.

     @param data Entity Text.
     */
    @Override
    public void writeText(String data) {
        writeStringTo(data);
    }

    @Override
    protected void writeItems() {
        advance();

        super.writeItems();
    }
}
