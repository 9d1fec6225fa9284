/*
 * Fills a lock buffer with three bytes per pixel in blue, green, red order. It either splits
 * getRGB integers, where alpha is dropped, or copies three data-buffer elements per pixel. Output
 * rows advance by rowPadding after their pixels, and source rows by rowGap.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;
import java.awt.image.DataBuffer;

@Deprecated
public class Bgr24Converter extends ConverterBase {
    public Bgr24Converter(Bitmap image, LockParameters raster) {
        super(image, raster);
    }

    @Override
    protected void packPixels(int[] samples, byte[] result) {
        int pos = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                int pixel = samples[(y * this.width + x)];

                byte r = (byte) (pixel >> 16 & 0xFF);
                byte g = (byte) (pixel >> 8 & 0xFF);
                byte b = (byte) (pixel >> 0 & 0xFF);

                // The red, green and blue bytes come from bits 16–23, 8–15 and 0–7 of the ARGB
                // integer and are stored in reverse. For example, 0x00AABBCC is written as 0xCC,
                // 0xBB, 0xAA.
                result[(pos++)] = b;
                result[(pos++)] = g;
                result[(pos++)] = r;
            }

            pos += this.rowPadding;
        }
    }

    @Override
    protected void unpackBuffer(byte[] result) {
        DataBuffer data = getDataBuffer();
        int index = getDataOffset();
        int rowGap = getRowGap();

        int pos = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // Elements are copied in buffer order with no reordering. The cast keeps only the
                // low eight bits of each element.
                result[(pos++)] = ((byte) data.getElem(index++));
                result[(pos++)] = ((byte) data.getElem(index++));
                result[(pos++)] = ((byte) data.getElem(index++));
            }

            index += rowGap;
            pos += this.rowPadding;
        }
    }
}
