/*
 * Filters pixel chunks for one fixed region into tiles that subclasses consume through createTile.
 * When the subclass is tileable and a chunk differs from the region, chunks are gathered into a
 * lazily created cache. The chunk ending at the region's bottom-right corner triggers tile
 * creation from the whole cache, then invalidate, then write-back to the source unless direct,
 * then disposal of the cache. Otherwise each chunk becomes one tile at once and, unless direct, is
 * saved straight to the source.
 */
package com.belvovio.signature.internal.imaging.codec.rendering;

import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.IntArrayState;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.imaging.engine.core.system.enumerables.EnumerableFactory;

import java.util.Iterator;

public abstract class RegionRenderer extends DisposableBase implements PixelFilter {

    private final RasterImage3 source;
    private final Rectangle2 region = new Rectangle2();

    /**
     * Holds the assembled region while tileable chunks arrive; it is null before the first such
     * chunk and after the final one.
     */
    private IntRegionBuffer cache;

    protected RegionRenderer(RasterImage3 source, Rectangle2 region) {
        this.source = source;
        region.copyTo(this.region);
    }

    protected final RasterImage3 getSource() {
        return this.source;
    }

    /**
     * Subclasses return true to have partial chunks gathered into the cache before any tiles are
     * made.
     */
    protected boolean isTileable() {
        return false;
    }

    /**
     * Subclasses return true to skip writing pixels back to the source image.
     */
    protected boolean isDirect() {
        return false;
    }

    @Override
    public final void process(Rectangle2 newRegion, int[] values, Point2 point1, Point2 point2) {
        // true when this chunk reaches the bottom-right corner of the whole region
        boolean fullScreenImage = newRegion.getRight() == this.region.getRight() && newRegion.getBottom() == this.region.getBottom();

        // A chunk equal to the whole region skips the cache and becomes a single tile even when
        // the subclass is tileable.
        if (!Rectangle2.equal(newRegion, this.region) && this.isTileable()) {
            // The chunk is stored first, so the final chunk is already in the cache when the tiles
            // are loaded.
            this.copyFromCache(newRegion, values);

            // The flush runs as soon as the corner chunk arrives, whether or not every other chunk
            // has been stored.
            if (fullScreenImage) {
                // The loader is deferred: loadTiles runs only when the subclass calls compute.
                this.createTile(new Functions.Func0<Collection2<IntArrayState>>() {
                    @Override
                    public Collection2<IntArrayState> compute() {
                        return loadTiles();
                    }
                });

                this.invalidate();

                if (!this.isDirect()) {
                    final Iterator iterator = this.cache.viewAll(true).getIterator();
                    try {
                        while (iterator.hasNext()) {
                            final BufferSegment<Integer> segment = (BufferSegment<Integer>) iterator.next();
                            source.savePixels(segment.region, segment.asInts());
                        }
                    } finally {
                        // The iterator is disposed even if savePixels throws.
                        if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }

                // Clearing the field makes the next pass allocate a fresh cache.
                this.cache.dispose();
                this.cache = null;
            }
        } else {
            // One tile that wraps the caller's values array and the chunk's rectangle.
            this.createTile(new Functions.Func0<Collection2<IntArrayState>>() {
                @Override
                public Collection2<IntArrayState> compute() {
                    final ItemList2<IntArrayState> list = new ItemList2<IntArrayState>();
                    final IntArrayState tile = new IntArrayState();
                    tile.setValues(values);
                    tile.bindTracker(newRegion);
                    list.addItem(tile);
                    return list;
                }
            });

            if (fullScreenImage) {
                this.invalidate();
            }

            if (!this.isDirect()) {
                source.savePixels(newRegion, values);
            }
        }
    }

    protected abstract void createTile(Functions.Func0<Collection2<IntArrayState>> tileLoader);

    protected void invalidate() {
    }

    @Override
    protected void releaseManagedResources() {
        // The cache is still allocated only if a pass stopped before its corner chunk.
        if (this.cache != null) {
            this.cache.dispose();
        }
        super.releaseManagedResources();
    }

    /**
     * Copies a chunk into the cache, which is laid out row by row with the region's width,
     * starting at the region's top-left corner.
     */
    private void copyFromCache(Rectangle2 targetRegion, int[] values) {
        if (this.cache == null) {
            this.cache = this.source.getBufferFactory().createBuffer(this.region, true);
        }

        int h = targetRegion.getHeight();
        int w = targetRegion.getWidth();
        int top = targetRegion.getTop();
        int baseTop = this.region.getTop();
        int baseW = this.region.getWidth();

        // A chunk spanning the full width is one contiguous run. Example: region top 0 and width
        // 100, chunk top 20 and height 10, copies 1000 ints at offset 2000.
        if (targetRegion.getLeft() == this.region.getLeft() && w == baseW) {
            IntRegionBuffer.copy(values, 0, this.cache, (long) (top - baseTop) * w, (long) w * h);
        } else {
            int dstX = targetRegion.getLeft() - this.region.getLeft();
            for (int y = 0; y < h; ++y) {
                // Each row lands at (row - region top) * region width + x offset. Example: region
                // left 0 and width 100, chunk left 40 and top 20, puts the chunk's first row at
                // 2040.
                IntRegionBuffer.copy(values, (long) y * w, this.cache, (long) ((top + y - baseTop) * baseW) + dstX, w);
            }
        }
    }

    /**
     * Views the whole cache and turns each segment into a tile with its own rectangle.
     */
    private Collection2<IntArrayState> loadTiles() {
        return EnumerableFactory.create(IntArrayState.class, this.cache.viewRange(0, this.cache.longSize(), false, false))
                .select(tileFactory);
    }

    /**
     * Holds no state, so one shared instance serves every renderer.
     */
    private static final Functions.Func1<BufferSegment<Integer>, IntArrayState> tileFactory =
            new Functions.Func1<BufferSegment<Integer>, IntArrayState>() {
                @Override
                public IntArrayState convert(BufferSegment<Integer> segment) {
                    return tileOf(segment);
                }
            };

    private static IntArrayState tileOf(BufferSegment<Integer> segment) {
        return new IntArrayState(segment.asInts(), segment.region);
    }
}
