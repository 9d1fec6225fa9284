package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.DictionaryVariableEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

/**
 * Frames the CffFdSelect record. write wraps the inherited sequence, including its true mid-field
 * bit, between writeHeader and writeTrailer; the value text is written through writeStringTo, and
 * advance runs before the handle references.
 */
public class FlaggedDictionaryWriter extends CffFdSelect {
    public FlaggedDictionaryWriter(BitBuffer stream, DictionaryVariableEntity entity, Document2 document) {
        super(stream, entity, document);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        writeTrailer();
    }

    @Override
    public void writeText(String value) {
        writeStringTo(value);
    }

    @Override
    protected void writeHandles() {
        advance();
        super.writeHandles();
    }
}
