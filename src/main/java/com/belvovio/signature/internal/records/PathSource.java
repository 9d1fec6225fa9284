/*
 * Reuses FlaggedRecordWriter2 for text entities unchanged, except that the extended-field hook
 * writes nothing.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.TextEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class PathSource extends FlaggedRecordWriter2 {
    public PathSource(BitBuffer buffer, TextEntity entity, Document2 document) {
        super(buffer, entity, document);
    }

    @Override
    protected void writeExtendedFields() {
    }
}
