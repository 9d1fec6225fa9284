/*
 * Writes a viewport record as TableRecordWriter3 does, but fills the header-flags slot with a
 * single zero byte, placed after the style image and before the zero int.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.ViewportRecord;

public class SubTableRecordWriter extends TableRecordWriter3 {
    public SubTableRecordWriter(BitBuffer stream, ViewportRecord source, Document2 document) {
        super(stream, source, document);
    }

    @Override
    protected void writeHeaderFlags() {
        this.writeByte((byte) 0);
    }
}
