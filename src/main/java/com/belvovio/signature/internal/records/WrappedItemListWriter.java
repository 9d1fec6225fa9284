/*
 * Item-list writer that wraps the ExtendedItemListWriter output between writeHeader and
 * flushContext, writes text with writeStringTo and calls advance before the reference list.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class WrappedItemListWriter extends ExtendedItemListWriter {

    public WrappedItemListWriter(BitBuffer stream, UcsRecord source,
            Document2 container) {
        super(stream, source, container);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

	@Override
    public void writeText(String text) {
        writeStringTo(text);
    }

	@Override
    protected void writeEntities() {
        // advance comes before the default and record references, which the inherited
        // writeEntities emits.
        advance();
        super.writeEntities();
    }

}
