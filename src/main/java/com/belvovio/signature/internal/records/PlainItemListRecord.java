/*
 * Item-list writer with no overrides, so it writes exactly what ItemListRecord writes;
 * CountedItemListRecord builds on it.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class PlainItemListRecord extends ItemListRecord {
    public PlainItemListRecord(BitBuffer bitBuffer, Layer layer, Document2 document2) {
        super(bitBuffer, layer, document2);
    }
}
