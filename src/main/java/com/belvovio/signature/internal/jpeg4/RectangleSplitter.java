package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.Rectangle;

/**
 * Provides method to return a single slice of a rectangle given the slice index.
 */
public final class RectangleSplitter
{
    /// <summary>
    /// Returns a single slice of the specified rectangle.
    /// </summary>
    /// <param name="sliceIndex">Index of the slice.</param>
    /// <param name="endIndex">The index of the last slice.</param>
    /// <param name="slices">The total number of slices.</param>
    /// <param name="sourceRegion">The source rectangle.</param>
    /// <returns>A Rectangle instance defining boundaries of the slice.</returns>
    public static Rectangle splitRectangle(int sliceIndex, int endIndex, int slices, Rectangle sourceRegion)
    {
        // Each slice spans the given number of 8-pixel block rows; the first and last slices may be partial.
        final int sliceHeight = slices * 8;
        // Slice that holds the region's top edge. For example, with slices 2 each slice is 16
        // pixels, and y 20 falls in slice 1.
        final int startIndex = sourceRegion.getY() / sliceHeight;
        
        // Only the first slice starts at the region's own top; every later slice starts on a slice
        // boundary.
        int y = sliceIndex == startIndex ? sourceRegion.getY() : sliceIndex * sliceHeight;
        int height = sliceHeight;

        if (sliceIndex == endIndex)
        {
            if (sliceIndex == startIndex)
            {
                // The region fits in a single slice, so the height is the whole region. For
                // example, y 20 to bottom 28 gives 8.
                height = sourceRegion.getBottom() - sourceRegion.getY();
            }
            else
            {
                // The last of several slices runs from its boundary down to the region's bottom.
                height = sourceRegion.getBottom() - (sliceIndex * sliceHeight);
            }
        }
        else
        {
            if (sliceIndex == startIndex)
            {
                // The first of several slices runs to the next boundary. For example, y 20 with
                // 16-pixel slices gives 32 - 20 = 12.
                height = ((sliceIndex + 1) * sliceHeight) - sourceRegion.getY();
            }
        }
        
        return new Rectangle(sourceRegion.getX(), y, sourceRegion.getWidth(), height);
    }

    private RectangleSplitter()
    {
    }
}
