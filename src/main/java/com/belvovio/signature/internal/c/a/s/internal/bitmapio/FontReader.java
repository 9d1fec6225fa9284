/*
 * Reads rotation, scale and opacity, then hands the rotation value to OptionalFieldsReader as its
 * flags, so the rotation just read decides which optional color fields follow.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.ShapeTransform;

class FontReader {
    public static ShapeTransform read(BinaryReader reader) {
        ShapeTransform brush = new ShapeTransform();
        brush.setRotation(reader.readInt32());
        brush.setScale(reader.readInt32());
        brush.setOpacity(reader.readSingle());
        OptionalFieldsReader optionalFields = new OptionalFieldsReader(brush.getRotation());
        brush.setColor(optionalFields.read(reader));

        return brush;
    }
}
