/*
 * Reads and writes the ExtendedCodec layout, followed for FullLogFont objects by a MetafileHeader
 * handled by IndexedColorCodec. Reading always produces a FullLogFont and always reads the
 * trailing header. Writing appends that header only when the object is a FullLogFont, so a plain
 * ExtendedLogFont writes a shorter record than readNested expects.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.ExtendedLogFont;
import com.belvovio.signature.internal.drawing.text.core.records.FullLogFont;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class NestedCodec {
    public static ExtendedLogFont readNested(DataReader reader) {
        ExtendedLogFont extLogFont = ExtendedCodec.readExtended(reader);
        FullLogFont fullLogFont = new FullLogFont(extLogFont);
        fullLogFont.setDesignVector(IndexedColorCodec.readIndexedColors(reader));
        return fullLogFont;
    }

    public static void writeNested(BinaryWriter writer, ExtendedLogFont extLogFont) {
        ExtendedCodec.writeExtended(writer, extLogFont);
        if (TypeUtils.isInstanceOf(extLogFont, FullLogFont.class)) {
            IndexedColorCodec.writeIndexedColors(writer, ((FullLogFont) extLogFont).getDesignVector());
        }
    }
}
