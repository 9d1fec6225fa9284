/*
 * Writes a record through TaggedItemListRecord, passing the fixed type code 133 with the buffer,
 * definition and document.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ArcShape2 extends TaggedItemListRecord {
    public ArcShape2(BitBuffer context, com.belvovio.signature.internal.c.a.a.e.c.b.definition.DwfDefinition spl, Document2 doc) {
        super(context, spl, 133, doc);
    }
}
