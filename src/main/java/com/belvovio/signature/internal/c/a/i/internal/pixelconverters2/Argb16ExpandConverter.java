/*
 * Writes eight bytes per pixel: three widened color channels followed by an alpha word, each low
 * byte first, with rowPadding bytes after each row. packInts splits each ARGB int and widens its
 * channels through expandByte. Alpha gets a separate scaled encoding instead. packBuffer reads
 * four data-buffer elements per pixel and copies the low 16 bits of each, reordering the three
 * color elements.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import java.awt.image.DataBuffer;

@Deprecated
public class Argb16ExpandConverter extends AbstractByteExpandConverter {
    protected Argb16ExpandConverter(Bitmap2 image, PixelFormat2 sourceFormat) {
        super(image, sourceFormat);
    }

    @Override
    protected void packInts(final int[] rgbArray, final byte[] arr) {
        int offset = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = rgbArray[y * width + x];
                int alpha = (rgb >> 24) & 0xFF;
                int hi = (rgb >> 16) & 0xFF;
                int mid = (rgb >> 8) & 0xFF;
                int lo = (rgb >> 0) & 0xFF;

                // Channels go out lowest byte of the int first, so each pixel starts with the
                // expansion of bits 0-7, then bits 8-15, then bits 16-23.
                byte[] loArr = expandByte((byte) lo);
                for (byte b : loArr) {
                    arr[offset++] = b;
                }
                byte[] midArr = expandByte((byte) mid);
                for (byte b : midArr) {
                    arr[offset++] = b;
                }
                byte[] hiArr = expandByte((byte) hi);
                for (byte b : hiArr) {
                    arr[offset++] = b;
                }

                // Alpha is multiplied by 32 and split by 255, not 256. Alpha 255 gives 8160,
                // stored as 8160 % 255 = 0 and 8160 / 255 = 32. Alpha 100 gives 3200, stored as
                // 140 and 12.
                int alpha9bit = ((alpha & 0xFF) << 5);
                arr[offset++] = (byte)(alpha9bit % 255);
                arr[offset++] = (byte)(((alpha9bit / 255) & 0xFF));
            }
            offset += rowPadding;
        }
    }

    @Override
    protected void packBuffer(final byte[] arr) {
        DataBuffer dataBuffer = getDataBuffer();

        int dataOffset = getDataOffset();
        int scanlineStride = getScanlineStride();

        int offset = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Elements are read in hi, mid, lo, alpha order but written lo, mid, hi, alpha,
                // which reverses the three color elements.
                int hi = dataBuffer.getElem(dataOffset++);
                int mid = dataBuffer.getElem(dataOffset++);
                int lo = dataBuffer.getElem(dataOffset++);
                int alpha = dataBuffer.getElem(dataOffset++);


                // Each element keeps only its low 16 bits, written low byte first.
                arr[offset++] = (byte) ((lo >> 0) & 0xFF);
                arr[offset++] = (byte) ((lo >> 8) & 0xFF);
                arr[offset++] = (byte) ((mid >> 0) & 0xFF);
                arr[offset++] = (byte) ((mid >> 8) & 0xFF);
                arr[offset++] = (byte) ((hi >> 0) & 0xFF);
                arr[offset++] = (byte) ((hi >> 8) & 0xFF);
                arr[offset++] = (byte) ((alpha >> 0) & 0xFF);
                arr[offset++] = (byte) ((alpha >> 8) & 0xFF);
            }
            // The source index advances by the full scanline stride after the row's own elements
            // have been consumed.
            dataOffset += scanlineStride;
            offset += rowPadding;
        }
    }
}
