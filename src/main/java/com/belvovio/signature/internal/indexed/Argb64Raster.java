/*
 * Decodes pixels of eight bytes each, made of four little-endian 16-bit words, from the locked
 * bitmap bytes into the target raster. When the base class finds the source and target formats
 * equal, decodeToBuffer copies the four words unscaled into the data buffer. Otherwise
 * decodeToImage reduces each pixel to a packed 32-bit int and writes it with setRGB. Both walk the
 * rows top to bottom and skip rowPadding source bytes after each row.
 */
package com.belvovio.signature.internal.indexed;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.imaging.engine.core.internal.color.ColorMath;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;

/**
 * Reads data from the 64bppARGB and writes it based on the target format.
 */
public class Argb64Raster extends RasterDecoderBase {
    public Argb64Raster(Bitmap2 sourceImage, PixelFormat2 rasterImage, BitmapLock imageData) {
        super(sourceImage, rasterImage, imageData);
    }

    @Override
    protected void decodeToBuffer() {
        DataBuffer buffer = getDataBuffer();
        byte[] bytes = getRawBytes();
        int offset = 0;
        int writingOffset = getBufferOffset();
        // Added to writingOffset after each row, on top of the four elements already advanced for
        // each pixel.
        int delta = getBufferRowStep();

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // The words at bytes 0-1, 2-3, 4-5 and 6-7 are written to the buffer in the order
                // 4-5, 2-3, 0-1, 6-7. For example, bytes 0x34, 0x12 at offset give 0x1234 for the
                // first word.
                int red = (bytes[offset + 1] & 0xFF) << 8 | bytes[offset + 0] & 0xFF;
                int green = (bytes[offset + 3] & 0xFF) << 8 | bytes[offset + 2] & 0xFF;
                int blue = (bytes[offset + 5] & 0xFF) << 8 | bytes[offset + 4] & 0xFF;
                int alpha = (bytes[offset + 7] & 0xFF) << 8 | bytes[offset + 6] & 0xFF;

                buffer.setElem(writingOffset++, blue);
                buffer.setElem(writingOffset++, green);
                buffer.setElem(writingOffset++, red);
                buffer.setElem(writingOffset++, alpha);

                offset += 8; // Skip 8 bytes.
            }

            offset += rowPadding;
            writingOffset += delta;
        }
    }

    @Override
    protected void decodeToImage() {
        BufferedImage image = getBufferedImage();
        byte[] bytes = getRawBytes();
        int offset = 0;

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int alpha;
                int red, green, blue;
                // The fallback alpha is read before the three channel blocks, so each catch can
                // use it.
                int storedAlpha = readAlpha(bytes, offset);

                // Scale down every channel to the 8bpp; on failure fall back to dividing by the stored alpha.
                try {
                    // Packs bytes 7, 6, 5 and 4 from high to low, so the 6-7 word sits above the
                    // 4-5 word. Bits 8-15 of the unpremultiply result become alpha, and bits 0-7
                    // become the channel stored in red.
                    long hex = (bytes[offset + 7] & 0xFF) << 24 | (bytes[offset + 6] & 0xFF) << 16 | (bytes[offset + 5] & 0xFF) << 8 | bytes[offset + 4] & 0xFF;
                    int r = ColorMath.unpremultiply(hex);

                    alpha = (r >> 8) & 0xFF;
                    red = r & 0xFF;
                } catch (IllegalStateException e) {
                    // When the call throws, the channel is to8Bit of its word, divided back by
                    // storedAlpha. A reduced value of 100 with storedAlpha 200 gives 100 * 255 /
                    // 200 = 127. A zero storedAlpha leaves the value undivided, which avoids
                    // division by zero.
                    alpha = storedAlpha;
                    red = ColorMath.to8Bit((bytes[offset + 5] & 0xFF) << 8 | bytes[offset + 4] & 0xFF) & 0xFF;
                    if (storedAlpha != 0) {
                        red = (red * 0xFF / storedAlpha);
                    }
                }

                try {
                    // Alpha keeps the value set by the first block. This block and the next
                    // replace it with storedAlpha only when their own call throws.
                    long hex = (bytes[offset + 7] & 0xFF) << 24 | (bytes[offset + 6] & 0xFF) << 16 | (bytes[offset + 3] & 0xFF) << 8 | bytes[offset + 2] & 0xFF;
                    int g = ColorMath.unpremultiply(hex);

                    green = g & 0xFF;
                } catch (IllegalStateException e) {
                    alpha = storedAlpha;
                    green = ColorMath.to8Bit((bytes[offset + 3] & 0xFF) << 8 | bytes[offset + 2] & 0xFF) & 0xFF;
                    if (storedAlpha != 0) {
                        green = (green * 0xFF / storedAlpha);
                    }
                }

                try {
                    long hex = (bytes[offset + 7] & 0xFF) << 24 | (bytes[offset + 6] & 0xFF) << 16 | (bytes[offset + 1] & 0xFF) << 8 | bytes[offset + 0] & 0xFF;
                    int b = ColorMath.unpremultiply(hex);

                    blue = b & 0xFF;
                } catch (IllegalStateException e) {
                    alpha = storedAlpha;
                    blue = ColorMath.to8Bit((bytes[offset + 1] & 0xFF) << 8 | bytes[offset + 0] & 0xFF) & 0xFF;
                    if (storedAlpha != 0) {
                        blue = (blue * 0xFF / storedAlpha);
                    }
                }

                // Join color channels; adjust alpha channel.
                int pargb = alpha << 24 | red << 16 | green << 8 | blue;
                // Each pixel lands at the decoded area's position inside the image, shifted by the
                // inherited left and top.
                image.setRGB(left + x, top + y, pargb);

                offset += 8; // Skip 8 bytes.
            }

            offset += rowPadding;
        }
    }

    /**
     * Reduces the 16-bit alpha word at bytes 6-7 to one byte. The high byte is weighted by 255,
     * and the sum is shifted right by 5. Sums below 8192 return the shifted value; larger sums go
     * through to8Bit. For example, bytes 0x10, 0x01 give 255 + 16 = 271, and 271 >> 5 = 8. A high
     * byte of 0x40 gives 16320 >> 5 = 510, which takes the to8Bit path.
     */
    private int readAlpha(byte[] bytes, int offset) {
        int lower = bytes[offset + 6] & 0xFF;
        int higher = bytes[offset + 7] & 0xFF;
        int sumAlpha = higher * 0xFF + lower;

        int scaledAlpha = sumAlpha >> 5;
        return scaledAlpha > 0xFF ? ColorMath.to8Bit(sumAlpha) & 0xFF : scaledAlpha & 0xFF;
    }
}
