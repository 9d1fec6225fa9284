/*
 * Int-pixel version of the interlaced filter. Regions are shifted by the image-to-clip offset and
 * are either passed straight to the inner filter or, when interlacing is on, rebuilt into
 * full-width row bands in strict top-down order. Shared state is the running bottom row and the
 * width of the first region; gaps become zero rows, and flush completes the clip height. It also
 * acts as a LongMapper by delegating to the inner filter.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.LongMapper;
import com.belvovio.signature.internal.engine.core.drawing.exceptions.ProcessingException;

public class InterlacedIntFilter extends DisposableBase implements PixelFilter, LongMapper
{
    private final Rectangle2 bounds = new Rectangle2();
    private PixelFilter inner;
    private Point2 offset;
    private boolean interlaced = false;

    /**
     * Clip-relative row where the next band must start; emitRows and processInterlacedRows both
     * advance it by the band height.
     */
    private int bottom = 0;
    private int sourceWidth = -1;

    public InterlacedIntFilter(RasterImage3 image3, Rectangle2 clipRegion, PixelFilter inner, Palette palette)
    {
        this(image3, clipRegion, inner, palette, false);
    }

    public InterlacedIntFilter(RasterImage3 image3, Rectangle2 region, PixelFilter inner, Palette palette, boolean interlaced)
    {
        Rectangle2 outer = image3.getBounds();
        int xs = outer.getX() - region.getX();
        int ys = outer.getY() - region.getY();
        offset = new Point2(xs, ys);

        region.copyTo(bounds);

        // A clip equal to the image bounds is never interlaced, even when the flag is set.
        this.interlaced = !outer.equals(region) && interlaced;
        initInner(image3, region, inner, palette);
    }

    @Override
    public void process(Rectangle2 region, int[] colors, Point2 sourceStart, Point2 sourceEnd)
    {
        // The shift is applied to the caller's rectangle itself, so it stays shifted after the
        // call.
        region.setX(region.getX() + offset.getX());
        region.setY(region.getY() + offset.getY());

        if (interlaced)
        {
            fillTopRows(region);
            processInterlacedRows(region, colors, sourceStart, sourceEnd);
        }
        else
        {
            inner.process(region, colors, sourceStart, sourceEnd);
        }
    }

    public void flush()
    {
        // Call this once after the last region; without it, rows below the final band are never
        // sent.
        if (interlaced && bottom < bounds.getHeight())
            emitRows(new Rectangle2(0, bottom, bounds.getWidth(), bounds.getHeight() - bottom));
    }

    @Override
    public long apply(long argument)
    {
        // The result is the inner filter's value when tryCast yields a LongMapper, and 0
        // otherwise.
        long result = 0;
        LongMapper unpacker = TypeUtils.tryCast(inner, LongMapper.class);
        if (unpacker != null)
            result += unpacker.apply(argument);
        return result;
    }

    @Override
    protected void releaseManagedResources()
    {
        // Only the evaluation-mode wrapper is released and dropped; a filter supplied by the
        // caller is not touched.
        if (inner instanceof IntRegionBuffer)
        {
            ((IntRegionBuffer)inner).release();
            inner = null;
        }
        super.releaseManagedResources();
    }

    private void initInner(RasterImage3 image, Rectangle2 clipRegion, PixelFilter inner, Palette palette)
    {
        // In evaluation mode the wrapper draws each region before forwarding it to the caller's
        // filter.
        if (LicenseChecker.isEvaluation(image))
            this.inner = new IntRegionBuffer(image, clipRegion, inner, palette);
        else
            this.inner = inner;
    }

    private void fillTopRows(Rectangle2 region)
    {
        if (sourceWidth < 0)
        {
            sourceWidth = region.getWidth();
        }
        else if (sourceWidth != region.getWidth())
        {
            // Every region after the first must have the first region's width.
            throw new ProcessingException("Support only interlaced processing.");
        }

        // A region starting below bottom first gets a zero band: bottom 4 and a region top of 10
        // emit rows 4 to 9.
        if (bottom < region.getY())
            emitRows(new Rectangle2(0, bottom, bounds.getWidth(), region.getY() - bottom));
    }

    private void processInterlacedRows(Rectangle2 rectangle, int[] colors, Point2 sourceStart, Point2 sourceEnd)
    {
        if (bottom != rectangle.getY())
            throw new ProcessingException("Incorrect current bottom.");

        int faceHeight = rectangle.getHeight();
        int rowStart = 0;
        if (rectangle.getWidth() < bounds.getWidth())
        {
            // Widen each row of the narrower source to the full width of the bounds.
            Rectangle2 routeRect = new Rectangle2(0, bottom, bounds.getWidth(), faceHeight);
            int[] buffer = new int[routeRect.getWidth() * routeRect.getHeight()];
            int startX = rectangle.getX();
            int rowWidth = rectangle.getWidth();
            // Sizes here are in pixels, and each output row is startX + rowWidth + rightGap long.
            // A clip of width 8 at x 0, offset 0 and a region at x 1 of width 4 give 1 + 4 + 3 =
            // 8.
            int rightGap = bounds.getRight() - (rectangle.getRight() - offset.getX());
            int destOffset = 0;
            int srcOffset = 0;
            for (int rowIndex = 0; rowIndex < faceHeight; ++rowIndex)
            {
                rowStart = destOffset + startX;
                System.arraycopy(colors, srcOffset, buffer, rowStart, rowWidth);
                destOffset = rowStart + (rowWidth + rightGap);
                srcOffset += rowWidth;
            }
            inner.process(routeRect, buffer, routeRect.toPoint(), new Point2(routeRect.getRight(), routeRect.getBottom()));
        }
        else
        {
            inner.process(rectangle, colors, sourceStart, sourceEnd);
        }
        bottom += faceHeight;
    }

    private void emitRows(Rectangle2 rectangle)
    {
        // New int arrays are zero-filled, so the band carries all-zero pixels, and the rectangle
        // itself, not a copy, is passed on.
        int[] buffer = new int[rectangle.getWidth() * rectangle.getHeight()];
        inner.process(rectangle, buffer, rectangle.toPoint(), new Point2(rectangle.getRight(), rectangle.getBottom()));
        bottom += rectangle.getHeight();
    }
}
