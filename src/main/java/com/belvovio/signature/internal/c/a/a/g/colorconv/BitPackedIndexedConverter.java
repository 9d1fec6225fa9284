/*
 * Narrows packed palette indices, packing several source bytes into one output byte. It reads only
 * the first 256-entry segment of the inherited lookupTable, whose entries hold a source byte's
 * remapped indices in their top bits. Each entry is shifted into place and ORed into pendingByte
 * until a whole output byte is ready. pendingByte is an instance field, so a partly filled byte
 * stays there between calls unless the span ends on the row's last byte.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.PlaneFiller;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class BitPackedIndexedConverter extends PackedIndexedConverter {
    private byte pendingByte;

    /**
     * Width of the full row in pixels, used only to tell whether a span reaches the row's final
     * source byte.
     */
    private final int rowWidth;

    public BitPackedIndexedConverter(int rowStride, int width, int height, PixelSource sourcePalette, ColorModel2 sourceModel, ColorModel3 targetModel, int rowAlignBits, PixelSource destinationPalette, ColorModel2 destinationModel, int paletteMode, PlaneFiller fallbackFiller, int missingIndex) {
        super(rowStride, width, height, sourcePalette, sourceModel, targetModel.copy(), rowAlignBits, destinationPalette, destinationModel, paletteMode, fallbackFiller, missingIndex);
        this.rowWidth = width;
    }

    @Override // com.belvovio.signature.internal.c.a.a.g.colorconv.PackedIndexedConverter, com.belvovio.signature.internal.c.a.a.g.colorconv.ColorConverter
    protected void convertPixels(byte[] srcPixels, int rowSkip, int startBit, int pixelCount, int rowIndex, byte[] dstPixels, int dstStart, int dstStride) {
        // lastByte is the source byte holding the span's last bit. Example: startBit 4 and three
        // 4-bit pixels give (12 + 4 - 1) / 8 = 1, so out_bytes_of_pix is 1 - 0 + 1 = 2.
        int lastByte = ((pixelCount * this.bitsPerIndex) + startBit - 1) / 8;
        int out_bytes_of_pix = (lastByte - (startBit / 8)) + 1;
        // Example: a 4-bit source and a 1-bit destination give sub_pix_per_byte 4 and sub_pix_step
        // 2. Four source bytes then each add two bits, at right shifts 0, 2, 4 and 6, to one
        // output byte.
        int sub_pix_per_byte = this.bitsPerIndex / this.destBits;
        int sub_pix_per_str = sub_pix_per_byte * 8;
        int sub_pix_step = 8 / sub_pix_per_byte;
        // first_sub is the position within that group of source bytes where the span starts. With
        // 4-bit indices, startBit 40 gives (40 % 32) / 8 = 1.
        int first_sub = (startBit % sub_pix_per_str) / 8;
        // the pending byte is flushed only when the block reaches the last byte of the full row
        boolean lastByteFull = lastByte == ((this.rowWidth * this.bitsPerIndex) - 1) / 8;
        for (int i = 0; i < rowIndex; i++) {
            int src = rowSkip + (this.rowStride * i);
            int dst = (i * dstStride) + dstStart;
            int sub = first_sub;
            for (int j = 0; j < out_bytes_of_pix; j++) {
                byte val = this.lookupTable[srcPixels[src] & 255];
                this.pendingByte = (byte) ((this.pendingByte & 255) | ((val & 255) >> (sub * sub_pix_step)));
                src++;
                // Once sub reaches sub_pix_per_byte the output byte is complete, so it is written
                // and cleared, and dst advances.
                if (++sub == sub_pix_per_byte) {
                    sub = 0;
                    dstPixels[dst] = this.pendingByte;
                    this.pendingByte = 0;
                    dst++;
                }
            }
            // A trailing partial byte is written only at the row's end. Otherwise it stays in
            // pendingByte and dst does not advance.
            if (lastByteFull && sub > 0) {
                dstPixels[dst] = this.pendingByte;
                this.pendingByte = 0;
            }
        }
    }
}
