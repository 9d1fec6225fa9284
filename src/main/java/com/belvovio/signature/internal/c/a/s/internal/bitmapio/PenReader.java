/*
 * Reads text properties: an object id, a single for line spacing, four 32-bit integers, then the
 * font name.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.TextProperties;
import com.belvovio.signature.internal.c.a.s.internal.readers.ArrayReader;

public class PenReader {
    public static TextProperties read(BinaryReader reader) {
        TextProperties items = new TextProperties();
        items.setObjectId(ObjectIdReader.read(reader));
        items.setLineSpacing(reader.readSingle());
        items.setFontSize(reader.readInt32());
        items.setFontStyle(reader.readInt32());
        items.setColorIndex(reader.readInt32());
        items.setWeight(reader.readInt32());
        // The weight just read is used as the string length, so it must be set before the name is
        // read.
        items.setFontName(ArrayReader.readString(items.getWeight(), reader));

        return items;
    }
}
