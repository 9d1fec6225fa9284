/*
 * Reads and writes the optional tail of an EMF+ texture brush: a transform matrix when flag value
 * 2 is set, then an image object through ImageObjectCodec.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusTextureBrushOptionalData;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfWriteContext;

public final class TextureBrushOptionalDataCodec {
    public static EmfPlusTextureBrushOptionalData readTextureBrushOptionalData(int dataFlags, int dataRecordSize, BinaryReader reader) {
        long startPos = reader.getBaseStream().getPosition();
        EmfPlusTextureBrushOptionalData data = new EmfPlusTextureBrushOptionalData();
        // Flag value 2 in dataFlags marks the 24-byte matrix.
        if ((dataFlags & 2) > 0) {
            data.setTransformMatrix(MatrixCodec.readMatrix(reader));
        }

        // An image object follows only if enough bytes remain in the record.
        int size = dataRecordSize - (int) (reader.getBaseStream().getPosition() - startPos);
        // E.g. 84 bytes with a matrix leave 60, which is more than 24, so an image is read with 60
        // as both record size and chunk size and with no context.
        if (size > 6 * 4) {
            data.setImageObject(ImageObjectCodec.readImageObject(null, size, size, reader, null));
        }

        return data;
    }

    public static void writeTextureBrushOptionalData(EmfPlusTextureBrushOptionalData data, int dataFlags, BinaryWriter writer, EmfWriteContext context) {
        if ((dataFlags & 2) > 0) {
            MatrixCodec.writeMatrix(data.getTransformMatrix(), writer);
        }

        // The image is written when it is non-null, not by size, so a brush read without an image
        // writes none.
        if (data.getImageObject() != null) {
            ImageObjectCodec.writeImageObject(data.getImageObject(), writer, context);
        }

    }

    private TextureBrushOptionalDataCodec() {
    }
}
