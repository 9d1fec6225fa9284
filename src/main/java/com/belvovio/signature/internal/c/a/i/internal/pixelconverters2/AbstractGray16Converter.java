/*
 * Base for converters that write one two-byte gray sample per pixel, low byte first, row by row,
 * skipping rowPadding bytes after each row. packInts gets each sample from an ARGB int through the
 * subclass's toGray. packBuffer instead copies raw data-buffer elements, starting at the data
 * offset and advancing by the scanline stride between rows. Subclasses only decide how a color
 * maps to gray; byte layout and row stepping live here.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import java.awt.image.DataBuffer;

@Deprecated
public abstract class AbstractGray16Converter extends PixelConverter {
    protected AbstractGray16Converter(final Bitmap2 image, final PixelFormat2 sourceFormat) {
        super(image, sourceFormat);
    }

    @Override
    protected void packInts(int[] rgbArray, byte[] arr) {
        int offset = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                int pixel = rgbArray[y * width + x];
                int gray = toGray(pixel);
                // Only the low 16 bits of toGray's result survive this cast, so a result of
                // 0x12345 is written as 0x45, 0x23.
                short val16 = (short) gray;
                arr[offset++] = (byte) ((val16 >> 0) & 0xFF);
                arr[offset++] = (byte) ((val16 >> 8) & 0xFF);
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
                // Each buffer element is cut to 16 bits before being split, so elements wider than
                // a short lose their upper bits.
                short value = (short) dataBuffer.getElem(dataOffset++);
                arr[offset++] = (byte) ((value >> 0) & 0xFF);
                arr[offset++] = (byte) ((value >> 8) & 0xFF);
            }
            // Between rows the source index jumps ahead by getScanlineStride, on top of the width
            // elements already read in this row.
            dataOffset += scanlineStride;
            offset += rowPadding;
        }
    }

    /**
     * Maps an ARGB int to the gray value stored for that pixel; only the low 16 bits of the result
     * are kept.
     */
    protected abstract int toGray(int pixel);

}
