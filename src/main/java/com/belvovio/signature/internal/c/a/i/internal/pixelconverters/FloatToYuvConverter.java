package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Represents floating point to 24bpp (8 bits for Y, 8 bits for Cb and 8 bits for Cr) converter.
 */
public class FloatToYuvConverter extends PixelConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        // Walks all of data from index 0 without using the offsets. Each float becomes Y, and Cb
        // and Cr are fixed at mid-scale 128.
        int ptr = 0;
        for (int i = 0; i < data.length; i += 4) {
            outputData[ptr] = TypeHelper.toByte(BitConverter2.toSingle(data, i));
            outputData[ptr + 1] = (byte) 128;
            outputData[ptr + 2] = (byte) 128;
            ptr += 3;
        }
    }
}
