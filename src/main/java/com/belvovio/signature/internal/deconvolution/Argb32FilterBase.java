package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.bundled.engine.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.functional.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.c.a.i.internal.arraywrappers.IntArrayWrapper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IntTile;
import com.belvovio.signature.internal.bundled.engine.imaging.system.collections.Generic.IGenericEnumerable;

/**
 * Base class for all 32 bpp image filters
 */
public abstract class Argb32FilterBase extends RenderContext4
{
    /**
     * Always false and never assigned, so getNeedsRefresh on any 32 bpp filter returns false.
     */
    private final boolean needsRefresh = false;
    private IntBuffer sourceBuffer;
    /**
     * One shared selector turns each target buffer segment into a tile, so filterPixels does not
     * build a new one per call.
     */
    protected Delegates.Selector2<BufferSegment<Integer>, IntTile> pixelConverter = new Delegates.Selector2<BufferSegment<Integer>, IntTile>()
    {
        @Override
        public IntTile invoke(BufferSegment<Integer> segment)
        {
            return createPixel(segment);
        }
    };

    protected Argb32FilterBase(FilterOptionsBase options)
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

    /**
     * Source pixels buffer
     */
    protected final IntBuffer getSourceBuffer()
    {
        return sourceBuffer;
    }

    /**
     * Filters the region.
     *
     * @param bounds The bounds.
     * @param pixels The pixels.
     * @return Filtered pixels when the bounds cover the whole filter area, otherwise null
     */
    public final IGenericEnumerable<IntTile> filterRegion(Rectangle bounds, int[] pixels)
    {
        // When the region is the whole filter area, every pixel is present and the filter runs at
        // once. Smaller regions are only buffered and get filtered later by getFilteredPixels.
        if (Rectangle.op_Equality(bounds, this.getBounds()))
        {
            return this.filterPixels(new IntArrayWrapper(pixels));
        }
        // Created on the first partial region and sized to the full filter bounds, so every later
        // region fits inside it.
        if (sourceBuffer == null)
        {
            sourceBuffer = createBuffer();
        }
        // Find bounds for partial region
        int regionHeight = bounds.getHeight();
        int regionWidth = bounds.getWidth();
        int regionTop = bounds.getTop();
        int regionLeft = bounds.getLeft();
        // Find fragment bounds
        int bufferTop = sourceBuffer.getBounds().getTop();
        int bufferWidth = sourceBuffer.getBounds().getWidth();
        // With the same left edge and width, the region rows are contiguous in the buffer and one
        // block copy works. For example, top 10, buffer top 4 and width 100 start at offset 600.
        int bufferLeft = sourceBuffer.getBounds().getLeft();
        // fill pixels
        if (regionLeft == bufferLeft && regionWidth == bufferWidth)
        {
            // If the fragment has the same width as whole region, copy the whole block
            IntBuffer.copyFromIntArray(pixels, 0, sourceBuffer, (long)regionWidth * (regionTop - bufferTop), (long)regionWidth * regionHeight);
        }
        else
        {
            // Otherwise copy the range line by line
            for (int i = 0; i < regionHeight; i++)
            {
                // Region row i goes to buffer row regionTop + i - bufferTop, shifted by the
                // left-edge gap. For example, left 30, buffer left 10 and buffer width 200 put row
                // 0 of top 5 (buffer top 0) at 5*200+20 = 1020. Long math keeps large offsets from
                // overflowing int.
                IntBuffer.copyFromIntArray(pixels, (long)i * regionWidth, sourceBuffer, ((long)regionTop + i - bufferTop) * bufferWidth + regionLeft - bufferLeft,
                    regionWidth);
            }
        }

        // Null means nothing is ready yet. The buffered pixels are filtered only when
        // getFilteredPixels is called.
        return null;
    }

    /**
     * Prepares the filter; does nothing by default.
     */
    public void initialize()
    {
    }

    /**
     * Gets the filtered pixels.
     *
     * @return Filtered pixels of the buffered region, or null when nothing was buffered
     */
    public IGenericEnumerable<IntTile> getFilteredPixels()
    {
        // Null when no partial region was ever buffered, that is, when every call covered the
        // whole area.
        if (sourceBuffer == null) return null;
        return filterPixels(sourceBuffer);
    }


    /**
     * Converts a buffer segment to a pixel tile.
     */
    protected static IntTile createPixel(BufferSegment<Integer> b)
    {
        return new IntTile(b.bounds, b.asIntArray());
    }

    protected IGenericEnumerable<IntTile> filterPixels(ArgbStore pixels)
    {
        IntBuffer target = createBuffer();
        applyFilter(pixels, target.getChunkLength());
        return Query.from(Integer.TYPE, target.getSegments(true)).select(pixelConverter).attach(target);
    }

    protected void applyFilter(ArgbStore source, ArgbStore target)
    {
        // Concrete filters must override this. The base always throws.
        throw new NotImplementedException();
    }

    @Override
    protected void releaseManagedResources()
    {
        // Only the lazily created source buffer is owned here. It stays null if no partial region
        // arrived.
        if (sourceBuffer != null) sourceBuffer.dispose();
        super.releaseManagedResources();
    }

    protected final IntBuffer createBuffer()
    {
        return getBufferFactory().createIntBuffer(getBounds(), true);
    }
}
