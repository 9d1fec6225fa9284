/*
 * Remaps packed palette indices from bitsPerIndex bits to destBits bits through a table of
 * 256-byte segments built in the constructor. With wider destination indices, one source byte
 * expands into samplesPerByte output bytes, and segment s gives the s-th. Otherwise samplesPerByte
 * is 1, and a single segment packs each source byte's indices into the top bits of one output
 * byte. Mode 1 matches source palette colours against destinationPalette, mode 0 copies index
 * values and other modes use buildIndexMap. convertPixels walks a span's source bytes and emits
 * the matching segments.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.PlaneFiller;
import com.belvovio.signature.internal.external.graphics.library.raster.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class PackedIndexedConverter extends ColorConverter {
    /**
     * Segment s occupies entries s * 256 to s * 256 + 255 and is indexed by the unsigned source
     * byte; subclasses read it directly.
     */
    protected final byte[] lookupTable;
    /**
     * Number of output bytes made from one source byte; it is at least 1.
     */
    private int samplesPerByte;
    /**
     * Number of source bits feeding one output byte, equal to 8 / samplesPerByte.
     */
    private final int sampleBits;

    public PackedIndexedConverter(int rowStride, int width, int height, PixelSource sourcePalette, ColorModel2 sourceModel, ColorModel3 targetModel, int rowAlignBits, PixelSource destinationPalette, ColorModel2 destinationModel, int paletteMode, PlaneFiller fallbackFiller, int missingIndex) {
        super(rowStride, width, height, sourceModel, targetModel.copy(), destinationModel, rowAlignBits);
        if (sourcePalette == null) {
            throw new ArgumentNullException2("sourcePalette");
        }
        if (destinationPalette != null) {
            int inputSize = (int) MathHelper.pow(2.0d, this.bitsPerIndex);
            int indexesPerSourceByte = 8 / this.bitsPerIndex;
            int inputMask = inputSize - 1;
            int outputSize = (int) MathHelper.pow(2.0d, this.destBits);
            int outputMask = outputSize - 1;
            int outputsPerByte = 8 / this.destBits;
            // Example: a 1-bit source and a 4-bit destination give 8 indices per source byte and 2
            // per output byte. That makes samplesPerByte 4, indexesPerPass 2 and sampleBits 2, for
            // a 1024-byte table.
            this.samplesPerByte = indexesPerSourceByte / outputsPerByte;
            int indexesPerPass = outputsPerByte;
            // When destination indices are narrower, the division gives 0, and every index of the
            // source byte goes into one output byte. Example: a 4-bit source and a 1-bit
            // destination give one pass that places 2 indices at output bits 7 and 6.
            if (this.samplesPerByte == 0) {
                this.samplesPerByte = 1;
                indexesPerPass = indexesPerSourceByte;
            }
            this.sampleBits = 8 / this.samplesPerByte;
            this.lookupTable = new byte[256 * this.samplesPerByte];
            int tableOffset = 0;
            if (paletteMode == 1) {
                int[] paletteValues = getPalette(sourcePalette, this.bitsPerIndex).getArgbEntries();
                for (int i = 0; i < 256; i++) {
                    int shift = 8 - this.bitsPerIndex;
                    // tableOffset restarts for each source byte, so pass k writes into segment k /
                    // indexesPerPass.
                    tableOffset = 0;
                    for (int k = 0; k < indexesPerSourceByte; k += indexesPerPass) {
                        int dst = 0;
                        int outBits = 8 - this.destBits;
                        for (int j = 0; j < indexesPerPass; j++) {
                            int index = destinationPalette.getNearestIndex(paletteValues[(i >> shift) & inputMask]);
                            // An index above outputMask does not fit in destBits bits and is
                            // replaced by missingIndex. Mode 0 applies the same rule;
                            // buildIndexMap results do not get this check.
                            if (index > outputMask) {
                                index = missingIndex;
                            }
                            // Each index goes at outBits, filling the output byte from its high
                            // end; & 255 drops bits shifted past bit 7.
                            dst = (dst & 255) | ((index << outBits) & 255);
                            shift -= this.bitsPerIndex;
                            outBits -= this.destBits;
                        }
                        this.lookupTable[tableOffset + i] = (byte) dst;
                        tableOffset += 256;
                    }
                }
            } else if (paletteMode == 0) {
                for (int i = 0; i < 256; i++) {
                    int shift = 8 - this.bitsPerIndex;
                    tableOffset = 0;
                    for (int k = 0; k < indexesPerSourceByte; k += indexesPerPass) {
                        int dst = 0;
                        int outBits = 8 - this.destBits;
                        for (int j = 0; j < indexesPerPass; j++) {
                            int index = (i >> shift) & inputMask;
                            // Mode 0 keeps the source index value, so with a 1-bit destination any
                            // index above 1 becomes missingIndex.
                            if (index > outputMask) {
                                index = missingIndex;
                            }
                            dst = (dst & 255) | ((index << outBits) & 255);
                            shift -= this.bitsPerIndex;
                            outBits -= this.destBits;
                        }
                        this.lookupTable[tableOffset + i] = (byte) dst;
                        tableOffset += 256;
                    }
                }
            } else {
                // buildIndexMap receives both models and both table sizes.
                byte[] targetIndices = buildIndexMap(fallbackFiller, sourceModel, destinationModel, inputSize, outputSize);
                for (int i = 0; i < 256; i++) {
                    int shift = 8 - this.bitsPerIndex;
                    tableOffset = 0;
                    for (int k = 0; k < indexesPerSourceByte; k += indexesPerPass) {
                        int dst = 0;
                        int outBits = 8 - this.destBits;
                        for (int j = 0; j < indexesPerPass; j++) {
                            dst = (dst & 255) | (((targetIndices[(i >> shift) & inputMask] & 255) << outBits) & 255);
                            shift -= this.bitsPerIndex;
                            outBits -= this.destBits;
                        }
                        this.lookupTable[tableOffset + i] = (byte) dst;
                        tableOffset += 256;
                    }
                }
            }
        } else {
            // A null destinationPalette reaches this throw only after sourcePalette has been
            // checked.
            throw new ArgumentNullException2("destinationPalette");
        }
    }

    @Override // com.belvovio.signature.internal.c.a.a.g.colorconv.ColorConverter
    protected void convertPixels(byte[] srcPixels, int rowSkip, int startBit, int pixelCount, int rowIndex, byte[] dstPixels, int dstStart, int dstStride) {
        // out_bytes_of_pix counts the source bytes the span touches. src_start and src_pad scale
        // the same bit range by samplesPerByte to find the first and last output byte, and
        // bytes_to_write_to_dest is their count.
        int bitCount = pixelCount * this.bitsPerIndex;
        int output_bits = (startBit + bitCount) - 1;
        int out_bytes_of_pix = ((output_bits / 8) - (startBit / 8)) + 1;
        int src_start = (this.samplesPerByte * startBit) / 8;
        int src_pad = (((bitCount + startBit) * this.samplesPerByte) - 1) / 8;
        int bytes_to_write_to_dest = (src_pad - src_start) + 1;
        // start_shift is the segment where the first source byte begins. Example: 1-bit to 4-bit,
        // startBit 2 and 5 pixels give one source byte, src_start 1, src_pad 27 / 8 = 3 and three
        // output bytes. start_shift is 1, so segments 1 to 3 are written.
        int start_shift = (startBit / this.sampleBits) % this.samplesPerByte;
        for (int row = 0; row < rowIndex; row++) {
            int src = rowSkip + (this.rowStride * row);
            int dst = (row * dstStride) + dstStart;
            int k = start_shift * 256;
            int written = 0;
            int sub = start_shift;
            for (int n = 0; n < out_bytes_of_pix; n++) {
                int src_val = srcPixels[src++] & 255;
                // The count is capped both by the segments left in this source byte and by the
                // output bytes still owed. The last source byte can therefore emit fewer than
                // samplesPerByte bytes.
                int subpixCount = MathHelper.min(MathHelper.min(this.samplesPerByte, this.samplesPerByte - sub), bytes_to_write_to_dest - written);
                for (int subpix = 0; subpix < subpixCount; subpix++) {
                    dstPixels[dst + written++] = this.lookupTable[k + src_val];
                    k += 256;
                }
                // Only the first source byte can start part way in; k and sub reset here, so every
                // later byte starts at segment 0.
                k = 0;
                sub = 0;
            }
        }
    }
}
