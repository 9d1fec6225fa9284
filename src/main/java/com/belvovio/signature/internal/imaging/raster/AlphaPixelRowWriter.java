/*
 * Converts pixels into packed ints, reading five bytes per pixel at offsets 0 to 4, with the fifth
 * byte as alpha. Whether a palette stream was given selects one of two layouts; the palette's
 * contents are not read here. With a palette, the first four bytes are packed unchanged. Without
 * one, the color bytes are inverted and scaled by the fourth byte and by alpha, and alpha goes in
 * the top byte.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Writes a row/rectangle of an image from a given byte array of pixels with four color components and an alpha
 * component to an array of ARGB colors.
 */
public class AlphaPixelRowWriter extends PixelRowWriter {

    protected final int bytesPerPixel;
    private MemoryStream2 palette = null;

    public AlphaPixelRowWriter(MemoryStream2 palette, int bitsPerPixel, int width, int height, Rectangle2 rectangle) {
        super(bitsPerPixel, width, height, rectangle.copy());
        // For 40 bits per pixel this steps five bytes, matching the offsets 0 to 4 read per pixel.
        this.bytesPerPixel = bitsPerPixel / 8;
        this.palette = palette;
    }

    @Override
    protected void convertRun(Object colors, int[] colorOffset, ByteBuffer2 bytes, int byteIndex, int indexInByte, int patternLength) {
        int[] tempColors = TypeUtils.cast(colors, int[].class);
        if (this.palette != null) {
            for (int i = 0; i < patternLength; ++i) {
                int alpha = ((bytes.getByte(byteIndex + 4) & 0xff));
                // A zero alpha writes the constant 0xFF instead of packing the bytes.
                if (alpha == 0) {
                    tempColors[colorOffset[0]++] = 0xFF;
                } else {
                    double fAlpha = 255.0 / alpha;
                    int resR = (bytes.getByte(byteIndex) & 0xff);
                    int resG = (bytes.getByte(byteIndex + 1) & 0xff);
                    int resB = (bytes.getByte(byteIndex + 2) & 0xff);
                    int resultRgb = (bytes.getByte(byteIndex + 3) & 0xff);

                    // Byte 0 lands in the top eight bits and byte 3 in the low eight.
                    int bgra = resR << 24
                            | resG << 16
                            | resB << 8
                            | resultRgb;

                    tempColors[colorOffset[0]++] = bgra;

                }
                byteIndex += this.bytesPerPixel;
            }
        } else {
            for (int i = 0; i < patternLength; ++i) {
                int a = ((bytes.getByte(byteIndex + 4) & 0xff));
                // Fully transparent pixels become 0, which also keeps the division by a below from
                // seeing zero.
                if (a == 0) {
                    tempColors[colorOffset[0]++] = 0;
                } else {
                    int r = (bytes.getByte(byteIndex) & 0xff);
                    int g = (bytes.getByte(byteIndex + 1) & 0xff);
                    int b = (bytes.getByte(byteIndex + 2) & 0xff);

                    int ag = (bytes.getByte(byteIndex + 3) & 0xff);

                    // Each component becomes (255 - c) * (255 - ag) / a with integer division.
                    // With c = 0, ag = 0, a = 128 this gives 65025 / 128 = 508, clamped below to
                    // 255; a = 255 gives exactly 255. All factors are non-negative, so only the
                    // upper clamp is needed.
                    r = (((255 - r) * (255 - ag)) / a);
                    g = (((255 - g) * (255 - ag)) / a);
                    b = (((255 - b) * (255 - ag)) / a);

                    if (r > 255) {
                        r = 255;
                    }
                    if (g > 255) {
                        g = 255;
                    }
                    if (b > 255) {
                        b = 255;
                    }

                    // Alpha is the fifth byte, so the alpha channel passes through unchanged.
                    int bgra = (a << 24) | (r << 16) | (g << 8) | (b);

                    tempColors[colorOffset[0]++] = bgra;
                }
                byteIndex += this.bytesPerPixel;
            }
        }
    }
}
