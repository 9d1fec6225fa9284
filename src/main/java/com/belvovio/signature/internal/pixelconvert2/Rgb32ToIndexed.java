/*
 * Maps 32-bit pixels to palette indices and packs several indices into each destination byte. Each
 * pixel is read as blue, green, red and alpha and joined into an ARGB int, which is looked up with
 * destinationPalette.indexOfValue. The index is ORed into the bitbuffer field at a shift that
 * drops by destinationBitsPerPixel per pixel. bitbuffer persists across calls but is zero after
 * any non-empty row, because the last pixel of a row always stores it.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Rgb32ToIndexed extends PaletteConverter {
    /**
     * The bitbuffer.
     */
    private byte bitbuffer;

    public Rgb32ToIndexed(int sourceOffset, int sourceLineSize, int sourceBitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel, IndexedPalette destinationPalette, int maxIndex) {
        super(sourceOffset, sourceLineSize, sourceBitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel, destinationPalette, maxIndex);
    }

    @Override
    protected void convertIndexedRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride, int dstBitOffset) {
        for (int y = 0; y < height; y++) {
            int srcIndex = srcOffset + this.sourceLineSize * y;
            int dstIndex = y * dstStride + dstOffset;
            int shiftAmount = dstBitOffset;
            for (int x = 0; x < width; x++) {
                // this.rowBytes acts as the per-pixel source stride here.
                int srcIndex2 = (x * this.rowBytes) + srcIndex;
                final byte blue = srcData[srcIndex2++];
                final byte green = srcData[srcIndex2++];
                final byte red = srcData[srcIndex2++];
                final byte alpha = srcData[srcIndex2];
                final int color = ((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);

                int index = this.destinationPalette.indexOfValue(color);
                // An index above maxIndex is replaced by pixelOffset before it is packed.
                if (index > this.maxIndex) {
                    index = this.pixelOffset;
                }

                // Any bits of the shifted index above bit 7 are dropped by the byte cast.
                this.bitbuffer = (byte) (this.bitbuffer | (byte) (((index) << shiftAmount)));
                shiftAmount -= this.destinationBitsPerPixel;

                // flush the packed byte when it is full or the row ends
                if (shiftAmount >= 0 && ((x + 1) != width)) {
                    continue;
                }

                // Only the first byte of each row starts at dstBitOffset; later bytes start at
                // this.shiftAmount. With 4 bits per index and a start shift of 4, indices 5 then 3
                // build 0x50 and then 0x53. The shift then falls to -4, so 0x53 is stored.
                shiftAmount = this.shiftAmount;
                dstData[dstIndex++] = this.bitbuffer;
                this.bitbuffer = 0;
            }
        }
    }
}
