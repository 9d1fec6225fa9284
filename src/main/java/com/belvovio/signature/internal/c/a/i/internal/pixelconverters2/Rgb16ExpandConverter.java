/*
 * Writes six bytes per pixel: three color channels, each stored as a two-byte low-byte-first
 * value, followed by rowPadding bytes per row. packInts widens each channel of an ARGB int with
 * expandByte and drops alpha. packBuffer reads three data-buffer elements per pixel and keeps the
 * low 16 bits of each. The two paths fill the same layout, but only packInts goes through the
 * expansion.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import java.awt.image.DataBuffer;

@Deprecated
public class Rgb16ExpandConverter extends AbstractByteExpandConverter {

    public Rgb16ExpandConverter(final Bitmap2 image, final PixelFormat2 sourceFormat) {
        super(image, sourceFormat);
    }

    @Override
    protected void packInts(int[] rgbArray, byte[] arr) {
        int offset = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = rgbArray[y * width + x];
                int hi = (rgb >> 16) & 0xFF;
                int mid = (rgb >> 8) & 0xFF;
                int lo = (rgb >> 0) & 0xFF;

                // The lowest byte of the int goes out first, so 0x00112233 yields the expansions
                // of 0x33, 0x22 and 0x11, in that order.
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
            }
            offset += rowPadding;
        }
    }

    @Override
    protected void packBuffer(byte[] arr) {
        DataBuffer dataBuffer = getDataBuffer();

        int dataOffset = getDataOffset();
        int scanlineStride = getScanlineStride();

        int offset = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Unlike the ARGB variants, buffer elements are written in the order they are
                // read, with no reversal.
                int lo = dataBuffer.getElem(dataOffset++);
                int mid = dataBuffer.getElem(dataOffset++);
                int hi = dataBuffer.getElem(dataOffset++);

                arr[offset++] = (byte) ((lo >> 0) & 0xFF);
                arr[offset++] = (byte) ((lo >> 8) & 0xFF);
                arr[offset++] = (byte) ((mid >> 0) & 0xFF);
                arr[offset++] = (byte) ((mid >> 8) & 0xFF);
                arr[offset++] = (byte) ((hi >> 0) & 0xFF);
                arr[offset++] = (byte) ((hi >> 8) & 0xFF);
            }
            // The source index skips a further scanline stride beyond the three elements per pixel
            // already consumed.
            dataOffset += scanlineStride;
            offset += rowPadding;
        }
    }

}
