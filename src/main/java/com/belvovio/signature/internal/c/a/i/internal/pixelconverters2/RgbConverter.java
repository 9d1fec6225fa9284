/*
 * Packs three bytes per pixel, with rowPadding bytes after every row. packInts drops alpha and
 * writes each ARGB int lowest byte first. packBuffer copies three data-buffer elements per pixel
 * in source order, truncating each to a byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import java.awt.image.DataBuffer;

@Deprecated
public class RgbConverter extends PixelConverter {

    public RgbConverter(final Bitmap2 image, final PixelFormat2 sourceFormat) {
        super(image, sourceFormat);
    }

    @Override
    protected void packInts(int[] rgbArray, byte[] arr) {
        int offset = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rev = rgbArray[y * width + x];
                int hi = (rev >> 16) & 0xFF;
                int mid = (rev >> 8) & 0xFF;
                int lo = (rev >> 0) & 0xFF;
                // For example, 0xFF102030 is written as 0x30, 0x20, 0x10.
                arr[offset++] = (byte) lo;
                arr[offset++] = (byte) mid;
                arr[offset++] = (byte) hi;
            }
            offset += rowPadding;
        }
    }
    @Override
    protected void packBuffer(byte[] imageArr) {

        DataBuffer dataBuffer = getDataBuffer();

        int dataOffset = getDataOffset();
        int stride = getScanlineStride();

        int offset = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the low 8 bits of each element survive the cast.
                imageArr[offset++] = (byte) dataBuffer.getElem(dataOffset++);
                imageArr[offset++] = (byte) dataBuffer.getElem(dataOffset++);
                imageArr[offset++] = (byte) dataBuffer.getElem(dataOffset++);
            }
            dataOffset += stride;
            offset += rowPadding;
        }
    }
}
