/*
 * Turns the incoming record into a RotationStyle by reading two floats, stored as offset and
 * angle, and then one shape that becomes its matrix. The result replaces container[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.QuadReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.RotationStyle;

/**
 * Reads a {@link RotationStyle} record.
 */
public class ReferenceObjectReader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        RotationStyle record = new RotationStyle(container[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setOffset(reader.readSingle());
        record.setAngle(reader.readSingle());
        // isRotated() chooses the shape layout: a quad from QuadReader when it is true, otherwise
        // a rectangle from RectangleReader. A copy of what was read is handed to copyMatrixTo.
        if (record.isRotated()) {
            record.copyMatrixTo(QuadReader.readQuad(reader).copy());
        } else {
            record.copyMatrixTo(RectangleReader.readRectangle(reader).copy());
        }
        container[0] = record;
        return true;
    }
}
