/*
 * Fills a lock buffer with four bytes per pixel in blue, green, red, alpha order. packPixels
 * splits getRGB integers. unpackBuffer reads the image's data buffer in one of two layouts, chosen
 * once from its data type. Rows are advanced by rowPadding in the output and by rowGap in the
 * source.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;
import java.awt.image.DataBuffer;

@Deprecated
public class Bgra32Converter extends ConverterBase {
    public Bgra32Converter(Bitmap image, LockParameters raster) {
        super(image, raster);
    }

    @Override
    protected void packPixels(int[] samples, byte[] result) {
        int pos = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                int pixel = samples[(y * this.width + x)];

                byte a = (byte) (pixel >> 24 & 0xFF);
                byte r = (byte) (pixel >> 16 & 0xFF);
                byte g = (byte) (pixel >> 8 & 0xFF);
                byte b = (byte) (pixel >> 0 & 0xFF);

                result[(pos++)] = b;
                result[(pos++)] = g;
                result[(pos++)] = r;
                result[(pos++)] = a;
            }

            pos += this.rowPadding;
        }
    }

    @Override
    protected void unpackBuffer(byte[] result) {
        DataBuffer data = getDataBuffer();
        // Data type 0 is DataBuffer.TYPE_BYTE. A byte-backed buffer holds each channel in its own
        // element; otherwise one element holds the whole pixel, and index then advances by one per
        // pixel instead of four.
        boolean isByteBuffer = data.getDataType() == 0;
        int index = getDataOffset();
        int rowGap = getRowGap();

        int pos = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                byte a, r, g, b;
                if (isByteBuffer) {
                    // The four byte elements are taken as alpha, blue, green, red. So elements 0,
                    // 1, 2, 3 end up at output bytes 3, 0, 1, 2.
                    a = (byte) data.getElem(index++);
                    b = (byte) data.getElem(index++);
                    g = (byte) data.getElem(index++);
                    r = (byte) data.getElem(index++);
                } else {
                    // A packed value such as 0x80FF4010 is split and written as 0x10, 0x40, 0xFF,
                    // 0x80.
                    int value = data.getElem(index++);
                    a = (byte) (value >> 24 & 0xFF);
                    r = (byte) (value >> 16 & 0xFF);
                    g = (byte) (value >> 8 & 0xFF);
                    b = (byte) (value & 0xFF);
                }

                result[(pos++)] = b;
                result[(pos++)] = g;
                result[(pos++)] = r;
                result[(pos++)] = a;
            }

            index += rowGap;
            pos += this.rowPadding;
        }
    }
}
