package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.data.drawing.entities.DimensionEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

// Writer for a simple record emitting two 3D points.
public class SimpleRecordWriter extends DwgEntityWriter {

    // Entity reference for accessor calls.
    private final DimensionEntity dimension;

    // Constructor sets the object code and stores the entity.
    public SimpleRecordWriter(BitBuffer stream, DimensionEntity element, Document2 document) {
        // Object code 40 identifies this record type.
        super(stream, element, 40, document);
        dimension = element;
    }

    // Writes the two 3D points.
    @Override
    protected boolean writeProperties() {
        // The first point always comes before the second; nothing else is written.
        writePoint3D(dimension.getFirstPoint());
        writePoint3D(dimension.getSecondPoint());
        return true;
    }

    // Writes strings in the base encoding.
    @Override
    public void writeText(String text) {
        writeStringValue(text);
    }
}
