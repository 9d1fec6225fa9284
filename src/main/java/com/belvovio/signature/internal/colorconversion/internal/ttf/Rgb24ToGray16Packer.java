package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class Rgb24ToGray16Packer extends ColorConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int area, int stride, byte[] dst, int dstOffset, int destStride) {
        // Keeps the first byte of every 3-byte group in src, followed by opaque 0xFF. Here area is
        // the pixels per row and stride the row count; rows step by srcLineSize and destStride.
        for (int row = 0; row < stride; row++) {
            for (int x = 0, i = srcOffset + row * srcLineSize, j = dstOffset + row * destStride; x < area; x++, i += 3, j += 2) {
                dst[j] = src[i];
                dst[j + 1] = (byte) 0xFF;
            }
        }
    }
}
