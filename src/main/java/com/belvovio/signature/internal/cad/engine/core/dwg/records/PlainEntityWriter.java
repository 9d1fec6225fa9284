/*
 * Writes a PlainEntity through DwgEntityWriter using code 5. It keeps its own typed reference to
 * the entity, requests the tail section by returning true from needsTail, and encodes text with
 * writeStringValue.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.PlainEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class PlainEntityWriter extends DwgEntityWriter {
    protected PlainEntity entity;

    public PlainEntityWriter(BitBuffer stream, PlainEntity entity, Document2 document) {
        super(stream, entity, 5, document);
        this.entity = entity;
    }

    @Override
    protected boolean needsTail() {
        return true;
    }

    @Override
    public void writeText(String text) {
        writeStringValue(text);
    }
}
