/*
 * Converts Y,Cb,Cr pixels to indices into a destination palette and packs several indices into
 * each byte, first pixel in the high bits. Each pixel becomes an opaque ARGB color through the
 * inherited clamp table and chroma tables. A cached palette matches that color to its nearest
 * entry, and the index is OR-ed into a byte that is written out once its bits run out or the row
 * ends. onInitialize must run before any conversion, because it builds the matcher, the index
 * limit and the reset shift.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CachedPalette;
import com.belvovio.signature.internal.vendor.imaging.core.engine.numerics.BitOperations;

public class IndexedPaletteConverter extends YcbcrToRgbBase {
    private CachedPalette colorMatcher; // Finds the nearest entry of the destination palette
    private byte packedBits; // Used to collect bits values while packing image
    private int maxIndex; // Largest index that fits into the destination bit depth
    private int initialShift; // Used to initialize shift value while image packing

    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        // Shift for the first pixel, found from its slot within the first byte counted from the
        // high end. With pixelsPerByte 2, destBitsPerPixel 4 and srcColOffset 0, (2-0-1)*4 = 4, so
        // the pixel lands in bits 4..7.
        int startBit = (pixelsPerByte - (srcColOffset / srcBitsPerPixel) % pixelsPerByte - 1) * destBitsPerPixel;

        convertIndexedRows(data, srcSampleOffset, srcColOffset, width, height, dest, destOffset, destLineSize, startBit);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        // Destinations of 8 bits or fewer need a palette; without one the call fails here, before
        // any table is built.
        if (destBitsPerPixel <= 8 && destPalette == null)
            throw new ArgumentNullException2("DestinationColorPalette");

        colorMatcher = new CachedPalette(destPalette);
        // Largest value that fits in destBitsPerPixel bits, so 4 bits gives 15.
        maxIndex = (1 << destBitsPerPixel) - 1;
        // Shift for the first pixel of a fresh byte, so 8-4 = 4 puts it in the high nibble.
        initialShift = 8 - destBitsPerPixel;
    }

    private void convertIndexedRows(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int
            destOffset, int destLineSize, int destBitOffset) {
        int startOffset = destOffset;
        int startBit = destBitOffset;

        // Each line restarts at its own destination offset and initial bit position.
        for (int i = 0; i < height; i++) {
            destBitOffset = startBit;
            destOffset = startOffset + destLineSize * i;
            int srcOffset = srcSampleOffset + srcLineSize * i;

            // The base offset lets y plus a negative chroma term still land inside the table.
            int offset = pixelTable.getBaseOffset();
            byte[] table = pixelTable.getTable();

            for (int j = 0; j < width; j++) {
                int y = data[srcOffset++] & 0xff;
                int cb = data[srcOffset++] & 0xff;
                int cr = data[srcOffset++] & 0xff;

                // Red is y plus the rounded Cr offset, and the table byte at that position is the
                // final channel value.
                int r = table[offset + y + CrToR[cr]] & 0xff;
                // The Cb and Cr green parts are summed in 16.16 fixed point, with CbToG carrying
                // the rounding half, and then reduced to whole units.
                int g = table[offset + y + BitOperations.shiftRight(CbToG[cb] + CrToG[cr], 16)] & 0xff;
                int b = table[offset + y + CbToB[cb]] & 0xff;

                // Builds an opaque ARGB color with alpha 255, which the nearest-color lookup
                // takes.
                int color = 255 << 24 | r << 16 | g << 8 | b;
                int index = colorMatcher.getNearestColorIndex(color);
                if (index > maxIndex)
                    index = destEntryCount;

                // ORs the index in at the current shift, and masking to 8 bits drops bits that
                // would spill past the byte. At 4 bits per pixel, indices 3 then 10 give 0x30 and
                // then 0x3A.
                packedBits = (byte) (packedBits & 0xff | ((index << destBitOffset) & 0xff));
                destBitOffset -= destBitsPerPixel;

                // Writes the byte when the next shift would drop below bit 0 or at the row's last
                // pixel, so rows never share a byte and a partial byte keeps its low bits zero.
                if (destBitOffset < 0 || (j + 1) == width) {
                    destBitOffset = initialShift;
                    dest[destOffset++] = packedBits;
                    packedBits = 0;
                }
            }
        }
    }

    @Override
    protected void interleavePlanes(Rectangle2 rectangle, byte[][] planes, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize, int planeStride) {
        int startBit = (pixelsPerByte - (srcColOffset / srcBitsPerPixel) % pixelsPerByte - 1) * destBitsPerPixel;
        // Number of samples between the rectangle's right edge and the next plane row.
        int skipExtra = planeStride - rectangle.getWidth();
        int left = rectangle.getLeft();
        // The first sample is the top row times the stride, plus the left column, past
        // srcSampleOffset.
        int srcOffset = srcSampleOffset + left + rectangle.getTop() * planeStride;
        // Rows are written back to back starting at dest index 0.
        int dstOffset = 0;
        int offset = pixelTable.getBaseOffset();
        byte[] table = pixelTable.getTable();
        byte[] planeY = planes[0];
        byte[] planeCb = planes[1];
        byte[] planeCr = planes[2];
        // Fields are copied to locals for the inner loop; packedBits is a local here, so the field
        // keeps its value.
        int maxIndex = this.maxIndex;
        int destEntryCount = this.destEntryCount;
        int destBitsPerPixel = this.destBitsPerPixel;
        byte packedBits = this.packedBits;
        int initialShift = this.initialShift;
        int drawingHeight = rectangle.getHeight();
        int drawingRight = rectangle.getRight();

        for (int i = 0; i < drawingHeight; i++) {
            // The shift restarts on each row, so every row begins a new byte.
            int dw = startBit;

            for (int j = left; j < drawingRight; j++) {
                int y = planeY[srcOffset] & 0xff;
                int cb = planeCb[srcOffset] & 0xff;
                int cr = planeCr[srcOffset] & 0xff;

                int srcIndex = offset + (y & 0xff);

                int r = table[srcIndex + CrToR[cr]] & 0xff;
                // >> binds after +, so the whole green sum is shifted at once.
                int g = table[srcIndex + (CbToG[cb] + CrToG[cr] >> 16)] & 0xff;
                int b = table[srcIndex + CbToB[cb]] & 0xff;

                int color = 255 << 24 | r << 16 | g << 8 | b;
                int index = colorMatcher.getNearestColorIndex(color);

                if (index > maxIndex)
                    index = destEntryCount;

                packedBits = (byte) (packedBits & 0xff | ((index << dw) & 0xff));
                dw -= destBitsPerPixel;

                // j counts absolute columns from the left edge, so the end of the row is tested
                // against the rectangle's right edge.
                if (dw < 0 || (j + 1) == drawingRight) {
                    dw = initialShift;
                    dest[dstOffset++] = packedBits;
                    packedBits = 0;
                }
                srcOffset++;
            }

            // Moves to the rectangle's left column on the next plane row.
            srcOffset += skipExtra;
        }
    }
}
