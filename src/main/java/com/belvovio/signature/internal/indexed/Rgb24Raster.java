/*
 * Decodes 3-byte pixels stored as blue, green, red. With equal formats, the bytes go unchanged to
 * the data buffer as three elements in the same order. Otherwise each pixel becomes an opaque
 * packed int written with setRGB. rowPadding source bytes are skipped after each row.
 */
package com.belvovio.signature.internal.indexed;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;

@Deprecated
public class Rgb24Raster extends RasterDecoderBase {
    public Rgb24Raster(Bitmap2 sourceImage, PixelFormat2 rasterImage, BitmapLock imageData) {
        super(sourceImage, rasterImage, imageData);
    }

    @Override
    protected void decodeToBuffer() {
        DataBuffer buffer = getDataBuffer();
        byte[] bytes = getRawBytes();
        int offset = 0;
        int index = getBufferOffset();
        int delta = getBufferRowStep();

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int blue = bytes[offset++] & 0xFF;
                int green = bytes[offset++] & 0xFF;
                int red = bytes[offset++] & 0xFF;
                buffer.setElem(index++, blue);
                buffer.setElem(index++, green);
                buffer.setElem(index++, red);
            }

            offset += rowPadding;
            // delta from getBufferRowStep is added after each row, on top of the three elements
            // already advanced for each pixel.
            index += delta;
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
                // Alpha is fixed at 0xFF because the source has no alpha byte. For example, bytes
                // 0x10, 0x20, 0x30 become 0xFF302010.
                int rgb = 0xFF << 24 | red << 16 | green << 8 | blue;
                image.setRGB(left + x, top + y, rgb);
            }

            offset += rowPadding;
        }
    }
}
