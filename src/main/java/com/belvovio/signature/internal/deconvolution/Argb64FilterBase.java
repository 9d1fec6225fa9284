/*
 * Filters 64-bit pixels either in one pass or by collecting partial regions first. When the region
 * equals the filter bounds, filterRegion filters at once and returns tiles. Otherwise it copies
 * the region into a source buffer, created on first use, that covers the whole filter bounds, and
 * returns null; getFilteredPixels filters that buffer later. Filtering writes into a fresh buffer
 * through applyFilter, which subclasses override, and returns LongTiles built from that buffer's
 * segments. The source buffer is freed in releaseManagedResources.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.ILongBuffer;
import com.belvovio.signature.internal.buffer2.LongBuffer;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.bundled.engine.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.functional.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.longwrappers.LongArrayWrapper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LongTile;
import com.belvovio.signature.internal.bundled.engine.imaging.system.collections.Generic.IGenericEnumerable;

/**
 * Base class for all 64 bpp image filters
 */
public abstract class Argb64FilterBase extends RenderContext4
{
    // Fields
    private LongBuffer sourceBuffer;
    /**
     * Defaults to false and can be changed by callers through setNeedsRefresh.
     */
    private boolean needsRefresh;

    /**
     * Initializes a new instance of the {@link Argb64FilterBase} class.
     *
     * @param options The options class.
     */
    protected Argb64FilterBase(FilterOptionsBase options)
    {
        super(options);
    }

    /**
     * Determines whether needs refresh
     */
    public final boolean getNeedsRefresh()
    {
        return needsRefresh;
    }

    // Properties
    public final void setNeedsRefresh(boolean value)
    {
        this.needsRefresh = value;
    }

    // Properties
    protected final LongBuffer getSourceBuffer()
    {
        return sourceBuffer;
    }

    // Methods
    public final IGenericEnumerable<LongTile> filterRegion(Rectangle bounds, long[] pixels)
    {

        LongArrayWrapper wrapper = new LongArrayWrapper(pixels);

        if (Rectangle.op_Equality(bounds, this.getBounds()))
        {
            return this.filterPixels(wrapper);
        }

        // Created on the first partial region and reused for later ones, so all pieces land in one
        // buffer of the full filter bounds.
        if (this.sourceBuffer == null)
        {
            this.sourceBuffer = this.createBuffer();
        }

        // The region spans the buffer's full width, so its rows are contiguous there and one copy
        // is enough. With buffer top 0, region top 20, width 100 and height 10, 1000 values go to
        // offset 2000.
        if (bounds.getLeft() == this.sourceBuffer.getBounds().getLeft()
            && bounds.getWidth() == this.sourceBuffer.getBounds().getWidth())
        {
            BufferHelper.copyArrayRange(
                wrapper,
                0L,
                this.sourceBuffer,
                (long)(bounds.getTop() - this.sourceBuffer.getBounds().getTop()) * bounds.getWidth(),
                (long)bounds.getWidth() * bounds.getHeight());

        }
        else
        {
            // Otherwise each region row is copied to its own position. With buffer left 0, width
            // 100 and top 0, and a region at left 30, top 20 and width 40, row i goes to offset
            // (20 + i) * 100 + 30.
            int sourceHeight = bounds.getHeight();
            int regionWidth = bounds.getWidth();
            for (int i = 0; i < sourceHeight; i++)
            {
                BufferHelper.copyArrayRange(
                    wrapper,
                    (long)i * regionWidth,
                    this.sourceBuffer,
                    (long)(bounds.getTop() + i - this.sourceBuffer.getBounds().getTop()) * this.sourceBuffer.getBounds().getWidth() + bounds.getLeft() - this.sourceBuffer.getBounds().getLeft(), regionWidth);
            }
        }

        // Null tells the caller that nothing is ready yet; the buffered pixels are filtered in
        // getFilteredPixels.
        return null;
    }

    public void initialize()
    {
    }

    public IGenericEnumerable<LongTile> getFilteredPixels()
    {
        // No partial region was ever copied, so there is nothing to filter.
        if (this.sourceBuffer == null)
        {
            return null;
        }
        return filterPixels(sourceBuffer.getChunkLength());
    }


    // Methods
    protected static LongTile createPixel(BufferSegment<Long> b)
    {
        // Wraps one segment of the target buffer as a tile holding its bounds and pixel values.
        return new LongTile(b.bounds.Clone(), b.asLongArray());
    }

    protected IGenericEnumerable<LongTile> filterPixels(ILongBuffer pixels)
    {
        // The target has the size of the filter bounds; attach(target) ties it to the returned
        // sequence of tiles.
        LongBuffer target = this.createBuffer();
        this.applyFilter(pixels, target.getChunkLength());
        return Query.from(Long.TYPE, target.getSegments(true)).select(new Delegates.Selector2<BufferSegment<Long>, LongTile>()
        {
            @Override
            public LongTile invoke(BufferSegment<Long> segment)
            {
                return Argb64FilterBase.createPixel(segment);
            }
        }).attach(target);
    }

    protected void applyFilter(ILongBuffer source, ILongBuffer target)
    {
        // Reached only when a subclass does not override this method; Argb64MedianFilter does
        // override it.
        throw new NotImplementedException();
    }


    protected final LongBuffer createBuffer()
    {
        return getBufferFactory().createLongBuffer(this.getBounds(), true);
    }

    @Override
    protected void releaseManagedResources()
    {
        // Releases the source buffer, if a partial region created one, before the base class
        // cleanup.
        if (this.sourceBuffer != null)
        {
            this.sourceBuffer.dispose();
        }
        super.releaseManagedResources();
    }
}
