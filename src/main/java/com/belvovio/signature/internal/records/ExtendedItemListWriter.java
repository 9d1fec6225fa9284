/*
 * Item-list writer that writes a single true bit in the writeExtra slot, between the zero int and
 * the footer that AbstractItemListWriter.write emits.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ExtendedItemListWriter extends ItemListWriter3 {

    public ExtendedItemListWriter(BitBuffer stream, UcsRecord source,
            Document2 container) {
       
        super(stream, source, container);
    }

	@Override
    protected void writeExtra() {
        
        writeBit(true);
    }

}
