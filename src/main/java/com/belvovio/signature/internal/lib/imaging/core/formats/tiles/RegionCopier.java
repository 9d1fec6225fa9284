/*
 * Cuts a rectangle out of one decoded tile, using bits per pixel from the RawDataSettings2 pixel
 * format and the tile size from the TiffColorConverterBase. extractRegion reads a ByteBuffer2 and
 * cropRegion reads a byte array. Both return the whole input for a region of at least one tile;
 * otherwise they allocate width * height * bpp / 8 bytes and copy rows. shiftRowsInPlace packs
 * rows inside an existing array instead.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.tiles;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;

public final class RegionCopier {

    // Packs the rows of a region narrower than the tile so that each row directly follows the previous one.
    public static void shiftRowsInPlace(byte[] output, Rectangle2 region, RawDataSettings2 rawDataSettings2, TiffColorConverterBase decompressor) {
        if (region.getWidth() < decompressor.getTileWidth()) {
            int bpp = rawDataSettings2.getPixelFormat().getBitsPerPixel();
            int start = region.getLeft() * bpp / 8;
            // Bytes spanned from the first pixel's first bit to the last pixel's last bit: 24 bpp
            // with left 2 and right 5 gives start 6 and length 119 / 8 - 6 + 1 = 9.
            int length = ((region.getRight() * bpp - 1) / 8 - start + 1);
            byte[] tmp = new byte[length];
            // Treats output as tileHeight equal rows, e.g. 4096 bytes over 64 rows gives a 64-byte
            // stride.
            int rowStride = output.length / decompressor.getTileHeight();
            // Row 0 already sits at offset 0, so row y moves from y * rowStride to y * length
            // starting at row 1.
            for (int y = 1, height = region.getHeight(); y < height; y++) {
                int off0 = y * rowStride;
                int off1 = y * length;
                // The direct copy is used when the packed destination ends at or before the source
                // row; otherwise the row is staged through tmp.
                if (off1 + length <= off0) {
                    System.arraycopy(output, off0, output, off1, length);
                } else {
                    System.arraycopy(output, off0, tmp, 0, length);
                    System.arraycopy(tmp, 0, output, off1, length);
                }
            }
        }
    }

    public static byte[] extractRegion(ByteBuffer2 input, Rectangle2 region, RawDataSettings2 rawDataSettings2, TiffColorConverterBase decompressor) {
        byte[] output;
        // A ByteArray yields its backing array; other buffers are copied whole into a new array of
        // input.getLength() bytes.
        if (region.getWidth() >= decompressor.getTileWidth() && region.getHeight() >= decompressor.getTileHeight()) {
            if (input instanceof ByteArray) {
                output = (byte[]) input.getArray();
            } else {
                output = (byte[]) AllocationFactory.getAllocator(2).newArray(byte.class, input.getLength());
                ByteRegionBuffer.copy(input, 0, output, 0, output.length);
            }
        } else {
            int bpp = rawDataSettings2.getPixelFormat().getBitsPerPixel();
            output = (byte[]) AllocationFactory.getAllocator(2).newArray(byte.class,
                    region.getWidth() * region.getHeight() * bpp / 8);
            // A region exactly as wide as the tile has contiguous rows, so one copy starting at
            // row top suffices.
            if (region.getWidth() == decompressor.getTileWidth()) {
                ByteRegionBuffer.copy(input, region.getTop() * decompressor.getTileWidth() * bpp / 8, output, 0, output.length);
            } else {
                int rowLength = region.getWidth() * bpp / 8;
                // Row by row otherwise: tileWidth 256, 24 bpp, left 16, top 8 and width 32 copy
                // row 8 from (8 * 256 + 16) * 3 = 6192 to 0, and row 9 from 6960 to 96.
                for (int y = region.getTop(), m = region.getBottom(); y < m; y++)
                    ByteRegionBuffer.copy(input,
                            (long) (y * decompressor.getTileWidth() + region.getLeft()) * bpp / 8,
                            output, (long) (y - region.getTop()) * rowLength, rowLength);
            }
        }
        return output;
    }

    public static byte[] cropRegion(byte[] input, Rectangle2 region, RawDataSettings2 rawDataSettings2, TiffColorConverterBase decompressor) {
        byte[] output;
        // Same logic as extractRegion on a plain array: a full-tile region returns input itself,
        // otherwise rows are copied with int offsets.
        if (region.getWidth() >= decompressor.getTileWidth() && region.getHeight() >= decompressor.getTileHeight()) {
            output = input;
        } else {
            int bpp = rawDataSettings2.getPixelFormat().getBitsPerPixel();
            output = (byte[]) AllocationFactory.getAllocator(2).newArray(byte.class,
                    region.getWidth() * region.getHeight() * bpp / 8);
            if (region.getWidth() == decompressor.getTileWidth()) {
                System.arraycopy(input, region.getTop() * decompressor.getTileWidth() * bpp / 8, output, 0, output.length);
            } else {
                int rowLength = region.getWidth() * bpp / 8;
                for (int y = region.getTop(), m = region.getBottom(); y < m; y++)
                    System.arraycopy(input, (y * decompressor.getTileWidth() + region.getLeft()) * bpp / 8,
                            output, (y - region.getTop()) * rowLength, rowLength);
            }
        }
        return output;
    }

}
