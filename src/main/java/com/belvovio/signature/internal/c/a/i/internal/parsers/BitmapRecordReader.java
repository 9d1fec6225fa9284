/*
 * Reads a ShapeRecord field by field in a fixed stream order. The first int read, stored as
 * StartX, is later reused as the flag word for PenFlagsReader, which reads the trailing shape.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.bundled.ported.core.internal.model.ShapeRecord;

class BitmapRecordReader {
    public static ShapeRecord readBitmap(BinaryReader reader) {
        ShapeRecord result = new ShapeRecord();
        result.setStartX(reader.readInt32());
        result.setFlagsD(reader.readInt32());
        result.setBounds(RectReader.readRect(reader).copy());
        result.setFlagsC(BasePathRenderer.read(reader));
        result.setStartY(BasePathRenderer.read(reader));
        result.setFlagsA(reader.readInt32());
        result.setFlagsB(reader.readInt32());
        // StartX must already hold the first int read, because its bits decide which optional
        // parts PenFlagsReader consumes.
        result.setShape(new PenFlagsReader(result.getStartX()).read(reader));
        return result;
    }
}
