/*
 * Maps 16-bit 5-5-5 pixels to palette indices and packs them destBits at a time into output bytes.
 * Each pixel's three 5-bit fields are expanded to 8 bits, combined into an opaque ARGB value and
 * matched against destinationPalette. The PackedPixelConverter base supplies the palette, bit
 * widths and shift values. pendingByte is an instance field that collects indices until a byte
 * fills or the span ends.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class Rgb555IndexedConverter extends PackedPixelConverter {
    private byte pendingByte;

    public Rgb555IndexedConverter(int rowStride, int width, int height, ColorModel2 sourceModel, ColorModel3 targetModel, ColorModel2 destinationModel, int rowAlignBits, PixelSource destinationPalette, int paletteMode) {
        super(rowStride, width, height, sourceModel, targetModel.copy(), destinationModel, rowAlignBits, destinationPalette, paletteMode);
    }

    @Override // com.belvovio.signature.internal.c.a.a.g.colorconv.PackedPixelConverter
    protected void convertPackedRow(byte[] srcPixels, int rowSkip, int startBit, int pixelCount, int rowIndex, byte[] dstPixels, int dstStart, int dstStride, int startWriteBit) {
        for (int i = 0; i < rowIndex; i++) {
            int src = rowSkip + (this.rowStride * i);
            int dst = (i * dstStride) + dstStart;
            int writeBit = startWriteBit;
            for (int j = 0; j < pixelCount; j++) {
                int offset = j * this.rowBytes;
                // Each pixel is read low byte first, with pixels rowBytes apart.
                int rgb = (srcPixels[src + offset] & 255) | ((srcPixels[src + offset + 1] & 255) << 8);
                // Bits 10–14 go to ARGB bits 16–23, bits 5–9 to bits 8–15 and bits 0–4 to bits
                // 0–7. Each field is multiplied by 8.225806451612904 and rounded, so 31 becomes
                // 255 and 16 becomes 132. -16777216 sets the top byte to 0xFF.
                int index = this.destinationPalette.getNearestIndex((-16777216) | (((int) ((((rgb & 31744) >> 10) * 8.225806451612904d) + 0.5d)) << 16) | (((int) ((((rgb & 992) >> 5) * 8.225806451612904d) + 0.5d)) << 8) | ((int) (((rgb & 31) * 8.225806451612904d) + 0.5d)));
                // An index above maxIndex cannot be stored, so defaultIndex is used.
                if (index > this.maxIndex) {
                    index = this.defaultIndex;
                }
                // Each index is placed at writeBit, which starts at startWriteBit and drops by
                // destBits per pixel; the byte cast drops bits above bit 7.
                this.pendingByte = (byte) ((this.pendingByte & 255) | ((byte) (index << writeBit) & 255));
                writeBit -= this.destBits;
                // A byte is written when no room is left or at the last pixel, so a row never
                // leaves a partial byte in pendingByte. writeBit then restarts at resetShift.
                if (writeBit < 0 || j + 1 == pixelCount) {
                    writeBit = this.resetShift;
                    dstPixels[dst] = this.pendingByte;
                    this.pendingByte = 0;
                    dst++;
                }
            }
        }
    }
}
