/*
 * Writes one byte per 4-byte float, converted by TypeHelper.toByte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Represents floating point to 8-bit gray converter.
 */
public class FloatToGrayConverter extends PixelConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        int ptr = 0;
        // The loop walks the entire data array from index 0 in 4-byte steps and fills outputData
        // from index 0, so outputData needs data.length / 4 bytes.
        for (int i = 0; i < data.length; i += 4) {
            outputData[ptr++] = TypeHelper.toByte(BitConverter2.toSingle(data, i));
        }
    }
}
