/*
 * Base for formats with one 16-bit value per pixel, written low byte first. packPixels asks the
 * subclass to turn each ARGB integer into a sample through toSample. unpackBuffer copies one
 * data-buffer element per pixel. Output rows skip rowPadding bytes and source rows skip rowGap
 * elements.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;
import java.awt.image.DataBuffer;

@Deprecated
public abstract class Int16ConverterBase extends ConverterBase {
    protected Int16ConverterBase(Bitmap image, LockParameters raster) {
        super(image, raster);
    }

    @Override
    protected void packPixels(int[] samples, byte[] result) {
        int pos = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                int pixel = samples[(y * this.width + x)];
                int value2 = toSample(pixel);
                // The short cast keeps the low 16 bits of the subclass result. A value of 0x1234
                // becomes bytes 0x34, 0x12.
                short sample = (short) value2;
                result[(pos++)] = ((byte) (sample >> 0 & 0xFF));
                result[(pos++)] = ((byte) (sample >> 8 & 0xFF));
            }
            pos += this.rowPadding;
        }
    }

    protected abstract int toSample(int pixel);

    @Override
    protected void unpackBuffer(byte[] result) {
        DataBuffer buffer = getDataBuffer();
        int index = getDataOffset();
        int rowGap = getRowGap();
        int pos = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // One element per pixel is read, and only its low 16 bits reach the output, again
                // low byte first.
                short sample = (short) buffer.getElem(index++);
                result[(pos++)] = ((byte) (sample >> 0 & 0xFF));
                result[(pos++)] = ((byte) (sample >> 8 & 0xFF));
            }
            index += rowGap;
            pos += this.rowPadding;
        }
    }
}
