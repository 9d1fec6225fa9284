/*
 * Forwards byte pixel regions to an inner sink after shifting them by the offset between the image
 * origin and the clip origin. In interlaced mode it rebuilds the regions into consecutive
 * full-width row bands from the top down. There, each region is preceded by zero rows covering any
 * gap and padded out to the clip width if it is narrower, and it advances the shared bottom row.
 * flush fills the rest of the clip height. In evaluation mode the inner sink is a
 * ByteRegionBuffer, which is released on disposal.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.core.drawing.codec.errors.NotSupportedException2;
import com.belvovio.signature.internal.engine.core.drawing.exceptions.ProcessingException;

public class InterlacedByteFilter extends DisposableBase implements PixelSink
{
    private final Rectangle2 bounds = new Rectangle2();
    private PixelSink inner;
    private Point2 offset = new Point2();
    private boolean interlaced = false;
    private int bytesPerPixel = 0;

    private int bottom = 0;
    private int sourceWidth = -1;

    public InterlacedByteFilter(RasterImage3 image3, RawDataSettings2 dataSettings, Rectangle2 clipRegion, PixelSink inner)
    {
        this(image3, dataSettings, clipRegion, inner, false);
    }

    public InterlacedByteFilter(RasterImage3 image3, RawDataSettings2 dataSettings, Rectangle2 region, PixelSink inner, boolean interlaced)
    {
        Rectangle2 outer = image3.getBounds();
        // The offset is the image origin minus the clip origin: an image at (0, 0) and a clip at
        // (4, 6) give (-4, -6), which processRegion adds to each incoming region.
        int xs = outer.getX() - region.getX();
        int ys = outer.getY() - region.getY();
        offset = new Point2(xs, ys);

        region.copyTo(bounds);

        // Interlacing is turned off when the clip matches the image bounds exactly, whatever the
        // flag says.
        this.interlaced = !outer.equals(region) && interlaced;
        initInner(image3, region, inner, dataSettings);
    }

    @Override
    public void processRegion(Rectangle2 region, byte[] bytes, Point2 sourceStart, Point2 sourceEnd)
    {
        region.setX(region.getX() + offset.getX());
        region.setY(region.getY() + offset.getY());

        if (interlaced)
        {
            // Bytes per pixel is inferred from the buffer: 300 bytes for a 10 by 10 region gives
            // 3. emitRows reuses this value.
            bytesPerPixel = bytes.length / (region.getWidth() * region.getHeight());
            fillTopRows(region);
            processInterlacedRows(region, bytes, sourceStart, sourceEnd);
        }
        else
        {
            inner.processRegion(region, bytes, sourceStart, sourceEnd);
        }
    }

    @Override
    public void processRegionWithOptions(Rectangle2 region, byte[] colors, Point2 sourceStart, Point2 sourceEnd, LoadContext sourceId)
    {
        throw new NotSupportedException2();
    }

    public void flush()
    {
        if (interlaced && bottom < bounds.getHeight())
            emitRows(new Rectangle2(0, bottom, bounds.getWidth(), bounds.getHeight() - bottom));
    }

    @Override
    protected void releaseManagedResources()
    {
        // Only the wrapper created in evaluation mode is released here; a sink supplied by the
        // caller is left to its owner.
        if (inner instanceof ByteRegionBuffer)
        {
            ((ByteRegionBuffer)inner).release();
            inner = null;
        }
        super.releaseManagedResources();
    }

    private void fillTopRows(Rectangle2 region)
    {
        // The first region fixes the accepted width, and any later region of another width throws.
        if (sourceWidth < 0)
        {
            sourceWidth = region.getWidth();
        }
        else if (sourceWidth != region.getWidth())
        {
            throw new ProcessingException("Support only interlaced processing.");
        }

        // Rows from bottom up to the region's top go out as a zero-filled full-width band. With
        // bottom 2 and a region top of 5, rows 2 to 4 are sent, and bottom becomes 5.
        if (bottom < region.getY())
            emitRows(new Rectangle2(0, bottom, bounds.getWidth(), region.getY() - bottom));
    }

    private void processInterlacedRows(Rectangle2 rectangle, byte[] colors, Point2 sourceStart,
                                       Point2 sourceEnd)
    {
        // Regions must arrive in row order without overlap, so a region starting at a row already
        // passed throws here.
        if (bottom != rectangle.getY())
            throw new ProcessingException("Incorrect current bottom.");

        int faceHeight = rectangle.getHeight();
        int rowStart = 0;
        if (rectangle.getWidth() < bounds.getWidth())
        {
            // Widen each row of the narrower source to the full width of the bounds.
            Rectangle2 routeRect = new Rectangle2(0, bottom, bounds.getWidth(), faceHeight);
            byte[] buffer = new byte[routeRect.getWidth() * routeRect.getHeight() * bytesPerPixel];
            int startX = rectangle.getX() * bytesPerPixel;
            int rowWidth = rectangle.getWidth() * bytesPerPixel;
            // Each output row is startX + rowWidth + rightGap bytes long. With one byte per pixel,
            // a clip of width 10 at x 0, offset 0 and a region at x 2 of width 5, these are 2, 5
            // and 3, giving 10.
            int rightGap = (bounds.getRight() - (rectangle.getRight() - offset.getX())) * bytesPerPixel;
            int destOffset = 0;
            int srcOffset = 0;
            for (int rowIndex = 0; rowIndex < faceHeight; ++rowIndex)
            {
                rowStart = destOffset + startX;
                System.arraycopy(colors, srcOffset, buffer, rowStart, rowWidth);
                destOffset = rowStart + (rowWidth + rightGap);
                srcOffset += rowWidth;
            }
            inner.processRegion(routeRect, buffer, routeRect.toPoint(), new Point2(routeRect.getRight(), routeRect.getBottom()));
        }
        else
        {
            inner.processRegion(rectangle, colors, sourceStart, sourceEnd);
        }
        bottom += faceHeight;
    }

    private void emitRows(Rectangle2 gap)
    {
        // The zero-filled buffer uses bytesPerPixel from the latest processRegion call; before any
        // region that value is 0 and the buffer is empty.
        byte[] buffer = new byte[gap.getWidth() * gap.getHeight() * bytesPerPixel];
        inner.processRegion(gap.copy(), buffer, gap.toPoint(), new Point2(gap.getRight(), gap.getBottom()));
        bottom += gap.getHeight();
    }

    private void initInner(RasterImage3 image, Rectangle2 clipRegion, PixelSink inner,
                          RawDataSettings2 dataSettings)
    {
        if (LicenseChecker.isEvaluation(image))
            this.inner = new ByteRegionBuffer(image, clipRegion, inner, dataSettings);
        else
            this.inner = inner;
    }
}
