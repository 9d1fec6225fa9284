package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

/**
 * Lightweight identity converter that copies pixel data when formats match.
 */
public final class IdentityConverter extends PixelConverter {
    /**
     * Fixed in the constructor; it only gates the single-copy path in convertRows.
     */
    private final boolean sameBitLayout;

    /**
     * Creates a new {@code IdentityConverter}.
     *
     * @param sourceOffset    starting offset within the source buffer
     * @param sourceBitOffset starting bit offset within the first byte
     * @param width           width of the region in pixels
     * @param sourceRect      bounding rectangle of the source region
     * @param destOffset      starting offset within the destination buffer
     * @param format          pixel format for source and destination
     */
    public IdentityConverter(int sourceOffset, int sourceBitOffset, int width,
                             Rectangle2 sourceRect, int destOffset, PixelFormat2 format) {
        super(sourceOffset, sourceBitOffset, width, format, sourceRect.copy(), format, destOffset);
        this.sameBitLayout = (this.sourceFormat == this.sourceStride);
    }

    @Override
    protected void convertRows(byte[] source, int sourceStart, int sourceBitOff, int width, int rows,
                               byte[] dest, int destStart, int destStride) {
        // Bits spanned by one row, counted from the start of its first byte. Example: a bit offset
        // of 0, 10 pixels and 1 bit per pixel gives 10 bits, so endByte is 1.
        int bitsInRow = sourceBitOff + (width * bitsPerPixel);
        int endByte = (bitsInRow - 1) / 8;
        // A partial first or last byte is copied whole, so neighbouring bits in those destination
        // bytes take the source's bits.
        int startByte = sourceBitOff / 8;

        // The single copy needs more than one row, a row starting in byte 0 and a last byte index
        // equal to the inherited rowBytes.
        boolean fastMirrorCopy = sameBitLayout
                && rows > 1
                && startByte == 0
                && endByte == this.rowBytes;

        if (fastMirrorCopy) {
            // One block of destStride * rows bytes is copied from sourceStart, so source rows must
            // be spaced exactly destStride apart. The source must also hold that many bytes.
            int totalBytes = destStride * rows;
            System.arraycopy(source, sourceStart, dest, destStart, totalBytes);
            return;
        }

        // With zero width and a bit offset of 0, endByte is (0 - 1) / 8 = 0 under Java's
        // truncating division, so one byte per row is still copied.
        int bytesPerRow = endByte - startByte + 1;
        int srcCursor = sourceStart;
        for (int row = 0; row < rows; row++) {
            // Source and destination rows advance by their own strides. Destination bytes beyond
            // bytesPerRow in each row are left untouched.
            System.arraycopy(source, srcCursor, dest, destStart + row * destStride, bytesPerRow);
            srcCursor += this.sourceStride;
        }
    }
}
