/*
 * Copies a rectangular area of a tiled image's ARGB pixels from a PartialArgb32Loader into an
 * Argb32PixelTarget. When the loader has in-memory pixel data, a request for the whole image is
 * passed on segment by segment. A smaller area is gathered row by row from that row-major store.
 * Without pixel data, the loader's stream bytes are read at the same row-major positions, four
 * bytes per pixel. The width and height given at construction describe the full image; they are
 * used to spot whole-image requests and as the row stride.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.PartialArgb32Loader;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Iterator;

/// <summary>
/// Provides functionality for copying the image region from given bounds
/// to the target pixel buffer.
/// </summary>
public class TileRasterCopier implements RegionCopier {
    /**
     * Source of pixels: its pixel data store, or its stream when that store is null.
     */
    private final PartialArgb32Loader loader;
    private final Argb32PixelTarget target;
    /**
     * Full image width in pixels, used as the row stride when mapping area coordinates to source
     * indexes.
     */
    private final int width;
    private final int height;

    /// <summary>
    /// Initializes a new instance of the TileRasterCopier class.
    /// </summary>
    /// <param name="loader">
    /// The pixel loader instance that is used in the copier.
    /// </param>
    /// <param name="target">
    /// The target instance where pixel values are stored.
    /// </param>
    /// <param name="width">
    /// The tiled image width.
    /// </param>
    /// <param name="height">
    /// The tiled image height.
    /// </param>
    public TileRasterCopier(PartialArgb32Loader loader, Argb32PixelTarget target, int width, int height) {
        this.loader = loader;
        this.target = target;
        this.width = width;
        this.height = height;
    }

    /// <summary>
    /// Copies the image region from the given bounds to the target buffer.
    /// </summary>
    /// <param name="area">
    /// The region information.
    /// </param>
    @Override
    public final void copyRegion(Rectangle area) {
        final int areaWidth = area.getWidth();
        final int areaHeight = area.getHeight();
        final int offsetX = area.getLeft();
        final int offsetY = area.getTop();
        final int fullWidth = this.width;
        final int fullHeight = this.height;

        if (this.loader.getPixelData() != null) {
            // Only an area at the origin with the full size takes the segment path; any other area
            // is gathered pixel by pixel.
            if (offsetX == 0 && offsetY == 0 && areaWidth == fullWidth && areaHeight == fullHeight) {
                Iterator iterator = this.loader.getPixelData().segments(true).iterator();
                try {
                    while (iterator.hasNext()) {
                        BufferSegment chunk = (BufferSegment) iterator.next();
                        // Offsets are zero on this path, so each segment is saved at its own
                        // bounds.
                        this.target.saveArgb32Pixels(new Rectangle(offsetX + chunk.bounds.getLeft(),
                                offsetY + chunk.bounds.getTop(), chunk.bounds.getWidth(),
                                chunk.bounds.getHeight()), chunk.asIntArray());
                    }
                } finally {
                    // Disposes the iterator only when it implements IDisposable.
                    if (TypeHelper.tryCast(iterator, IDisposable.class) != null) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            } else {
                int[] pixels = new int[areaWidth * areaHeight];
                ArgbStore store = this.loader.getPixelData();
                for (int y = 0; y < areaHeight; y++) {
                    int index = y * areaWidth;
                    // Row-major index of the first pixel of row y in the area; with a full width
                    // of 100 and an area at (10, 5), row y = 1 starts at 6 * 100 + 10 = 610 and is
                    // written from index 20 for an area 20 pixels wide.
                    int srcIndex = (y + offsetY) * (fullWidth) + offsetX;
                    for (int x = 0; x < areaWidth; x++) {
                        pixels[x + index] = store.valueAt(x + srcIndex);
                    }
                }

                this.target.saveArgb32Pixels(area.Clone(), pixels);
            }
        } else {
            byte[] buffer = new byte[4];
            int[] pixels = new int[areaWidth * areaHeight];
            // Works on an in-memory copy of the loader's stream bytes, closed in the finally
            // block.
            StreamContainer container = new StreamContainer(new MemoryStream(this.loader.getStream().toBytes()), true);
            try {
                for (int y = 0; y < areaHeight; y++) {
                    int index = y * areaWidth;
                    int srcIndex = (y + offsetY) * fullWidth + offsetX;
                    for (int x = 0; x < areaWidth; x++) {
                        // Four bytes per pixel, so pixel index 610 starts at byte 2440; each pixel
                        // costs one seek and one four-byte read.
                        int srcArrayIndex = 4 * (x + srcIndex);
                        int dstArrayIndex = x + index;
                        container.seek(srcArrayIndex, 0);
                        // A read that returns fewer than four bytes aborts with ImageException
                        // before anything is saved, so the target is left unchanged.
                        if (container.read(buffer) != buffer.length) {
                            throw new ImageException("Cannot read color data. Unable to continue execution.");
                        }

                        pixels[dstArrayIndex] = BitConverter2.toInt32(buffer, 0);
                    }
                }
            } finally {
                container.close();
            }

            this.target.saveArgb32Pixels(area, pixels);
        }
    }
}
