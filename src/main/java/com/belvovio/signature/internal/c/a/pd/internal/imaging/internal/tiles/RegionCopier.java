/*
 * Static helpers that cut a rectangular region out of a decoded raster whose full size comes from
 * a ColorMapReader. The compactRows overloads pack rows in place so they sit back to back, for a
 * byte array or a BitReader. The extractRegion overloads copy the region into a new array from the
 * allocator, or return the whole source when the region covers the full size. Pixel positions
 * become byte offsets through the pixel format's bits per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.ColorMapReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ByteArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;

public final class RegionCopier {

    public static void compactRows(byte[] data, Rectangle2 desiredRegion, RawDataSettings2 settings, ColorMapReader regionInfo) {
        // A region at least as wide as the source already has contiguous rows, so nothing is
        // moved.
        if (desiredRegion.getWidth() >= regionInfo.getWidth()) {
            return;
        }

        int bitsPerPixel = settings.getPixelDataFormat().getBitsPerPixel();
        // Holds the byte offset of the region's left edge. bitmapWidth counts bytes from that byte
        // to the one holding the last bit of the right edge: left 3 and right 10 at 4 bits per
        // pixel give 1 and 4.
        int top = desiredRegion.getLeft() * bitsPerPixel / Byte.SIZE;
        int bitmapWidth = (desiredRegion.getRight() * bitsPerPixel - 1) / Byte.SIZE - top + 1;
        byte[] temp = new byte[bitmapWidth];
        // original length divided on original height
        int scanLineLength = data.length / regionInfo.getHeight();
        // move lowest fragments to save place and begin from 1 row
        for (int y = 1, s = desiredRegion.getHeight(); y < s; y++) {
            // Row 0 is already at offset 0, so the loop starts at 1. Each row's first bitmapWidth
            // bytes move from stride scanLineLength to stride bitmapWidth in ascending order, so
            // while bitmapWidth is at most the stride, no later row is overwritten before it is
            // read. Example: stride 100 and width 30 move row 1 from 100 to 30.
            int srcIdx = y * scanLineLength;
            int dstIdx = y * bitmapWidth;
            if (dstIdx + bitmapWidth <= srcIdx) {
                // no overlapping
                System.arraycopy(data, srcIdx, data, dstIdx, bitmapWidth);
            } else {
                // overlapping - use temporary array
                System.arraycopy(data, srcIdx, temp, 0, bitmapWidth);
                System.arraycopy(temp, 0, data, dstIdx, bitmapWidth);
            }
        }
    }

    public static void compactRows(BitReader data, Rectangle2 desiredRegion, RawDataSettings2 settings, ColorMapReader regionInfo) {
        if (desiredRegion.getWidth() >= regionInfo.getWidth())
            return;
        int bitsPerPixel = settings.getPixelDataFormat().getBitsPerPixel();
        int top = desiredRegion.getLeft() * bitsPerPixel / Byte.SIZE;
        int bitmapWidth = (desiredRegion.getRight() * bitsPerPixel - 1) / Byte.SIZE - top + 1;
        byte[] temp = new byte[bitmapWidth];
        // Same packing as the byte-array overload, with the stride taken from the reader's length
        // and the copies done through BufferCopier.
        int scanLineLength = data.getLength() / regionInfo.getHeight();
        for (int y = 1; y < desiredRegion.getHeight(); y++) {
            int srcIdx = y * scanLineLength;
            int dstIdx = y * bitmapWidth;
            // When the target range would reach into the source row, the bytes are staged through
            // temp first.
            if (dstIdx + bitmapWidth <= srcIdx) {
                BufferCopier.copy(data, srcIdx, data, dstIdx, bitmapWidth);
            } else {
                BufferCopier.copy(data, srcIdx, temp, 0L, bitmapWidth);
                BufferCopier.copy(temp, 0L, data, dstIdx, bitmapWidth);
            }
        }
    }

    public static byte[] extractRegion(BitReader source, Rectangle2 bounds, RawDataSettings2 settings, ColorMapReader decodeInfo) {
        byte[] dst;
        // A region covering both full dimensions needs no cropping. A ByteArrayBuffer's backing
        // array is returned as is, and any other reader is copied whole into a new array.
        if (bounds.getWidth() >= decodeInfo.getWidth() && bounds.getHeight() >= decodeInfo.getHeight()) {
            if (source instanceof ByteArrayBuffer) {
                dst = (byte[]) source.getBackingArray();
            } else {
                dst = (byte[]) RasterFactory.getAllocator(2).allocate(byte.class, source.getLength());
                BufferCopier.copy(source, 0L, dst, 0L, dst.length);
            }

        } else {
            int bpp = settings.getPixelDataFormat().getBitsPerPixel();
            // Example: a 10x5 region at 24 bits per pixel needs 150 bytes.
            int newBufferSize = bounds.getWidth() * bounds.getHeight() * bpp / Byte.SIZE;
            dst = (byte[]) RasterFactory.getAllocator(2).allocate(byte.class, newBufferSize);
            if (bounds.getWidth() == decodeInfo.getWidth()) {
                // Full-width rows are contiguous, so one copy starting at the byte offset of the
                // top row is enough.
                BufferCopier.copy(source, (bounds.getTop() * decodeInfo.getWidth()) * bpp / Byte.SIZE, dst, 0L, dst.length);
            } else {
                int dstStride = bounds.getWidth() * bpp / Byte.SIZE;
                // iterate rows
                for (int y = bounds.getTop(), s = bounds.getBottom(); y < s; y++) {
                    // The pixel index of this row's left edge is scaled to bytes in long
                    // arithmetic.
                    long srcIdx = (long) (y * decodeInfo.getWidth() + bounds.getLeft()) * bpp / (long) Byte.SIZE;
                    long dstIdx = (long) (y - bounds.getTop()) * dstStride;
                    BufferCopier.copy(source, srcIdx, dst, dstIdx, dstStride);
                }
            }
        }

        return dst;
    }

    public static byte[] extractRegion(byte[] data, Rectangle2 desiredRegion, RawDataSettings2 settings, ColorMapReader regionInfo) {
        byte[] regionData = data;
        // data itself is returned, not a copy, when the region has at least the full width and
        // height.
        if (desiredRegion.getWidth() < regionInfo.getWidth() || desiredRegion.getHeight() < regionInfo.getHeight()) {
            // copy data
            int bitsPerPixel = settings.getPixelDataFormat().getBitsPerPixel();
            regionData = (byte[]) RasterFactory.getAllocator(2).allocate(
                    byte.class, desiredRegion.getWidth() * desiredRegion.getHeight() * bitsPerPixel / Byte.SIZE);
            if (desiredRegion.getWidth() == regionInfo.getWidth()) {
                // copy from row beginning -- only copy region heights
                System.arraycopy(
                        data,
                        (desiredRegion.getTop() * regionInfo.getWidth()) * bitsPerPixel / Byte.SIZE,
                        regionData,
                        0,
                        regionData.length);
            } else {
                // simplify index calculations
                int dstStride = desiredRegion.getWidth() * bitsPerPixel / Byte.SIZE;
                // iterate rows
                for (int y = desiredRegion.getTop(), s = desiredRegion.getBottom(); y < s; y++) {
                    // Example: source width 20, region left 5, row 3 at 8 bits per pixel read from
                    // byte 65.
                    int srucIdx = (y * regionInfo.getWidth() + desiredRegion.getLeft()) * bitsPerPixel / Byte.SIZE;
                    int dstIdx = (y - desiredRegion.getTop()) * dstStride;
                    System.arraycopy(data, srucIdx, regionData, dstIdx, dstStride);
                }
            }
        }
        return regionData;
    }
}
