/*
 * Serves as the base for rectangular blurs that render into buffers allocated from the filter's
 * memory scope. renderSource allocates a buffer sized to the filter bounds, lets the subclass's
 * blurInto fill it, and returns its segments converted to PixelBuffers. renderRegion blurs the
 * caller's array directly when the region equals the bounds, and otherwise copies the requested
 * area out of sumCache. sumCache is allocated on first need and disposed with the filter.
 */
package com.belvovio.signature.internal.c.a.a.g.blur;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.flatarrays.IntArray;
import com.belvovio.signature.internal.imaging.lib.drawing.engine.buffers.ImageBuffer;
import com.belvovio.signature.internal.imaging.lib.drawing.engine.buffers.PixelAccessor;
import com.belvovio.signature.internal.imaging.lib.drawing.engine.buffers.Segment;
import com.belvovio.signature.internal.imaging.engine.core.system.enumerables.EnumerableFactory;
import com.belvovio.signature.internal.imaging.lib.drawing.engine.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Func1;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelBuffer;
import com.belvovio.signature.internal.imaging.engine.core.impl.models.AbstractModel;
import com.belvovio.signature.internal.collections.sorted.Collection2;

public abstract class RectangularBlurBase extends BlurFilterBase {
    /**
     * Allocated lazily by renderRegion at the filter bounds and disposed in
     * releaseManagedResources.
     */
    private ImageBuffer sumCache;

    /**
     * Turns each buffer segment into a PixelBuffer over the same data and region. invoke is the
     * untyped entry the raw Func1 calls.
     */
    protected Func1<Segment<Integer>, PixelBuffer> keyConverter = new Func1() {
        public PixelBuffer convert(Segment<Integer> source) {
            return RectangularBlurBase.toPixelBuffer(source);
        }

        @Override
        public Object invoke(Object value) {
            return convert((Segment) value);
        }
    };

    protected RectangularBlurBase(AbstractModel source) {
        super(source);
    }

    public final Collection2<PixelBuffer> renderRegion(Rectangle2 boundsCopy, int[] target) {
        // A request for exactly the filter bounds blurs target as the source and returns the
        // result segments. Every other path fills target and returns null.
        if (Rectangle2.equal(boundsCopy, copyBounds())) {
            return renderSource(new IntArray(target));
        }
        if (this.sumCache == null) {
            this.sumCache = createSumTable();
        }
        int regionHeight = boundsCopy.getHeight();
        int regionWidth = boundsCopy.getWidth();
        int top = boundsCopy.getTop();
        int left = boundsCopy.getLeft();
        int cacheTop = this.sumCache.getBounds().getTop();
        int cacheWidth = this.sumCache.getBounds().getWidth();
        int cacheLeft = this.sumCache.getBounds().getLeft();
        // When the cached rows start at the same column and have the same width as the region, the
        // region is one contiguous run and a single copy is enough. For example, top 10, cacheTop
        // 4 and width 50 start at offset 300.
        if (left == cacheLeft && regionWidth == cacheWidth) {
            ImageBuffer.copyPixels(target, 0L, this.sumCache, (long) (top - cacheTop) * regionWidth, (long) regionWidth * regionHeight);
            return null;
        }
        // Otherwise each row is copied separately, starting at (top + i - cacheTop) * cacheWidth +
        // left - cacheLeft in the cache.
        for (int i = 0; i < regionHeight; i++) {
            ImageBuffer.copyPixels(target, (long) i * regionWidth, this.sumCache, (long) (((top + i) - cacheTop) * cacheWidth) + left - cacheLeft, regionWidth);
        }
        return null;
    }

    public void reset() {
    }

    public Collection2<PixelBuffer> renderCached() {
        // Returns null until renderRegion has created the cache.
        if (this.sumCache == null) {
            return null;
        }
        return renderSource(this.sumCache);
    }

    protected static PixelBuffer toPixelBuffer(Segment<Integer> source) {
        return new PixelBuffer(source.data, source.getRegion());
    }

    protected Collection2<PixelBuffer> renderSource(PixelAccessor dataSource) {
        ImageBuffer targetBuffer = createSumTable();
        blurInto(dataSource, targetBuffer.getAccessor());
        // Segments are converted through keyConverter, and the allocated buffer is attached to the
        // result with withOwner.
        return EnumerableFactory.of(int.class, targetBuffer.getSegments(true)).select(this.keyConverter).withOwner(targetBuffer);
    }

    /**
     * Subclasses override this method to fill destination from source; the base version throws
     * NotSupportedException2.
     */
    protected void blurInto(PixelAccessor source, PixelAccessor destination) {
        throw new NotSupportedException2();
    }

    @Override
    protected void releaseManagedResources() {
        // The cache is disposed only if it was ever allocated, and then the base class releases
        // its own resources.
        if (this.sumCache != null) {
            this.sumCache.dispose();
        }
        super.releaseManagedResources();
    }

    protected final ImageBuffer createSumTable() {
        // Allocates from getReference(), which is the root scope when none is set, at the current
        // bounds.
        return getReference().allocate(copyBounds(), true);
    }
}
