/*
 * Item-list writer that fills the header hook with one unsigned long 0, written before the zero
 * int in ItemListRecord.write; every other step is inherited.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class HeaderItemListRecord extends ItemListRecord {
    public HeaderItemListRecord(BitBuffer bitBuffer, Layer layer, Document2 document2) {
        super(bitBuffer, layer, document2);
    }

    @Override
    protected void writeHeaderItems() {
        writeULong(0L);
    }
}
