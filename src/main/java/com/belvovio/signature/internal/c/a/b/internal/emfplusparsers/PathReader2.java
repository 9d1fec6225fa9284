/*
 * Reads font-style fields into a TextStyle and ends with a name string whose length argument comes
 * from the integer read just before it.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TextStyle;
import com.belvovio.signature.internal.engine.imaging.render.internal.serialization.BinaryReaderHelper;

public class PathReader2 {
    public static TextStyle readPath(BinaryReader reader) {
        TextStyle result = new TextStyle();

        result.setAlignment(IntegerReader.readInteger(reader));
        result.setSize(reader.readSingle());
        result.setFontWeight(reader.readInt32());
        result.setFontStyle(reader.readInt32());
        result.setCharSet(reader.readInt32());
        // The value stored as alignment here is passed as the length argument of readString on the
        // next line; a value of 5 passes 5.
        result.setAlignment(reader.readInt32());
        result.setFontName(BinaryReaderHelper.readString(result.getAlignment(), reader));

        return result;
    }
}
