/*
 * ConstructorMember subclass that fills PropertyMember's extra-fields slot: the style's title and
 * size index are written after the show-label value and before the border weight, inside the
 * header/trailer framing.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.records.DetailViewStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class DocumentSource extends ConstructorMember {
    public DocumentSource(BitBuffer stream, DetailViewStyleRecord source, Document2 document) {
        super(stream, source, document);
    }

    /**
     * The title goes through ConstructorMember's writeText override, so it is encoded with
     * writeStringTo.
     */
    @Override
    protected void writeExtraFields() {
        writeText(style.getTitle());
        writeBits(style.getSizeIndex());
    }
}
