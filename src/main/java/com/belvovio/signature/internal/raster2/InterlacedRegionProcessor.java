/*
 * Forwards pixel regions to another IntSegmentWriter, shifted by the difference between the image
 * bounds and a clip rectangle. In interlaced mode, regions must arrive top to bottom with one
 * fixed width, and narrower ones are widened to the clip width. Skipped row bands, and the rows
 * left at flush, are sent as zero-filled full-width blocks. currentBottom counts the rows passed
 * on so far.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.LongMapper;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;

public class InterlacedRegionProcessor extends BufferBase implements LongMapper, IntSegmentWriter
{
    private final Rect2 rect = new Rect2();
    private com.belvovio.signature.internal.drawing4.IntPoint offset = new com.belvovio.signature.internal.drawing4.IntPoint();

    private boolean interlaced = false;

    private IntSegmentWriter processor;

    private int currentBottom = 0;
    private int passHeight = -1;

    public InterlacedRegionProcessor(RasterImageBase image, Rect2 clip, IntSegmentWriter processor,
            TileData tile, boolean interlaced)
    {
        final Rect2 bounds = image.getBounds().toRect();
        final int dx = bounds.getX() - clip.getX();
        final int dy = bounds.getY() - clip.getY();
        offset = new com.belvovio.signature.internal.drawing4.IntPoint(dx, dy);
        clip.copyTo(rect);
        // Interlacing is turned off when the clip equals the image bounds, whatever the caller
        // asked for.
        this.interlaced = bounds.equals(clip.toRect()) ? false : interlaced;
        setProcessor(image, clip.toRect(), processor, tile);
    }

    public InterlacedRegionProcessor(RasterImageBase image, Rect2 clip, IntSegmentWriter processor, TileData tile)
    {
        // This form never enables interlacing.
        this(image, clip.toRect(), processor, tile, false);
    }

    public final void write(Rect2 region, int[] buffer, com.belvovio.signature.internal.drawing4.IntPoint location,
            com.belvovio.signature.internal.drawing4.IntPoint size)
    {
        // The caller's region object is shifted in place before it is used.
        region.setX(region.getX() + offset.getX());
        region.setY(region.getY() + offset.getY());
        if (interlaced)
        {
            checkPass(region.toRect());
            processRows(region.toRect(), buffer, location.copy(), size.copy());
        }
        else
        {
            processor.write(region.toRect(), buffer, location.copy(), size.copy());
        }
    }

    public final void flush()
    {
        if (interlaced)
        {
            // Pads the rows from currentBottom to the clip height with zeros, so the downstream
            // writer receives every row.
            if (currentBottom < rect.getHeight())
            {
                processEmptyRows(
                        new Rect2(0, currentBottom, rect.getWidth(), rect.getHeight() - currentBottom).toRect());
            }
        }
    }

    public final long map(long position)
    {
        long result = 0;
        // Only a processor that is also a LongMapper contributes. Otherwise the result is 0.
        LongMapper mapper = TypeHelper.cast(processor, LongMapper.class);
        if (mapper != null)
        {
            result += mapper.map(position);
        }
        return result;
    }

    @Override
    protected void releaseManagedResources()
    {
        // Only a RasterRegion processor is flushed and dropped here. Others are left as they are.
        if (TypeHelper.isInstance(processor, RasterRegion.class))
        {
            ((RasterRegion) processor).flush();
            processor = null;
        }
        super.releaseManagedResources();
    }

    private void setProcessor(RasterImageBase image, Rect2 region, IntSegmentWriter processor, TileData tile)
    {
        this.processor = processor;
    }

    private void checkPass(Rect2 region)
    {
        if (passHeight < 0)
        {
            // The first interlaced region's width is stored in passHeight. Any later region of
            // another width throws.
            passHeight = region.getWidth();
        }
        else if (passHeight != region.getWidth())
        {
            throw new XmpBaseException("Support only interlaced processing.");
        }

        // A gap above the region is filled with zero rows, which moves currentBottom up to
        // region.getY().
        if (currentBottom < region.getY())
        {
            processEmptyRows(new Rect2(0, currentBottom, rect.getWidth(), region.getY() - currentBottom).toRect());
        }
    }

    private void processRows(Rect2 region, int[] buffer, com.belvovio.signature.internal.drawing4.IntPoint location,
            com.belvovio.signature.internal.drawing4.IntPoint size)
    {
        // A region starting above currentBottom, such as one overlapping rows already written,
        // ends here with an exception.
        if (currentBottom != region.getY())
        {
            throw new XmpBaseException("Incorrect current bottom.");
        }
        if (region.getWidth() < rect.getWidth())
        {
            // Place the narrower rows into full-width rows before passing them on.
            final Rect2 rows = new Rect2(0, currentBottom, rect.getWidth(), region.getHeight());
            final int[] buf = new int[rows.getWidth() * rows.getHeight()];
            final int left = region.getX();
            final int chunkLong = region.getWidth();
            // Example: clip width 10 at x 0, offset 0, and region at x 2 with width 5 give extra
            // 3. Each row is then copied to index 2 of a 10-wide stride, and the other cells stay
            // zero.
            final int extra = rect.getRight() - (region.getRight() - offset.getX());
            int dstIndex = 0;
            int srcIndex = 0;
            for (int row = 0; row < region.getHeight(); row++)
            {
                final int dstRowStart = dstIndex + left;
                System.arraycopy(buffer, srcIndex, buf, dstRowStart, chunkLong);
                dstIndex = dstRowStart + chunkLong + extra;
                srcIndex += chunkLong;
            }
            // The size argument is given as the right and bottom of the rows, not their width and
            // height. processEmptyRows does the same.
            processor.write(rows.toRect(), buf, rows.getLocation().copy(), new com.belvovio.signature.internal.drawing4.IntPoint(rows.getRight(), rows.getBottom()));
        }
        else
        {
            processor.write(region.toRect(), buffer, location.copy(), size.copy());
        }
        currentBottom += region.getHeight();
    }

    private void processEmptyRows(Rect2 region)
    {
        final int[] buffer = new int[region.getWidth() * region.getHeight()];
        processor.write(region.toRect(), buffer, region.getLocation().copy(),
                new com.belvovio.signature.internal.drawing4.IntPoint(region.getRight(), region.getBottom()));
        currentBottom += region.getHeight();
    }
}
