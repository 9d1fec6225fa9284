/*
 * Variant of FillFormatConverter that fills the lead-field hook with a zero long, so the record
 * carries that value after the position is set and before the index value.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.DictionaryVariableEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class DictionaryZeroWriter extends FillFormatConverter {
    public DictionaryZeroWriter(BitBuffer stream, DictionaryVariableEntity entity, Document2 document) {
        super(stream, entity, document);
    }

    @Override
    protected void writeLeadFields() {
        writeLong(0L);
    }
}
