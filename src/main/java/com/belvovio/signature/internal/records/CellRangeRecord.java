/*
 * Binds ItemListRecord2 to the fixed code 135, the same code CellRangeListRecord passes, with the
 * buffer, definition and document passed through unchanged.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.b.definition.PdfDefinition;

public class CellRangeRecord extends ItemListRecord2 {
    public CellRangeRecord(BitBuffer bitBuffer, PdfDefinition pdfDefinition, Document2 document) {
        super(bitBuffer, pdfDefinition, 135, document);
    }
}
