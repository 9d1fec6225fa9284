/*
 * Reads one 4-byte float per pixel, turns it into a byte with TypeHelper.toByte and writes that
 * byte three times, so each output pixel is 3 equal bytes; source rows are srcLineSize apart and
 * output rows lineSize apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Represents 32bpp float to 24bpp gray8 converter.
 */
public class FloatToGray8Converter extends PixelConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        for (int y = 0; y < height; y++) {
            int srcLineOffset = dataOffset + this.srcLineSize * y;
            int outLineOffset = y * lineSize + outputDataOffset;
            // offset steps 4 bytes per pixel, the size of one float.
            for (int x = 0, offset = srcLineOffset; x < width; x++, offset += 4) {
                byte color = TypeHelper.toByte(BitConverter2.toSingle(data, offset));
                outputData[outLineOffset++] = color;
                outputData[outLineOffset++] = color;
                outputData[outLineOffset++] = color;
            }
        }
    }
}
