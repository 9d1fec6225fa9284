/*
 * Packs 24-bit B, G, R source pixels into palette indices of pixelSize bits each, several per
 * destination byte. Each pixel is looked up as an opaque ARGB value in paletteMap. The indices
 * collect in the bitBuffer field from the high bits downward, starting at startBitShift, until a
 * byte is full or the row ends.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

/**
 * This class represents BGR to packed palette converter.
 */
public class BgrToPackedPaletteConverter extends PaletteConverterBase {
    /**
     * Bit buffer.
     */
    private byte bitBuffer;

    @Override
    protected void convertRowsShifted(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff,
                                      byte[] dstData, int dstIndex, int dstOffset, int startBitShift) {
        int tmpPos, diff;
        byte b, g, r, a;
        int index, shift;

        for (int y = 0; y < srcDiff; y++) {
            tmpPos = srcIndex + sourceStride * y;
            diff = y * dstOffset + dstIndex;
            shift = startBitShift;
            for (int x = 0; x < srcStride; x++) {
                int tmp = tmpPos;

                b = sourceData[tmp++];
                g = sourceData[tmp++];
                r = sourceData[tmp];
                a = (byte) 0xFF;
                index = this.paletteMap.getColorIndex((a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8
                        | (b & 0xFF));

                // Replace an out-of-range index with the alpha index.
                if (index > this.mask) {
                    index = this.alphaIndex;
                }

                this.bitBuffer |= (byte) (index << shift & 0xFF);
                shift -= this.pixelSize;
                // Flushing at the row end as well makes every destination row start on a fresh
                // byte. With 4-bit pixels and shiftStep 4, the shifts run 4 then 0, and the drop
                // to -4 writes the byte and resets the buffer.
                if (shift < 0 || x + 1 == srcStride) {
                    shift = this.shiftStep;
                    dstData[diff++] = this.bitBuffer;
                    this.bitBuffer = 0;
                }
                tmpPos += this.bytesPerSample;
            }

        }
    }
}
