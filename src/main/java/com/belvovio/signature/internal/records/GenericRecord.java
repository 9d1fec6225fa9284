/*
 * Writes an AttributeDefinition entity through ShapePathRenderer's layout. It changes only the
 * spacer step, which here emits nothing, so no spacer data appears in the record.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.core.lib.data.drawing.entities.attributes.AttributeDefinition;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class GenericRecord extends ShapePathRenderer {
    public GenericRecord(BitBuffer stream, AttributeDefinition entity, Document2 owner) {
        super(stream, entity, owner);

    }

    // No additional data
    @Override
    protected void writeSpacer() {
        // DO NOTHING
    }
}
