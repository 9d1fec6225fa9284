/*
 * Extends the flagged entry writer: the whole write is wrapped between writeHeader and
 * flushContext, the trailing section is a clear bit, text goes through writeStringTo, and advance
 * is called before the references.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class NamedEntryWriter extends FlaggedEntryWriter {
    public NamedEntryWriter(BitBuffer stream, TextStyle source, Document2 document) {
        super(stream, source, document);
    }

    @Override
    public void write() {
        // The header must precede, and the context flush must follow, everything the base write
        // emits.
        this.writeHeader();
        super.write();
        this.flushContext();
    }

    @Override
    protected void writeTrailing() {
        this.writeBit(false);
    }

    @Override
    public void writeText(String s) {
        this.writeStringTo(s);
    }

    @Override
    protected void writeItems() {
        this.advance();
        super.writeItems();
    }
}
