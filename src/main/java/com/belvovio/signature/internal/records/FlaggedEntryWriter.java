/*
 * Writes a text-style entry the way FieldWriter2 does, except that the middle section is a single
 * set bit.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class FlaggedEntryWriter extends FieldWriter2 {
    public FlaggedEntryWriter(BitBuffer stream, TextStyle source, Document2 document) {
        super(stream, source, document);
    }

    @Override
    protected void writeMiddle() {
        this.writeBit(true);
    }
}
