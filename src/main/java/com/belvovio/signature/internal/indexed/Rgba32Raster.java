/*
 * Decodes 4-byte pixels stored as blue, green, red, alpha. The buffer path writes them according
 * to the data buffer's element type. The image path packs each pixel as ARGB and writes it with
 * setRGB. Both paths skip rowPadding source bytes after each row.
 */
package com.belvovio.signature.internal.indexed;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;

/**
 * Reads data from 32bpp ARGB bitmap data.
 */
@Deprecated
public class Rgba32Raster extends RasterDecoderBase {
    public Rgba32Raster(Bitmap2 sourceImage, PixelFormat2 rasterImage, BitmapLock imageData) {
        super(sourceImage, rasterImage, imageData);
    }

    @Override
    protected void decodeToBuffer() {
        DataBuffer buffer = getDataBuffer();
        // Byte buffers take one element per channel, in the order alpha, blue, green, red. Other
        // buffer types take one packed ARGB int per pixel, so writingOffset advances by 4 or by 1
        // per pixel.
        boolean byteBuffer = buffer.getDataType() == DataBuffer.TYPE_BYTE;
        byte[] bytes = getRawBytes();
        int offset = 0;
        int writingOffset = getBufferOffset();
        int delta = getBufferRowStep();

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int blue = bytes[offset++] & 0xFF;
                int green = bytes[offset++] & 0xFF;
                int red = bytes[offset++] & 0xFF;
                int alpha = bytes[offset++] & 0xFF;

                if (byteBuffer) {
                    buffer.setElem(writingOffset++, alpha);
                    buffer.setElem(writingOffset++, blue);
                    buffer.setElem(writingOffset++, green);
                    buffer.setElem(writingOffset++, red);
                } else {
                    // For example, bytes 0x10, 0x20, 0x30, 0x80 pack to 0x80302010.
                    int argb = alpha << 24 | red << 16 | green << 8 | blue;
                    buffer.setElem(writingOffset++, argb);
                }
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
                int blue = bytes[offset++] & 0xFF;
                int green = bytes[offset++] & 0xFF;
                int red = bytes[offset++] & 0xFF;
                int alpha = bytes[offset++] & 0xFF;

                // For target format 139273, the stored alpha is discarded and every pixel becomes
                // opaque.
                if (getTargetFormat() == 139273) {
                    alpha = 0xFF;
                }

                int argb = alpha << 24 | red << 16 | green << 8 | blue;
                image.setRGB(left + x, top + y, argb);
            }

            offset += rowPadding;
        }
    }
}
