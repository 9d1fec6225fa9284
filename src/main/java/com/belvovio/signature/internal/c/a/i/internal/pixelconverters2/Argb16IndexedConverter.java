/*
 * Writes eight bytes per pixel like Argb16ExpandConverter, but each color channel is replaced by
 * an entry from ColorMath's alpha lookup table, picked by that channel and the pixel's alpha
 * together. packInts performs the three lookups per ARGB int and appends the same scaled alpha
 * word as the expand variant. packBuffer does no lookup at all. It copies four data-buffer
 * elements per pixel, reordered, keeping the low 16 bits of each. Rows are followed by rowPadding
 * bytes in both paths.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.color.ColorMath;
import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import java.awt.image.DataBuffer;

@Deprecated
public class Argb16IndexedConverter extends AbstractByteExpandConverter {
    protected Argb16IndexedConverter(Bitmap2 image, PixelFormat2 sourceFormat) {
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

                // table is indexed by (channel << 8 | alpha)
                int temp = (lo << 8) | alpha;
                // The mask keeps the index within 0-65535. For example, channel 0x80 with alpha
                // 0xFF gives index 0x80FF = 33023.
                int index = temp & 0xFFFF;
                int color = ColorMath.getAlphaLookupTable()[index];
                int high = (color >> 8) & 0xFF;
                int low = (color >> 0) & 0xFF;
                // Unlike the other writers in this package, table entries are written high byte
                // first.
                arr[offset++] = (byte) high;
                arr[offset++] = (byte) low;

                temp = (mid << 8) | alpha;
                index = temp & 0xFFFF;
                color = ColorMath.getAlphaLookupTable()[index];
                high = (color >> 8) & 0xFF;
                low = (color >> 0) & 0xFF;
                arr[offset++] = (byte) high;
                arr[offset++] = (byte) low;

                temp = (hi << 8) | alpha;
                index = temp & 0xFFFF;
                color = ColorMath.getAlphaLookupTable()[index];
                high = (color >> 8) & 0xFF;
                low = (color >> 0) & 0xFF;
                arr[offset++] = (byte) high;
                arr[offset++] = (byte) low;

                // Same alpha encoding as the expand variant: alpha × 32, split into remainder and
                // quotient by 255. For example, alpha 128 gives 4096, stored as 16 and 16.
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
                // Source order is hi, mid, lo, alpha; output order is lo, mid, hi, alpha. Each
                // element's low 16 bits are written low byte first.
                int hi = dataBuffer.getElem(dataOffset++);
                int mid = dataBuffer.getElem(dataOffset++);
                int lo = dataBuffer.getElem(dataOffset++);
                int alpha = dataBuffer.getElem(dataOffset++);


                arr[offset++] = (byte) ((lo >> 0) & 0xFF);
                arr[offset++] = (byte) ((lo >> 8) & 0xFF);
                arr[offset++] = (byte) ((mid >> 0) & 0xFF);
                arr[offset++] = (byte) ((mid >> 8) & 0xFF);
                arr[offset++] = (byte) ((hi >> 0) & 0xFF);
                arr[offset++] = (byte) ((hi >> 8) & 0xFF);
                arr[offset++] = (byte) ((alpha >> 0) & 0xFF);
                arr[offset++] = (byte) ((alpha >> 8) & 0xFF);
            }
            // After each row the source index skips a further scanline stride beyond the elements
            // just read.
            dataOffset += scanlineStride;
            offset += rowPadding;
        }
    }
}
