/*
 * Item-list writer with no overrides: all three layout hooks stay empty, so its output is exactly
 * that of AbstractItemListWriter.write.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ItemListWriter3 extends AbstractItemListWriter {

    public ItemListWriter3(BitBuffer stream, UcsRecord source,
            Document2 container) {
        super(stream, source, container);
    }

}
