/*
 * Fills a lock buffer with six bytes per pixel, two per channel, in blue, green, red order.
 * packPixels widens getRGB channels through expandToTwoBytes and drops alpha. unpackBuffer copies
 * three 16-bit data-buffer elements per pixel. Output rows skip rowPadding bytes and source rows
 * skip rowGap elements.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;
import java.awt.image.DataBuffer;

@Deprecated
public class Rgb48Converter extends PairByteConverterBase {
    public Rgb48Converter(Bitmap image, LockParameters raster) {
        super(image, raster);
    }

    @Override
    protected void packPixels(int[] samples, byte[] result) {
        int pos = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                int pixel = samples[(y * this.width + x)];

                int red = pixel >> 16 & 0xFF;
                int green = pixel >> 8 & 0xFF;
                int blue = pixel & 0xFF;

                // Each channel becomes a two-byte, low-byte-first pair from the shared widening
                // helper, so pos advances by six per pixel.
                for (byte b : expandToTwoBytes((byte) blue)) {
                    result[(pos++)] = b;
                }
                for (byte b : expandToTwoBytes((byte) green)) {
                    result[(pos++)] = b;
                }
                for (byte b : expandToTwoBytes((byte) red)) {
                    result[(pos++)] = b;
                }
            }

            pos += this.rowPadding;
        }
    }

    @Override
    protected void unpackBuffer(byte[] result) {
        DataBuffer buffer = getDataBuffer();
        int index = getDataOffset();
        int rowGap = getRowGap();
        int pos = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // Three consecutive elements make one pixel. They are written in buffer order with
                // no reordering, each as its low byte then its next eight bits.
                int sample0 = buffer.getElem(index++);
                int sample1 = buffer.getElem(index++);
                int sample2 = buffer.getElem(index++);

                result[(pos++)] = ((byte) (sample0 & 0xFF));
                result[(pos++)] = ((byte) (sample0 >> 8 & 0xFF));

                result[(pos++)] = ((byte) (sample1 & 0xFF));
                result[(pos++)] = ((byte) (sample1 >> 8 & 0xFF));

                result[(pos++)] = ((byte) (sample2 & 0xFF));
                result[(pos++)] = ((byte) (sample2 >> 8 & 0xFF));
            }
            index += rowGap;
            pos += this.rowPadding;
        }
    }
}
