/*
 * Writes a text-style record with visible set on construction and the whole write wrapped between
 * writeHeader and flushContext. Text goes through writeStringTo, and advance is called before the
 * references.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class NamedStyleRecordWriter extends StyleRecordWriter2 {
    public NamedStyleRecordWriter(BitBuffer stream, TextStyle entry2, Document2 document) {
        super(stream, entry2, document);
        this.visible = true;
    }

    @Override
    public void write() {
        this.writeHeader();
        super.write();
        this.flushContext();
    }

    @Override
    public void writeText(String s) {
        this.writeStringTo(s);
    }

    /**
     * Empty, so the count the base class would write is left out of this record.
     */
    @Override
    protected void writeCount(int value) {
    }

    @Override
    protected void writeItems() {
        this.advance();
        super.writeItems();
    }
}
