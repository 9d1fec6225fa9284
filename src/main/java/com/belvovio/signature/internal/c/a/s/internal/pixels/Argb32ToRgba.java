/*
 * Copies a region of 32-bit pixel bytes into the image's byte data buffer, reordering each pixel's
 * four bytes on the way. It overrides copyPixels, so the parent's block-visitor route is bypassed,
 * and canProcess throws instead. When the region covers the whole image, all pixels are converted
 * in one run; otherwise each row is converted separately, with source and destination advanced by
 * their own row widths.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.bitstream.RasterWalker.BlockVisitor;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;

import java.awt.image.DataBufferByte;

public class Argb32ToRgba extends Argb32Reader {
    public Argb32ToRgba(Bitmap2 bitmap, DeviceContext dc, BitmapData bitmapData) {
        super(bitmap, dc, bitmapData);
    }

    @Override
    protected void copyPixels() {
        byte[] bytes = getRawBytes();
        byte[] data = ((DataBufferByte) getDataBuffer()).getData();
        if (offsetX == 0 && offsetY == 0 && width == getImage().getWidth() && height == getImage().getHeight()) {
            copyArgbToRgba(bytes, data, 0, 0, width * height);
        } else {
            // Destination rows span the full image width at 4 bytes per pixel; for a
            // 100-pixel-wide image and offset (2, 3), the first row starts at 2*4 + 3*400 = 1208.
            final int imageStride = getImage().getWidth() * 4;
            final int scanLine = width * 4;
            int bufferStart = offsetX * 4 + offsetY * imageStride;
            int bytesStart = 0;
            for (int y = 0; y < height; y++) {
                copyArgbToRgba(bytes, data, bytesStart, bufferStart, width);
                bufferStart += imageStride;
                // Source rows are scanLine packed bytes followed by stride bytes of padding, so
                // stride is the gap between rows rather than the full row length.
                bytesStart += stride + scanLine;
            }
        }
    }

    /**
     * Per pixel, input bytes 0, 1, 2, 3 go to output positions 1, 2, 3, 0: the last input byte
     * moves to the front and the others shift right by one. Both indices advance 4 bytes per
     * pixel, so pixels*4 bytes must be available from both start positions.
     */
    private void copyArgbToRgba(byte[] input, byte[] output, int start, int offset, int pixels) {
        for (int i = 0; i < pixels; i++) {
            output[offset] = input[start + 3];
            output[offset + 1] = input[start];
            output[offset + 2] = input[start + 1];
            output[offset + 3] = input[start + 2];
            start += 4;
            offset += 4;
        }
    }

    @Override
    protected BlockVisitor canProcess() {
        throw new InvalidOperationException("This method must not be called!");
    }
}
