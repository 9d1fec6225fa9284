/*
 * Binds TaggedItemListRecord to the fixed code 135, handing the buffer, definition and document
 * through unchanged and adding no behaviour of its own.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.b.definition.PdfDefinition;

public class CellRangeListRecord extends TaggedItemListRecord {
    public CellRangeListRecord(BitBuffer bitBuffer, PdfDefinition pdfDefinition, Document2 document) {
        super(bitBuffer, pdfDefinition, 135, document);
    }
}
