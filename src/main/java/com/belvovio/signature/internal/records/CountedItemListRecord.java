/*
 * Item-list writer whose count block is a single bit, true when the item list holds no three-byte
 * reference. ItemListRecord.processReferences adds that reference only for a resolved reference
 * handle, so processReferences has to run before write for the bit to reflect the source.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;

public class CountedItemListRecord extends PlainItemListRecord {
    public CountedItemListRecord(BitBuffer bitBuffer, Layer layer, Document2 document2) {
        super(bitBuffer, layer, document2);
    }

    @Override
    protected void writeCountBlock() {
        writeBit(getItemList().find(new AnnotationFilter<HandleRef>() {
            @Override
            public boolean matches(HandleRef candidate) {
                return candidate.getTypeCode() == ByteWidths.threeByte;
            }
        }) == null);
    }
}
