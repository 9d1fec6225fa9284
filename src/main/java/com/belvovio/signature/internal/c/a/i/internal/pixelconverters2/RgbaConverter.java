/*
 * Packs four bytes per pixel as blue, green, red, alpha, with rowPadding bytes after each row.
 * packInts splits ARGB ints lowest byte first. packBuffer handles either a byte buffer holding one
 * element per component or a buffer holding one packed value per pixel. Both cases write the same
 * output order.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import java.awt.image.DataBuffer;

@Deprecated
public class RgbaConverter extends PixelConverter {

    public RgbaConverter(final Bitmap2 image, final PixelFormat2 sourceFormat) {
        super(image, sourceFormat);
    }

    @Override
    protected void packInts(int[] rgbArray, byte[] arr) {
        int offset = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = rgbArray[y * width + x];
                int a = (rgb >> 24) & 0xFF;
                int hi = (rgb >> 16) & 0xFF;
                int mid = (rgb >> 8) & 0xFF;
                int lo = (rgb >> 0) & 0xFF;
                // For example, 0x80102030 becomes 0x30, 0x20, 0x10, 0x80.
                arr[offset++] = (byte) lo;
                arr[offset++] = (byte) mid;
                arr[offset++] = (byte) hi;
                arr[offset++] = (byte) a;
            }
            offset += rowPadding;
        }
    }
    @Override
    protected void packBuffer(byte[] arr) {
        DataBuffer dataBuffer = getDataBuffer();

        // Checked once per call. It decides whether a pixel spans four elements or one, and so how
        // far dataOffset moves per pixel.
        boolean isByte = dataBuffer.getDataType() == DataBuffer.TYPE_BYTE;

        int dataOffset = getDataOffset();
        int scanlineStride = getScanlineStride();

        int offset = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte b, g, r, a;
                if (isByte) {
                    // one buffer element per color component
                    a = (byte) dataBuffer.getElem(dataOffset++);
                    b = (byte) dataBuffer.getElem(dataOffset++);
                    g = (byte) dataBuffer.getElem(dataOffset++);
                    r = (byte) dataBuffer.getElem(dataOffset++);
                } else { // one packed ARGB value per pixel
                    int pixelValue = dataBuffer.getElem(dataOffset++);
                    a = (byte) ((pixelValue >> 24) & 0xFF);
                    r = (byte) ((pixelValue >> 16) & 0xFF);
                    g = (byte) ((pixelValue >> 8) & 0xFF);
                    b = (byte) ((pixelValue >> 0) & 0xFF);
                }

                // Both branches converge here, so the output layout does not depend on the buffer
                // type.
                arr[offset++] = b;
                arr[offset++] = g;
                arr[offset++] = r;
                arr[offset++] = a;
            }
            // The scanline stride is added after the row's elements have already advanced
            // dataOffset.
            dataOffset += scanlineStride;
            offset += rowPadding;
        }
    }
}
