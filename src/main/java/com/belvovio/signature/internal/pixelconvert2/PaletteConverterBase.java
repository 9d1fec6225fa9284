/*
 * Expands packed palette indices into destination pixels through a 256-entry table that maps every
 * possible source byte to the output bytes of all pixels packed in it. Subclasses supply the table
 * through buildLookupTables. convertRow builds it lazily on its first call from the resized
 * palette's indices, then for each source byte copies the slice of the entry that falls inside the
 * requested pixel span. The constructor derives the mask and per-byte counts that both the table
 * builder and convertRow rely on.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public abstract class PaletteConverterBase extends PixelConverter {
    private byte[][] paletteLookup;

    protected PaletteConverterBase(final int sourceBitsPerPixel, final int sourceLineSize,
            final int pixelWidth, final ColorSpaceType sourceFormat, final Rectangle2 desiredBounds,
            final ColorSpaceType destFormat, final int destBitsPerPixel, final IndexedPalette sourcePalette) {
        super(sourceBitsPerPixel, sourceLineSize, pixelWidth, sourceFormat, desiredBounds.copy(), destFormat, destBitsPerPixel);
        // A null palette is rejected at construction rather than on the first convertRow, where
        // the table is built.
        if (sourcePalette == null) {
            throw new ArgumentNullException2("sourcePalette");
        }
        this.sourcePalette = sourcePalette;
        // For example, 4-bit indices into 24-bit output give mask 15, two pixels per byte,
        // samplesPerByte 6, and bytesPerRow 3, the byte count of one destination pixel. A
        // sourceBitsPerPixel of zero makes the integer divisions throw ArithmeticException.
        this.maxIndexMask = (int) (MathUtil.pow(2.0, this.sourceBitsPerPixel)) - 1;
        this.pixelsPerByte = 8 / this.sourceBitsPerPixel;
        this.samplesPerByte = this.destBitsPerPixel / this.sourceBitsPerPixel;
        this.bytesPerRow = this.destBitsPerPixel / 8;
    }

    @Override
    protected void convertRow(byte[] srcLine, final int srcStartLineIndex,
            final int srcStartLineBitOffset, final int pixelsPerRow, final int rows,
            final byte[] dstLine, final int dstStartLineIndex, final int dstLineSize) {
        // Built once per instance and reused by every later call.
        if (paletteLookup == null) {
            paletteLookup = buildLookupTables(resizePalette(this.sourcePalette, this.sourceBitsPerPixel).getIndices());
        }
        int dstRowStart = dstStartLineIndex;
        for (int iRow = 0; iRow < rows; iRow++) {
            int dstPos = 0;
            int srcStartBitPos = srcStartLineBitOffset;
            // srcBytes counts the source bytes the row spans. pixelOffset then becomes the
            // position inside the first table entry where the first wanted pixel's output starts.
            int srcEndBitPos = srcStartLineBitOffset + pixelsPerRow * this.sourceBitsPerPixel;
            int srcByte = srcEndBitPos - 1;
            int srcBytes = (srcByte) / 8 - (srcStartBitPos) / 8 + 1;
            int pixelOffset = srcStartBitPos % 8;

            pixelOffset = pixelOffset / this.sourceBitsPerPixel * this.bytesPerRow;

            // Example with 4-bit indices to 3-byte pixels, bit offset 4 and 3 pixels: the end bit
            // is 16, so the row spans 2 bytes. The first byte yields 1 pixel copied from entry
            // offset 3, and the second yields 2 pixels from offset 0, for 9 output bytes.
            for (int iByte = 0; iByte < srcBytes; ++iByte) {
                byte[] srcToPal = this.paletteLookup[(int) (srcLine[iByte + srcStartLineIndex + iRow * this.sourceLineSize]) & 0xFF];

                // srcByteEnd is the next byte boundary after the current bit, capped at the row
                // end so the last byte copies only pixels inside the row.
                int srcByteEnd = ((srcStartBitPos + 8) / 8) * 8;
                srcByteEnd = MathUtil.min(srcByteEnd, srcEndBitPos);
                int srcBytePixels = (srcByteEnd - srcStartBitPos) / this.sourceBitsPerPixel;
                System.arraycopy(srcToPal, pixelOffset, dstLine, dstRowStart + dstPos, (srcBytePixels * this.bytesPerRow));

                srcStartBitPos += this.sourceBitsPerPixel * srcBytePixels;
                dstPos += this.bytesPerRow * srcBytePixels;
                // Only a row's first byte starts partway into its table entry.
                pixelOffset = 0;
            }

            dstRowStart += dstLineSize;
        }

    }

    /**
     * Given the palette's integer entries, an implementation must return 256 arrays indexed by
     * source byte value. Each array holds the destination bytes of that byte's pixels in the order
     * their bits appear, and must be at least pixelsPerByte times bytesPerRow bytes long, since
     * convertRow copies from those offsets.
     */
    protected abstract byte[][] buildLookupTables(final int[] indexedPalette);

    protected final int maxIndexMask;
    protected final IndexedPalette sourcePalette;
    protected final int samplesPerByte;
    protected final int pixelsPerByte;
    protected final int bytesPerRow;
}
