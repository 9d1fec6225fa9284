/*
 * Adapts a rectangle to the ColorModelInfo and IntSegmentWriter roles: size queries come from a
 * private copy of the bounds, and each written pixel segment is passed on to the writer given at
 * construction.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.ColorModelInfo;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;

/** 
 Represents visitor for raster images, that forwards pixel data to the target writer.
*/
class RasterRegion implements ColorModelInfo, IntSegmentWriter
{
    private final Rect2 bounds = new Rect2();
    private IntSegmentWriter target;
    private TileData colorSpace;

    @Override
    public final Size2 getSpace()
    {
        return new Size2(bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public final Rect2 getPalette()
    {
        // Same size as the bounds but placed at the origin, whatever the bounds' own position.
        return new Rect2(0, 0, bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public final int getWidth()
    {
        return bounds.getWidth();
    }

    @Override
    public final int getHeight()
    {
        return bounds.getHeight();
    }

    public RasterRegion(RasterImageBase rasterImage, Rect2 bounds, IntSegmentWriter segmentWriter, TileData colorSpace)
    {
        // Copies into the region's own Rect2, so later changes to the caller's rectangle do not
        // alter the reported size.
        bounds.copyTo(this.bounds);
        this.colorSpace = colorSpace;
        setTarget(rasterImage, segmentWriter);
    }

    @Override
    public final void write(Rect2 bounds, int[] pixels, IntPoint start, IntPoint end)
    {
        // Forwards copies of the rectangle and both points, so the target may keep or change them
        // without touching the caller's objects.
        target.write(bounds.copy(), pixels, start.copy(), end.copy());
    }

    @Override
    public final void flush()
    {
    }

    private void setTarget(RasterImageBase rasterImage, IntSegmentWriter segmentWriter)
    {
        target = segmentWriter;
    }
}
