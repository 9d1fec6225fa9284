/*
 * Caps every allocation at a small byte budget, 84000 bytes or a smaller positive limit from
 * MemoryUtils.getSizeLimit, and shrinks oversized requests to fit it. SizeCalculator supplies the
 * element size, which turns the byte budget into an element count before blocks or region tiles
 * are sized.
 */
package com.belvovio.signature.internal.c.a.b.internal.alloc;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.MemoryUtils;

class ArrayAllocator implements Allocator {
    private static final int DEFAULT_MAX_BYTES = 168 * 500; // 84000

    public final <T> long getAllocationLimit(Class<T> tClass, long requested) {
        // Element count that fits the budget, capped by the request; with a 4-byte element and the
        // 84000 default this is min(21000, requested).
        return MathUtil.min(getMaxBytes() / SizeCalculator.sizeOf(TypeHelper.typeOf(tClass)), requested);
    }

    @Override
    public byte[] allocateBytes(int length) {
        return new byte[length];
    }

    public final <T> ArrayBlock<T> allocateBlock(Class<T> tClass, int rows, int columns) {
        long requestedPixels = (long) rows * columns;
        long requiredBytes = requestedPixels * SizeCalculator.sizeOf(TypeHelper.typeOf(tClass));

        int allowedBytes = getMaxBytes();

        if (requiredBytes <= allowedBytes) {
            return new ArrayBlock<T>(rows, columns, TypeHelper.<T>newArray(tClass, (int) requestedPixels));
        }

        // Over budget: keep rows and give as many columns as fit, e.g. 100 rows of 4-byte elements
        // get 84000 / 4 / 100 = 210 columns. If not even one column per row fits, the last case
        // returns availablePixels rows of one column, because the remainder of a smaller number is
        // that number itself.
        int availablePixels = allowedBytes / SizeCalculator.sizeOf(TypeHelper.typeOf(tClass));
        int requestedRows = availablePixels / rows;
        if (requestedRows > 0)
            return new ArrayBlock<T>(rows, requestedRows, TypeHelper.<T>newArray(tClass, availablePixels));

        return new ArrayBlock<T>(availablePixels % rows, 1, TypeHelper.<T>newArray(tClass, availablePixels));
    }

    public final boolean canAllocate(long sizeInBytes) {
        return sizeInBytes <= TypeHelper.alignDown(getMaxBytes(), 9);
    }

    public final <T> RegionIterator allocateRegion(Class<T> tClass, Rect2 requestedRegion) {
        long requiredBytes = (long) (requestedRegion.getWidth() * requestedRegion.getHeight()) * SizeCalculator.sizeOf(TypeHelper.typeOf(tClass));

        int allowedBytes = getMaxBytes();

        if (requiredBytes <= allowedBytes) {
            return new RegionIterator(requestedRegion.copy(), requestedRegion.getWidth(), requestedRegion.getHeight());
        }

        // Same sizing as allocateBlock: tiles span the full width with as many rows as fit, e.g.
        // width 1000 at 4 bytes per element gives 21-row tiles.
        int availablePixels = allowedBytes / SizeCalculator.sizeOf(TypeHelper.typeOf(tClass));
        int requestedRows = availablePixels / requestedRegion.getWidth();
        if (requestedRows > 0)
            return new RegionIterator(requestedRegion.copy(), requestedRegion.getWidth(), requestedRows);

        return new RegionIterator(requestedRegion.copy(), availablePixels % requestedRegion.getWidth(), 1);
    }

    /**
     * A configured limit is used only when it is positive and below 84000; a limit of 0, a
     * negative limit or a larger one leaves the default in force.
     */
    private int getMaxBytes() {
        if (MemoryUtils.getSizeLimit() > 0 && MemoryUtils.getSizeLimit() < DEFAULT_MAX_BYTES) {
            return MemoryUtils.getSizeLimit();
        }

        return DEFAULT_MAX_BYTES;
    }
}
