/*
 * Decodes a region of a strip-organised TIFF frame into int pixels and passes them to a
 * PixelFilter. The constructor wires a StripTileReader and a RunCursor, which starts at the
 * region's first strip, into a decoder. render decodes the clip once, then RegionProcessor, given
 * the frame's data source, calls RegionCopier with sub-rectangles of it. The MemoryScope reference
 * and the size methods serve the MemoryAwareProcessor contract.
 */
package com.belvovio.signature.internal.render;

import com.belvovio.signature.internal.core.lib.base.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.core.lib.base.engine.tiff.io.TiffStream;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.lib.base.graphics.imaging2.ContentStream;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryAwareProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.ccitt.CcittDecoder;
import com.belvovio.signature.internal.c.a.a.g.ccitt.DecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunCursor;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.core.lib.base.graphics.frames.TiffFrameInfo;

public class RasterLayer implements MemoryAwareProcessor
{
    private MemoryScope clipRegion;
    private final ContentStream workerPool;
    protected final PixelFilter sink;
    protected final CcittDecoder renderer;

    @Override
    public final MemoryScope getReference()
    {
        return clipRegion;
    }

    @Override
    public final void setReference(MemoryScope value)
    {
        clipRegion = value;
    }

    public RasterLayer(TiffFrameInfo imageData, final TiffStream inStream, PixelFilter sink, Rectangle2 rect)
    {
        this.sink = sink;

        final int rowsPerStrip = imageData.getRowsPerStrip();
        final StripTileReader blockReader = new StripTileReader(inStream, imageData.getOptions(),
                imageData.getHeight(),
                imageData.getStripOffsets(), imageData.getStripByteCounts(), rowsPerStrip);

        final int startingStrip = blockReader.seekStripByOffset(rect.getY());
        final RunCursor cursor = new RunCursor(rect, imageData.getWidth(), startingStrip,
                (imageData.getOptions().getPlanarConfig() != 1));

        workerPool = imageData.getDataSource();

        renderer = DecoderFactory.createDecoder(imageData, blockReader, rect, cursor);
    }

    @Override
    public void render(Rectangle2 clip)
    {
        int[] pixels = renderer.decodeInts(clip);

        RegionProcessor.processRegion(clip, new RegionCopier(pixels, sink, clip), workerPool);
    }

    @Override
    public final long getByteSize(Rectangle2 rect)
    {
        // Height times row bytes; the long from getBytesPerPixel keeps the product in long
        // arithmetic. For example, a 100 by 50 rectangle gives 50 * 100 * 16 = 80000.
        return rect.getHeight() * this.getRowBytes(rect);
    }

    @Override
    public final long getRowBytes(Rectangle2 rect)
    {
        return rect.getWidth() * this.getBytesPerPixel();
    }

    @Override
    public final long getBytesPerPixel()
    {
        // Fixed at 16 and final, so ProcessingRasterLayer reports the same size.
        return 16;
    }

    private static class RegionCopier implements RegionHandler
    {
        private final Rectangle2 bounds = new Rectangle2();
        private final PixelFilter sink;
        private final int[] pixels;

        public RegionCopier(int[] pixels, PixelFilter sink, Rectangle2 rect)
        {
            this.sink = sink;
            this.pixels = pixels;
            rect.copyTo(bounds);
        }

        @Override
        public final void copyRegion(Rectangle2 r)
        {
            // A sub-region equal to the decoded clip is written straight from the decoded array
            // with no copy.
            if (Rectangle2.equal(r, bounds))
                sink.write(r, pixels, r.toPoint(), new Point2(r.getRight(), r.getBottom()));
            else
            {
                int w = r.getWidth();
                int[] clip = new int[w * r.getHeight()];
                // Sub-regions must lie inside bounds; srcY and srcX are their offsets from the
                // clip's top-left corner, and w2 is the source row stride.
                int srcY = r.getTop() - bounds.getTop();
                int w2 = bounds.getWidth();

                // Full-width rows are contiguous in the source, so one arraycopy of w * height
                // ints starting at row srcY is enough.
                if (r.getLeft() == bounds.getLeft() && r.getRight() == bounds.getRight())
                    System.arraycopy(pixels, srcY * w2, clip, 0, clip.length);
                else
                {
                    int srcX = r.getLeft() - bounds.getLeft();
                    for (int y = 0, rh = r.getHeight(); y < rh; ++y)
                    {
                        // Per-row copy: with bounds 10 wide at the origin and r at left 2, top 1,
                        // width 3, height 2, row 0 copies pixels 12 to 14 and row 1 copies pixels
                        // 22 to 24 into clip.
                        int srcIdx = (srcY++) * w2 + srcX;
                        System.arraycopy(pixels, srcIdx, clip, y * w, w);
                    }
                }
                sink.write(r, clip, r.toPoint(), new Point2(r.getRight(), r.getBottom()));
            }
        }
    }
}
