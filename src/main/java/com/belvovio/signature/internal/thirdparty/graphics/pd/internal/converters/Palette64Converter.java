/*
 * Fills a lock buffer with eight bytes per pixel for a 64-bit layout. In packPixels, blue, green
 * and red are each replaced by a ColorMath table entry keyed on that channel and alpha, and
 * written high byte first. Alpha is written as a remainder and quotient pair. unpackBuffer copies
 * four 16-bit elements per pixel from the data buffer. Rows are advanced by rowPadding in the
 * output and by rowGap in the source.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.color.ColorMath;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;
import java.awt.image.DataBuffer;

@Deprecated
public class Palette64Converter extends PairByteConverterBase {
    protected Palette64Converter(Bitmap image, LockParameters raster) {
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

                // The table index puts the channel in the high byte and alpha in the low byte.
                // Blue 0x12 with alpha 0xFF gives index 0x12FF. Both parts are at most 255, so the
                // index never exceeds 0xFFFF.
                int colorEntry = ColorMath.getChannelAlphaTable()[((blue << 8 | alpha) & 0xFFFF)];
                // The table entries are written high byte first, the reverse of the low-byte-first
                // alpha pair and unpacked elements.
                result[(pos++)] = ((byte) (colorEntry >> 8 & 0xFF));
                result[(pos++)] = ((byte) (colorEntry & 0xFF));

                colorEntry = ColorMath.getChannelAlphaTable()[((green << 8 | alpha) & 0xFFFF)];
                result[(pos++)] = ((byte) (colorEntry >> 8 & 0xFF));
                result[(pos++)] = ((byte) (colorEntry & 0xFF));

                colorEntry = ColorMath.getChannelAlphaTable()[((red << 8 | alpha) & 0xFFFF)];
                result[(pos++)] = ((byte) (colorEntry >> 8 & 0xFF));
                result[(pos++)] = ((byte) (colorEntry & 0xFF));

                // Alpha 255 gives 8160, written as 8160 % 255 = 0 then 8160 / 255 = 32. Alpha 128
                // gives 4096, written as 16 then 16.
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
                int sample0 = buffer.getElem(index++);
                int sample1 = buffer.getElem(index++);
                int sample2 = buffer.getElem(index++);
                int sample3 = buffer.getElem(index++);

                // Elements 2, 1, 0 and 3 are written in that order, each low byte first, so the
                // first and third elements of each pixel trade places.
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
