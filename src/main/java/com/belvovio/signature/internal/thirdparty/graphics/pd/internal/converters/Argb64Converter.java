/*
 * Fills a lock buffer with eight bytes per pixel, two per channel, in blue, green, red, alpha
 * order. packPixels builds the pairs from getRGB integers, and unpackBuffer copies 16-bit elements
 * straight from the image's data buffer. Both walk the image row by row and skip rowPadding bytes
 * after each row, so every output row starts on a rowBytes boundary.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;
import java.awt.image.DataBuffer;

@Deprecated
public class Argb64Converter extends PairByteConverterBase {
    protected Argb64Converter(Bitmap image, LockParameters raster) {
        super(image, raster);
    }

    @Override
    protected void packPixels(int[] samples, byte[] result) {
        int pos = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                int pixel = samples[(y * this.width + x)];
                int alpha = pixel >> 24 & 0xFF;
                int red = pixel >> 16 & 0xFF;
                int green = pixel >> 8 & 0xFF;
                int blue = pixel & 0xFF;
                // Each colour channel is widened to a two-byte pair by the shared expandToTwoBytes
                // helper, which writes the low byte first.
                for (byte b : expandToTwoBytes((byte) blue)) {
                    result[(pos++)] = b;
                }
                for (byte b : expandToTwoBytes((byte) green)) {
                    result[(pos++)] = b;
                }
                for (byte b : expandToTwoBytes((byte) red)) {
                    result[(pos++)] = b;
                }

                // The alpha pair is the remainder, then the quotient, of alpha shifted left by
                // five divided by 255. Alpha 255 gives 8160, written as 0 then 32; alpha 128 gives
                // 4096, written as 16 then 16.
                int alpha16 = (alpha & 0xFF) << 5;
                result[(pos++)] = ((byte) (alpha16 % 255));
                result[(pos++)] = ((byte) (alpha16 / 255 & 0xFF));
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
                // Each pixel takes four consecutive elements, and rowGap elements are skipped
                // after every row so index lands on the next row's first pixel.
                int sample0 = buffer.getElem(index++);
                int sample1 = buffer.getElem(index++);
                int sample2 = buffer.getElem(index++);
                int sample3 = buffer.getElem(index++);

                // Elements 2, 1, 0 and 3 are written in that order, each low byte first. The first
                // and third elements trade places and the fourth stays last.
                result[(pos++)] = ((byte) (sample2 & 0xFF));
                result[(pos++)] = ((byte) (sample2 >> 8 & 0xFF));

                result[(pos++)] = ((byte) (sample1 & 0xFF));
                result[(pos++)] = ((byte) (sample1 >> 8 & 0xFF));

                result[(pos++)] = ((byte) (sample0 & 0xFF));
                result[(pos++)] = ((byte) (sample0 >> 8 & 0xFF));

                result[(pos++)] = ((byte) (sample3 & 0xFF));
                result[(pos++)] = ((byte) (sample3 >> 8 & 0xFF));
            }
            index += rowGap;
            pos += this.rowPadding;
        }
    }
}
