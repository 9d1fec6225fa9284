/*
 * Reads and writes EMF+ texture brush data: 32-bit flags and wrap mode, then optional data whose
 * contents depend on the flags and the remaining size.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusTextureBrushData;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfWriteContext;

public final class TextureBrushDataCodec {
    public static EmfPlusTextureBrushData readTextureBrushData(int size, BinaryReader reader) {
        EmfPlusTextureBrushData data = new EmfPlusTextureBrushData();
        data.setBrushDataFlags(reader.readInt32());
        data.setWrapMode(reader.readInt32());
        // The two 32-bit fields just read are taken off size, so e.g. 92 bytes leave 84 for the
        // optional part.
        data.setOptionalData(TextureBrushOptionalDataCodec.readTextureBrushOptionalData(data.getBrushDataFlags(), size - 2 * 4, reader));
        return data;
    }

    public static void writeTextureBrushData(EmfPlusTextureBrushData data, BinaryWriter writer, EmfWriteContext context) {
        writer.writeInt32(data.getBrushDataFlags());
        writer.writeInt32(data.getWrapMode());
        // The flags are passed along because they decide whether a transform matrix is written.
        TextureBrushOptionalDataCodec.writeTextureBrushOptionalData(data.getOptionalData(), data.getBrushDataFlags(), writer, context);
    }

    private TextureBrushDataCodec() {
    }
}
