/*
 * Packs pixels into palette indices of bitsPerPixel bits, several to a destination byte, starting
 * at the shift given for each row and moving toward the low bits. Each pixel's four source bytes
 * are combined into an ARGB int and looked up through palette.getColorIndex. The resulting index
 * is ORed into bitBuffer, and the byte is written out when the shift drops below zero or the row
 * ends.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.palette.RenderCallback;

public class PalettedBitPacker extends PalettedConverter {
    /**
     * Holds the partly filled destination byte between loop iterations. It is zeroed after every
     * write, and because the last column of each row always writes, it is 0 between rows.
     */
    private byte bitBuffer;

    public PalettedBitPacker(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int convertedBitsPerPixel, RenderCallback destinationPalette, int paletteMode) {
        super(x, y, width, sourcePixelFormat, sourceRectangle.getBounds(), convertedPixelFormat, convertedBitsPerPixel, destinationPalette, paletteMode);
    }

    @Override
    protected void convertPacked(byte[] sourcePixels, int sourceIndex, int sourceOffset, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride, int startShift) {
        int destinationPos;
        for (int row = 0; row < rows; ++row) {
            int rowStart = sourceIndex + rowStride * row;
            destinationPos = row * destinationStride + destinationIndex;
            int shift = startShift;
            for (int column = 0; column < columns; ++column) {
                // Each pixel's bytes are located at column * bytesPerRow from the row start rather
                // than by a running position.
                int sourcePos = column * bytesPerRow + rowStart;
                byte B2 = sourcePixels[sourcePos++];
                byte G2 = sourcePixels[sourcePos++];
                byte R2 = sourcePixels[sourcePos++];
                byte A2 = sourcePixels[sourcePos];
                // The fourth byte fills the top eight bits and the first byte the bottom eight, so
                // bytes (1, 2, 3, 4) form 0x04030201.
                int argb = (A2 & 255) << 24 | (R2 & 255) << 16 | (G2 & 255) << 8 | B2 & 255;
                int colorIndex = palette.getColorIndex(argb);
                // An index wider than bitsPerPixel allows is replaced by paletteMode. With 4 bits,
                // mask is 15, so index 20 becomes paletteMode.
                if (colorIndex > mask) {
                    colorIndex = paletteMode;
                }

                bitBuffer = (byte) (bitBuffer & 255 | (byte) (colorIndex << shift) & 255);
                // With 4 bits and shiftStep 4, the shifts run 4 then 0, and stepping to -4 flushes
                // a byte holding two pixels. With 1 bit they run 7 down to 0, so eight pixels go
                // into each byte.
                shift -= bitsPerPixel;
                // flush the byte once it is full or the row ends
                if (shift < 0 || column + 1 == columns) {
                    // Only the first byte of a row starts at startShift. Every later byte restarts
                    // at shiftStep, the topmost slot.
                    shift = shiftStep;
                    destinationPixels[destinationPos++] = bitBuffer;
                    bitBuffer = 0;
                }
            }
        }

    }
}
