/*
 * Expands packed palette indices into direct-color bytes: the constructor derives sizes from the
 * source and destination bit depths, and convertPixels, on its first call, asks the subclass's
 * buildLookup for a table indexed by source byte value, then copies slices of its entries row by
 * row into the destination. The table is kept, so the palette is read only at that first
 * conversion.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.vendor.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.palette.RenderCallback;

public abstract class IndexedPixelConverter extends PixelConverter {
    protected final RenderCallback sourcePalette;
    protected final int indexMask;

    protected final int pixelsPerByte;
    protected final int groupsPerRow;
    protected final int bytesPerGroup;

    private byte[][] lookupTable;

    protected IndexedPixelConverter(int roiWidth, int roiHeight, int roiStride, PixelFormat2 roiPixelFormat,
                                    Rectangle2 roi, PixelFormat2 dstPixelFormat, int dstStride, RenderCallback sourcePalette) {
        super(roiWidth, roiHeight, roiStride, roiPixelFormat, roi.deepClone(), dstPixelFormat, dstStride);

        if (sourcePalette == null) {
            throw new ArgumentNullException("sourcePalette");
        }

        this.sourcePalette = sourcePalette;

        // With 4 source bits and 24 destination bits this gives indexMask 15, pixelsPerByte 2 and
        // bytesPerGroup 3.
        indexMask = (int) MathUtils.pow(2.0, srcBitsPerPixel) - 1;
        pixelsPerByte = 8 / srcBitsPerPixel;
        groupsPerRow = dstBitsPerPixel / srcBitsPerPixel;
        bytesPerGroup = dstBitsPerPixel / 8;
    }

    @Override
    protected void convertPixels(byte[] srcBytes, int srcIndex, int srcX, int width, int height, byte[] dstBytes, int dstIndex,
                                   int dstStride) {
        if (lookupTable == null) {
            lookupTable = buildLookup(resolvePalette(sourcePalette, srcBitsPerPixel).toArgb32Array());
        }

        for (int j = 0; j < height; j++) {
            int bitsLength = (srcX + width * srcBitsPerPixel);

            // srcX is handled as a bit offset; for srcX 4 and width 3 at 4 bits, bitsLength is 16,
            // the row spans 2 source bytes and x1 skips the first pixel of byte 0, so 3 bytes come
            // from byte 0 and 6 from byte 1.
            int bitsLengthByte = (bitsLength - 1) / 8 - (srcX) / 8 + 1;
            int bitsStart = srcX;
            int x1 = (bitsStart % 8) / srcBitsPerPixel;
            int resultIndex = 0;
            for (int i = 0; i < bitsLengthByte; i++) {
                byte[] bitsLine = lookupTable[((int) srcBytes[i + srcStride * j + srcIndex]) & 0xff];
                // pixels of this source byte that fall inside the row
                int nextStart = (MathUtils.min((bitsStart + 8) / 8 * 8, bitsLength) - bitsStart) / srcBitsPerPixel;
                int l = nextStart * bytesPerGroup;

                System.arraycopy(bitsLine, x1 * bytesPerGroup, dstBytes, dstIndex + resultIndex, l);
                bitsStart += nextStart * srcBitsPerPixel;
                x1 = 0;
                resultIndex += l;
            }
            dstIndex += dstStride;
        }
    }

    /**
     * Must return 256 entries, each holding the destination bytes of every pixel in that source
     * byte, first pixel first, bytesPerGroup bytes apiece.
     */
    protected abstract byte[][] buildLookup(int[] sourcePalette);
}
