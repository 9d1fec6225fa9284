/*
 * Writes dictionary variable entities using FillFormatConverter's write sequence, overriding only
 * the mid-field hook so that a true bit follows the entity's index value.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.DictionaryVariableEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class CffFdSelect extends FillFormatConverter {
    public CffFdSelect(BitBuffer stream, DictionaryVariableEntity entity, Document2 document) {
        super(stream, entity, document);
    }

    @Override
    protected void writeMidFields() {
        writeBits(true);
    }
}
