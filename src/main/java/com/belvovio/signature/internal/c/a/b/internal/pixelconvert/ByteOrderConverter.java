/*
 * Copies 32-bit pixels from the target raster's byte buffer into the caller's array and rotates
 * each pixel's bytes so the first byte moves to the end. fail() always throws, because fillBuffer
 * is overridden and walks no pixels.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.DataBufferByte;

public class ByteOrderConverter extends ChannelEncoder {

    public ByteOrderConverter(RasterImage2 image, BitmapLockInfo info) {
        super(image, info);
    }

    @Override
    protected void fillBuffer(byte[] result) {
        byte[] pixels = ((DataBufferByte) getDataBuffer3()).getData();
        //Paint over byte array
        if (left == 0 && top == 0 && width == getImage().getWidth() && height == getImage().getHeight()) {
            // For the full image, width * height pixels are moved, starting at offset 0 in both
            // arrays.
            copyBytes(pixels, result, 0, 0, width * height);
        } else //clip
        {
            int dstOffset = getImage().getWidth() * 4;
            int imgOffset = width * 4;
            int startPos = left * 4 + top * dstOffset;

            for (int i = 0, srcIndex = 0; i < height; i++) {
                // The third argument is the read offset in the raster buffer and the fourth is the
                // write offset in the result. The count is in pixels, not bytes. With image width
                // 10, left 2 and top 1, reading starts at byte 48.
                copyBytes(pixels, result, startPos, srcIndex, width);
                startPos += dstOffset;
                srcIndex += imgOffset + dataOffset;
            }
        }
    }

    /**
     * @param src       source array
     * @param dest      destination array
     * @param srcIndex  source array index
     * @param destIndex destination array index
     * @param length    number of pixels to move from source to destination array
     */
    private void copyBytes(byte[] src, byte[] dest, int srcIndex, int destIndex, int length) {
        for (int i = 0; i < length; i++) {
            // Source bytes s0 s1 s2 s3 become s1 s2 s3 s0, so 0xAA 0x11 0x22 0x33 turns into 0x11
            // 0x22 0x33 0xAA.
            dest[destIndex] = src[srcIndex + 1];
            dest[destIndex + 1] = src[srcIndex + 2];
            dest[destIndex + 2] = src[srcIndex + 3];
            dest[destIndex + 3] = src[srcIndex];

            srcIndex += 4;
            destIndex += 4;
        }
    }

    @Override
    protected PixelWalker.PixelVisitor fail() {
        throw new InvalidOperationException2("This method must not be called!");
    }
}
