/*
 * Decodes pixels made of four little-endian 16-bit words. The buffer path copies the words
 * unscaled. The image path reduces each word to 8 bits and writes a packed int with setRGB at the
 * inherited left and top offset. Both paths skip rowPadding source bytes after each row.
 */
package com.belvovio.signature.internal.indexed;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.imaging.engine.core.internal.color.ColorMath;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;

/**
 * Converts 64bppARGB bitmap data.
 */
@Deprecated
public class Rgba64Raster extends RasterDecoderBase {
    public Rgba64Raster(Bitmap2 sourceImage, PixelFormat2 rasterImage, BitmapLock imageData) {
        super(sourceImage, rasterImage, imageData);
    }

    @Override
    protected void decodeToBuffer() {
        DataBuffer buffer = getDataBuffer();
        byte[] bytes = getRawBytes();
        int offset = 0;
        int writingOffset = getBufferOffset();
        int delta = getBufferRowStep();

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // The four words are read in source order 0-1, 2-3, 4-5, 6-7 and written as 4-5,
                // 2-3, 0-1, 6-7, one buffer element each. writingOffset therefore advances by 4
                // per pixel.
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
                // In this path, bytes 0-1 end up in the low byte of the packed value, bytes 2-3 in
                // the next byte, and bytes 4-5 in bits 16-23. For example, bytes 0x34, 0x12 give
                // the word 0x1234.
                int blue = (bytes[offset + 1] & 0xFF) << 8 | bytes[offset + 0] & 0xFF;
                int green = (bytes[offset + 3] & 0xFF) << 8 | bytes[offset + 2] & 0xFF;
                int red = (bytes[offset + 5] & 0xFF) << 8 | bytes[offset + 4] & 0xFF;

                // Scale down every channel to the 8bpp.
                int scaledRed = ColorMath.to8Bit(red) & 0xFF;
                int scaledGreen = ColorMath.to8Bit(green) & 0xFF;
                int scaledBlue = ColorMath.to8Bit(blue) & 0xFF;

                // Alpha is the high byte weighted by 255 plus the low byte, shifted right by 5.
                // For example, bytes 0x10, 0x01 give (255 + 16) >> 5 = 8. Sums of 8192 and up
                // shift to more than 255, so those cases use to8Bit of the unshifted sum instead.
                int lower = bytes[offset + 6] & 0xFF;
                int higher = bytes[offset + 7] & 0xFF;
                int sumAlpha = higher * 0xFF + lower;
                int scaledAlpha = sumAlpha >> 5;

                int alpha = scaledAlpha > 0xFF ? ColorMath.to8Bit(sumAlpha) & 0xFF : scaledAlpha & 0xFF;

                int pargb = alpha << 24 | scaledRed << 16 | scaledGreen << 8 | scaledBlue;
                image.setRGB(left + x, top + y, pargb);

                offset += 8; // Skip 8 bytes.
            }

            offset += rowPadding;
        }
    }
}
