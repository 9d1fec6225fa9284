/*
 * Remaps palette indices byte by byte through a 256-entry table built once in the constructor.
 * Each table entry takes a whole source byte holding 8 / bitsPerIndex packed indices and returns
 * the byte with every index replaced. convertPixels is therefore a plain lookup per byte, and
 * source and destination share one bit layout. Mode 2 fills the table from buildIndexMap; any
 * other mode matches each source palette colour to its nearest destination palette colour.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.PlaneFiller;
import com.belvovio.signature.internal.external.graphics.library.raster.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.external.graphics.library.raster.imaging.ColorLookup;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public final class IndexedPaletteConverter extends ColorConverter {
    /**
     * Indexed by the unsigned source byte; it is written only in the constructor.
     */
    private final byte[] lookup;

    public IndexedPaletteConverter(int rowStride, int width, int height, PixelSource sourcePalette, ColorModel2 sourceModel, ColorModel3 targetModel, int rowAlignBits, PixelSource destinationPalette, int paletteMode, PlaneFiller fallbackFiller, int missingIndex) {
        super(rowStride, width, height, sourceModel, targetModel.copy(), sourceModel, rowAlignBits);
        if (sourcePalette == null) {
            throw new ArgumentNullException2("sourcePalette");
        }
        if (destinationPalette == null) {
            throw new ArgumentNullException2("destinationPalette");
        }
        this.lookup = new byte[256];
        // Example: 4-bit indices give paletteSize 16, two indices per byte and mask 15.
        int paletteSize = (int) MathHelper.pow(2.0d, this.bitsPerIndex);
        int outputsPerByte = 8 / this.bitsPerIndex;
        int inputMask = paletteSize - 1;
        int outputMask = inputMask;
        // Mode 2 returns after filling the table, so sourcePalette's entries are read only in the
        // other modes. Both palettes must still be non-null because of the checks above.
        if (paletteMode == 2) {
            byte[] targetIndices = buildIndexMap(fallbackFiller, sourceModel, sourceModel, paletteSize, paletteSize);
            // For byte 0xAB with 4-bit indices, shift 4 takes index 10 from the high nibble and
            // shift 0 takes index 11 from the low nibble. Each mapped value goes back at the same
            // shift, so the packing order is kept.
            for (int i = 0; i < 256; i++) {
                int shift = 8 - this.bitsPerIndex;
                int temp = 0;
                for (int j = 0; j < outputsPerByte; j++) {
                    temp = (temp & 255) | (((targetIndices[(i >> shift) & inputMask] & 255) << shift) & 255);
                    shift -= this.bitsPerIndex;
                }
                this.lookup[i] = (byte) temp;
            }
            return;
        }
        int[] paletteValues = getPalette(sourcePalette, this.bitsPerIndex).getArgbEntries();
        ColorLookup colorLookup = new ColorLookup(destinationPalette);
        for (int i = 0; i < 256; i++) {
            int shift = 8 - this.bitsPerIndex;
            int temp = 0;
            for (int j = 0; j < outputsPerByte; j++) {
                int index = colorLookup.getNearestIndex(paletteValues[(i >> shift) & inputMask]);
                // A nearest match beyond the source index range cannot be stored in bitsPerIndex
                // bits, so missingIndex is used instead.
                if (index > outputMask) {
                    index = missingIndex;
                }
                temp = (temp & 255) | ((index << shift) & 255);
                shift -= this.bitsPerIndex;
            }
            this.lookup[i] = (byte) temp;
        }
    }

    @Override // com.belvovio.signature.internal.c.a.a.g.colorconv.ColorConverter
    protected void convertPixels(byte[] srcPixels, int rowSkip, int startBit, int pixelCount, int rowIndex, byte[] dstPixels, int dstStart, int dstStride) {
        // Example: startBit 4 and three 4-bit pixels give output_bits 15, which covers bytes 0 to
        // 1, so out_bytes_of_pix is 2. Whole bytes are rewritten, so bits outside the span in the
        // first and last byte are remapped too.
        int output_bits = ((pixelCount * this.bitsPerIndex) + startBit) - 1;
        int out_bytes_of_pix = ((output_bits / 8) - (startBit / 8)) + 1;
        for (int i = 0; i < rowIndex; i++) {
            int src = rowSkip + (this.rowStride * i);
            int dst = (i * dstStride) + dstStart;
            for (int j = 0; j < out_bytes_of_pix; j++) {
                dstPixels[dst + j] = this.lookup[srcPixels[src + j] & 255];
            }
        }
    }
}
