/*
 * Reads the rectangle list of an ArrayStyle record. It allocates getValue() Rectangle2 entries and
 * fills each one's X, Y, width and height from the stream in that order. The record's isClosed()
 * state selects either a compact encoding of one byte per component or a wider one of one Int16
 * per component. The finished array is stored on the record, which replaces container[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.ArrayStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Reads the rectangles of an {@link ArrayStyle} record.
 */
public class ObjectArrayReader extends StreamFilter {
    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        ArrayStyle record = new ArrayStyle(container[0]);
        BinaryReader reader = new BinaryReader(stream);
        Rectangle2[] vertices = (Rectangle2[]) SystemArray.unwrap(
                SystemArray.createInstance(TypeHelper.toType(Rectangle2.class), record.getValue()));
        // In the compact form each rectangle takes four bytes, each converted through TypeHelper.
        // For a getValue() of 3 this consumes 12 bytes, against 24 in the Int16 branch.
        if (record.isClosed()) {
            for (int i = 0; i < vertices.length; i++) {
                vertices[i].setX(TypeHelper.convert(Byte.valueOf(reader.readByte()), 6));
                vertices[i].setY(TypeHelper.convert(Byte.valueOf(reader.readByte()), 6));
                vertices[i].setWidth(TypeHelper.convert(Byte.valueOf(reader.readByte()), 6));
                vertices[i].setHeight(TypeHelper.convert(Byte.valueOf(reader.readByte()), 6));
            }
        } else {
            for (int i = 0; i < vertices.length; i++) {
                vertices[i].setX(reader.readInt16());
                vertices[i].setY(reader.readInt16());
                vertices[i].setWidth(reader.readInt16());
                vertices[i].setHeight(reader.readInt16());
            }
        }
        record.setVertices(vertices);
        container[0] = record;
        return true;
    }
}
