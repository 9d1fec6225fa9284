/*
 * Swaps the first and third byte of every three-byte group in an image's byte buffer and returns a
 * new array of the same length.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconverters;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

class BgrSwapConverter implements PixelConverter {
    BgrSwapConverter() {
    }

    @Override
    public byte[] convert(BufferedImage bi) {
        byte[] srcBuffer = ((DataBufferByte) bi.getRaster().getDataBuffer()).getData();
        byte[] ret = new byte[srcBuffer.length];
        // The buffer length is expected to be a multiple of three, as it is for the TYPE_3BYTE_BGR
        // images the factory sends here.
        for (int i = 0; i < srcBuffer.length; i += 3) {
            byte b = srcBuffer[i];
            byte g = srcBuffer[i + 1];
            byte r = srcBuffer[i + 2];
            ret[i] = r;
            ret[i + 1] = g;
            ret[i + 2] = b;
        }
        return ret;
    }
}
