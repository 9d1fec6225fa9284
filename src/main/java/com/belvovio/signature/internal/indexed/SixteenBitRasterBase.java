/*
 * Walks rows of 2-byte little-endian samples and leaves only the color mapping to subclasses.
 * decodeToBuffer stores each 16-bit value as one data buffer element and adds getBufferRowStep
 * after each row. decodeToImage passes each value to toRgb and writes the result with setRGB at
 * the inherited left and top offset. Both skip rowPadding source bytes after each row.
 */
package com.belvovio.signature.internal.indexed;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;

/**
 * Common logic for the decoders of rasters with 16-bit little-endian samples.
 */
@Deprecated
abstract class SixteenBitRasterBase extends RasterDecoderBase {

    protected SixteenBitRasterBase(Bitmap2 sourceImage, PixelFormat2 rasterImage, BitmapLock imageData) {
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
                int lo = bytes[offset++] & 0xFF;
                int hi = bytes[offset++] & 0xFF;
                // For example, bytes 0x34, 0x12 give 0x1234. Masking each byte with 0xFF keeps
                // sign extension from setting the high bits.
                int value = hi << 8 | lo;
                buffer.setElem(writingOffset++, value);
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
                int lo = bytes[offset++] & 0xFF;
                int hi = bytes[offset++] & 0xFF;
                int value = hi << 8 | lo;
                image.setRGB(left + x, top + y, toRgb(value));
            }

            offset += rowPadding;
        }
    }

    /**
     * Maps one 16-bit sample to the packed int passed to setRGB. It is called once per pixel, and
     * only on the image path.
     */
    protected abstract int toRgb(int value);
}
