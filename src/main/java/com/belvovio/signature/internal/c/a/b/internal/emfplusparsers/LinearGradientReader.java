/*
 * Reads a run of integers into an Insets2 with the field order left, top, right, bottom and
 * reserved, taking each value straight from the stream without validation.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Insets2;

public class LinearGradientReader {
    public static Insets2 readLinearGradient(BinaryReader reader) {
        Insets2 result = new Insets2();

        result.setLeft(IntegerReader.readInteger(reader));
        result.setLeft(reader.readInt32());
        result.setTop(reader.readInt32());
        // ReaderUtils.readInt is a plain readInt32 call, so this field is the same width as its
        // neighbours.
        result.setRight(ReaderUtils.readInt(reader));
        result.setBottom(reader.readInt32());
        result.setReserved(reader.readInt32());

        return result;
    }
}
