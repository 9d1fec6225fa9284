/*
 * Expands 1-bit pixels, most significant bit first, into ARGB colors: bit 0 gives white and bit 1
 * gives black. It uses a 256-row table built once in the static initializer. readPixels copies
 * slices of table rows, one source byte at a time. The starting bit offset applies only to the
 * first byte, and methodPaletteIndex is not used.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.psd.Verification;

public class OneBitUnpacker implements Verification {
    /**
     * Row b holds the eight colors for byte b, with entry k taken from bit 7 - k; 0xA0 gives
     * black, white, black, then five whites.
     */
    private static final int[][] bitExpansionTable;

    static {
        // byte -> 8 pixels. bit values: [0..1] -> [white..black].
        int[] bit2Color = new int[] {ArgbColorHelper.getWhite(), ArgbColorHelper.getBlack()};
        bitExpansionTable = new int[256][];
        for (int byteValue = 0; byteValue < bitExpansionTable.length; ++byteValue) {
            bitExpansionTable[byteValue] = new int[8];
            for (int bitValueIndex = 0; bitValueIndex < 8; ++bitValueIndex)
                bitExpansionTable[byteValue][bitValueIndex] = bit2Color[(byteValue >> (7 - bitValueIndex)) & 1];
        }
    }

    @Override
    public void readPixels(int methodPaletteIndex, int[] pixelData, int pixelDataIndex, int maxReadedPixelsCount, byte[] source, int sourceIndex, int startOffsetBits) {
        while (maxReadedPixelsCount > 0) {
            // copy the remaining bits of the current source byte, then move to the next byte
            int pixelsInLine = MathUtils.min(8 - startOffsetBits, maxReadedPixelsCount) + startOffsetBits;
            System.arraycopy(bitExpansionTable[source[sourceIndex] & 0xff], startOffsetBits, pixelData, pixelDataIndex, pixelsInLine - startOffsetBits);
            pixelDataIndex += pixelsInLine - startOffsetBits;
            maxReadedPixelsCount -= pixelsInLine - startOffsetBits;
            // Later bytes are read from bit 0, so the offset is cleared after the first step.
            startOffsetBits = 0;
            // The source advances only when the step reached the end of the byte; a short final
            // run ends the loop instead.
            if (pixelsInLine % 8 == 0) sourceIndex++;
        }
    }
}
