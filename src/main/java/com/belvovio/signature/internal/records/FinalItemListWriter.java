/*
 * Item-list writer that keeps the header, flush and extra true bit from its parents and adds a
 * false bit as the footer, just before the item count.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class FinalItemListWriter extends WrappedItemListWriter {

    public FinalItemListWriter(BitBuffer stream, UcsRecord source, Document2 container) {
        super(stream, source, container);
    }

	@Override
    protected void writeFooter() {
        writeBit(false);
    }
}
