/*
 * Reads four blocks of exactly 256 bytes each, 1024 bytes in all, into the four slots of a
 * ByteBlobData in stream order.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.ByteBlobData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ColorPaletteReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final ByteBlobData byteBlobData = new ByteBlobData();
        byteBlobData.setFirstBytes(binaryReader.readBytes(256));
        byteBlobData.setSecondBytes(binaryReader.readBytes(256));
        byteBlobData.setThirdBytes(binaryReader.readBytes(256));
        byteBlobData.setFourthBytes(binaryReader.readBytes(256));
        return byteBlobData;
    }
}
