/*
 * Counted item-list writer that wraps write in prepareWrite and completeWrite and writes text as
 * Unicode. It fills the marker hook with one false bit, placed between the count bit and the item
 * count, and calls prepareHandles before the handle list.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class MarkedItemListRecord extends CountedItemListRecord {
    public MarkedItemListRecord(BitBuffer bitBuffer, Layer layer, Document2 document2) {
        super(bitBuffer, layer, document2);
    }

    @Override
    public void write() {
        prepareWrite();
        super.write();
        completeWrite();
    }

    @Override
    protected void writeMarkers() {
        writeBit(false);
    }

    @Override
    public void writeText(String str) {
        writeUnicodeText(str);
    }

    @Override
    protected void writeHandles() {
        prepareHandles();
        super.writeHandles();
    }
}
