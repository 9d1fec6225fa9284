package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class GrayAlphaToGrayConverter extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int x, int width, int height, byte[] dest, int destOffset, int destStride) {
        // Copies every even byte, so dest needs (data.length + 1) / 2 bytes.
        for (int s = 0, d = 0; s < data.length; d++, s += 2)
            // skip S + 1,  the 2-nd byte is alpha;
            dest[d] = data[s]; // gray
    }
}
