/*
 * Maps 16-bit RGB555 pixels to palette indices packed several per destination byte. Each
 * little-endian word is expanded to an opaque ARGB int and looked up with
 * destinationPalette.indexOfValue. The index is ORed into the bitbuffer field at a shift that
 * falls by destinationBitsPerPixel per pixel. bitbuffer persists across calls but is cleared after
 * every store, and the last pixel of each row always stores it.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Rgb555ToIndexed extends PaletteConverter {
    /**
     * The bitbuffer.
     */
    private byte bitbuffer;

    public Rgb555ToIndexed(int sourceOffset, int sourceLineSize, int sourceBitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel, IndexedPalette destinationPalette, int maxIndex) {
        super(sourceOffset, sourceLineSize, sourceBitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel, destinationPalette, maxIndex);
    }

    @Override
    protected void convertIndexedRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride, int dstBitOffset) {
        for (int y = 0; y < height; y++) {
            int srcIndex = srcOffset + this.sourceLineSize * y;
            int dstIndex = y * dstStride + dstOffset;
            int shiftAmount = dstBitOffset;
            for (int x = 0; x < width; x++) {
                // this.rowBytes serves as the per-pixel source stride, and the two bytes at that
                // position form the word.
                int srcIndex2 = (x * this.rowBytes) + srcIndex;
                final int p = (srcData[srcIndex2] & 0xFF) | ((srcData[srcIndex2 + 1] & 0xFF) << 8);
                final int pr = (int) ((((p & 0x7C00) >> 10) * (255 / 31.0)) + .5);
                final int pg = (int) ((((p & 0x03E0) >> 5) * (255 / 31.0)) + .5);
                final int pb = (int) (((p & 0x1F) * (255 / 31.0)) + .5);
                // Alpha is forced to 0xFF, so 0x7FFF becomes 0xFFFFFFFF and 0x001F becomes
                // 0xFF0000FF.
                final int color = (pr << 16) | (pg << 8) | pb | 0xFF000000;

                int index = this.destinationPalette.indexOfValue(color);

                // An index above maxIndex is replaced by pixelOffset before it is packed.
                if (index > this.maxIndex) {
                    index = this.pixelOffset;
                }

                this.bitbuffer = (byte) (this.bitbuffer | (byte) (((index) << shiftAmount)));
                shiftAmount -= this.destinationBitsPerPixel;

                // flush the packed byte when it is full or the row ends
                if (shiftAmount >= 0 && ((x + 1) != width)) {
                    continue;
                }

                // Later bytes of a row start at this.shiftAmount. With 1 bit per index and a shift
                // of 7, eight pixels fill shifts 7 down to 0, and the eighth stores the byte. A
                // row of 3 pixels stores one byte whose low five bits are zero.
                shiftAmount = this.shiftAmount;
                dstData[dstIndex++] = this.bitbuffer;
                this.bitbuffer = 0;
            }
        }
    }
}
