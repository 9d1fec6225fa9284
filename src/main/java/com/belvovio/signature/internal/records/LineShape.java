/*
 * Writes a definition record through ItemListRecord2 with the fixed type code 133, the same code
 * ArcShape2 passes to TaggedItemListRecord.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class LineShape extends ItemListRecord2 {
    public LineShape(BitBuffer context, com.belvovio.signature.internal.c.a.a.e.c.b.definition.DwfDefinition spl, Document2 doc) {
        super(context, spl, 133, doc);
    }
}
