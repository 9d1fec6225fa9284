/*
 * Decodes 16-bit bitmap pixels into opaque ARGB ints, in either a 5-5-5 or a 5-6-5 layout. The
 * layout is read once from the image at construction and fixed in is565Format. decodeRows then
 * sends every call to the matching decoder. Both decoders read little-endian 16-bit words, pull
 * out each channel and stretch it to the 0 to 255 range.
 */
package com.belvovio.signature.internal.pixelloaders;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpRasterLoader;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Represents the uncompressed RGB555-RGB565 bitmap decoder.
 */
public class Rgb16Loader extends BmpRasterLoader {
    /**
     * True for the 5-6-5 layout; it is set in the constructor and never changed.
     */
    private final boolean is565Format;

    public Rgb16Loader(BmpImage2 bmpImage2, StreamContainer streamContainer, LoadOptions options) {
        super(bmpImage2, streamContainer, null, options);
        is565Format = bmpImage2.isRgb565();
    }

    public boolean getIs565Format() {
        return is565Format;
    }

    @Override
    public void decodeRows(int[] pixels, byte[] buffer, Rectangle rectangle, int stride) {
        if (!is565Format) {
            decode555(pixels, buffer, rectangle, stride);
        } else {
            decode565(pixels, buffer, rectangle, stride);
        }
    }

    private static void decode555(int[] pixels, byte[] buffer, Rectangle rectangle, int stride) {
        int dstIndex = 0;
        int rWidth = rectangle.getWidth();
        int rHeight = rectangle.getHeight();
        for (int i = 0; i < rHeight; i++) {
            int srcIndex = i * stride;
            for (int j = 0; j < rWidth; j++) {
                // Low byte first: bytes 0x1F, 0x7C give the word 0x7C1F.
                int data16 = buffer[srcIndex++] & 0xFF | (buffer[srcIndex++] & 0xFF) << 8;
                // In 5-5-5, bits 10 to 14 are red, bits 5 to 9 green and bits 0 to 4 blue, and the
                // top bit is ignored. Each 5-bit value is scaled by 255/31 and rounded, so 31
                // gives 255 and 16 gives 132.
                pixels[dstIndex++] = (int) (0xFF000000 | TypeHelper.toUnsignedByte(MathUtils.round((255d / 31) * ((data16 & 0x7C00) >> 10))) << 16 |
                        TypeHelper.toUnsignedByte(MathUtils.round((255d / 31) * ((data16 & 0x03E0) >> 5))) << 8 |
                        TypeHelper.toUnsignedByte(MathUtils.round((255d / 31) * (data16 & 0x001F))));
            }
        }
    }

    private static void decode565(int[] pixels, byte[] buffer, Rectangle rectangle, int stride) {
        int dstIndex = 0;
        int rWidth = rectangle.getWidth();
        int rHeight = rectangle.getHeight();
        for (int i = 0; i < rHeight; i++) {
            int srcIndex = i * stride;
            for (int j = 0; j < rWidth; j++) {
                int data16 = buffer[srcIndex++] & 0xFF | (buffer[srcIndex++] & 0xFF) << 8;
                // In 5-6-5, red is bits 11 to 15 and blue bits 0 to 4. Green is bits 5 to 10, six
                // bits scaled by 255/63, so a green of 21 gives 85.
                pixels[dstIndex++] = (int) (0xFF000000 | TypeHelper.toUnsignedByte(MathUtils.round((255d / 31) * ((data16 & 0xF800) >> 11))) << 16 |
                        TypeHelper.toUnsignedByte(MathUtils.round((255d / 63) * ((data16 & 0x07E0) >> 5))) << 8 |
                        TypeHelper.toUnsignedByte(MathUtils.round((255d / 31) * (data16 & 0x001F))));
            }
        }
    }
}
