/*
 * Reads a TextRun: a header, a float leading, four ints, and then a string. The width value read
 * just before the string sets its length argument.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.TextRun;
import com.belvovio.signature.internal.bundled.ported.core.internal.text.TextReader;

public class ImageHeaderReader {
    public static TextRun readHeader(BinaryReader reader) {
        TextRun result = new TextRun();

        result.setHeader(HeaderReader.read(reader));
        result.setLeading(reader.readSingle());
        result.setBaseline(reader.readInt32());
        result.setIndent(reader.readInt32());
        result.setWidth(reader.readInt32());
        result.setHeight(reader.readInt32());
        // Width must be read before the text, because its value drives how much TextReader
        // consumes.
        result.setText(TextReader.readString(result.getWidth(), reader));

        return result;
    }
}
