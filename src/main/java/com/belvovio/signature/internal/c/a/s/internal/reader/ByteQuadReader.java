/*
 * Reads a color as four single bytes in stream order: blue, green, red, then alpha.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ByteQuadReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final ArgbColor argbColor = new ArgbColor();
        argbColor.setBlue(binaryReader.readByte());
        argbColor.setGreen(binaryReader.readByte());
        argbColor.setRed(binaryReader.readByte());
        argbColor.setAlpha(binaryReader.readByte());
        return argbColor;
    }
}
