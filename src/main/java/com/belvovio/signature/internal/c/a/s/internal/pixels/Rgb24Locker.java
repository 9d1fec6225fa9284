/*
 * Locker for three-byte pixels that writes the caller's buffer into the image's byte data buffer.
 * When the formats match, copyPixels moves the bytes directly, as one whole array or row by row.
 * Otherwise readPixel, used for each pixel during conversion, builds an opaque packed ARGB value
 * from bytes stored in blue, green, red order.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.locking.LockContext;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class Rgb24Locker extends SampleConverterBase {

    public Rgb24Locker(Bitmap2 rasterImage, LockContext lockContext, BitmapData buffer) {
        super(rasterImage, lockContext, buffer);
    }

    @Override
    protected void copyPixels() {
        byte[] src = getRawBytes();
        byte[] dest = ((DataBufferByte) getDataBuffer()).getData();

        final BufferedImage img = getImage();
        // When the region is the whole image with no row padding, one bulk copy fills the
        // destination; the source must be at least as long as it.
        if (offsetX == 0 && offsetY == 0 && regionWidth == img.getWidth() && regionHeight == img.getHeight() && rowPadding == 0) {
            System.arraycopy(src, 0, dest, 0, dest.length);
            return;
        }

        final int componentCount = 3;
        final int pitch = img.getWidth() * componentCount;
        final int length = regionWidth * componentCount;

        // Example: width 10, offset (2,3) and region width 4 give a pitch of 30, a row length of
        // 12 and a first destination index of 2*3+3*30=96; per row the source advances 12 plus
        // rowPadding and the destination advances 30.
        int dstIdx = offsetX * componentCount + offsetY * pitch;
        for (int srcIdx = 0, y = 0; y < regionHeight; y++, dstIdx += pitch, srcIdx += length + rowPadding) {
            System.arraycopy(src, srcIdx, dest, dstIdx, length);
        }
    }

    @Override 
    protected RasterWalker.BlockVisitor throwInvalidFormat() {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected int readPixel(ByteStream pixel) {
        // Masking with 0xFF drops sign extension, so byte -1 becomes 255.
        int b = pixel.readByte() & 0x0FF;
        int g = pixel.readByte() & 0x0FF;
        int r = pixel.readByte() & 0x0FF;
        // Alpha is forced to 0xFF, so bytes 0x10, 0x20, 0x30 read in that order give 0xFF302010.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
