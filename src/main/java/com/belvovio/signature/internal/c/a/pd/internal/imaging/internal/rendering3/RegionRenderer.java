/*
 * Receives rendered pixel rectangles through process, hands them to a subclass as a lazily built
 * pixel source through setPixelSource, and saves them to the target as ARGB32. When buffered
 * updates are off, or a rectangle covers the whole bounds, each rectangle is passed on and saved
 * directly. Otherwise rectangles are copied into a PixelBuffer covering the bounds. Only when the
 * bottom-right rectangle arrives is that buffer exposed, signalled through onSourceReady, saved
 * and released.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functions.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.ImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Iterator;

/**
 * Passes processed regions to a pixel source and saves them into the target image,
 * optionally collecting partial regions in a buffer until the last one arrives.
 */
public abstract class RegionRenderer extends DisposableObject2 implements PixelProcessor {

    private final RasterImage3 target;
    /**
     * Filled from the constructor's bounds through CloneTo; process and copyIntoBuffer compare
     * against this instance.
     */
    private final Rectangle2 bounds = new Rectangle2();
    /**
     * Allocated lazily by copyIntoBuffer, then disposed and cleared after the last rectangle, so
     * each buffered pass starts with a fresh buffer.
     */
    private PixelBuffer buffer;

    protected RegionRenderer(final RasterImage3 target, final Rectangle2 bounds) {
        this.target = target;
        bounds.CloneTo(this.bounds);
    }

    protected final RasterImage3 getTarget() {
        return this.target;
    }

    protected final Rectangle2 getBounds() {
        return this.bounds;
    }

    protected boolean isBufferedUpdate() {
        return false;
    }

    protected boolean isDeferredWrite() {
        return false;
    }

    @Override
    public final void process(final Rectangle2 rect, final int[] pixels, final Point2 origin, final Point2 scale) {
        // True when the rectangle's right and bottom edges meet those of the bounds, so the
        // rectangle touching the bottom-right corner completes the pass.
        final boolean lastUpdate = rect.getRight() == bounds.getRight() && rect.getBottom() == bounds.getBottom();

        if (Rectangle2.op_Equality(rect, bounds) || !isBufferedUpdate()) {
            setPixelSource(new Functions.Supplier<ResettableIterable<PixelData>>() {
                public ResettableIterable<PixelData> create() {
                    final ObjectList<PixelData> list = new ObjectList<PixelData>();

                    // The source holds a single item built from this call's pixels and rectangle.
                    final PixelData px = new PixelData();
                    px.setPixels(pixels);
                    px.setBounds(rect);
                    list.addItem(px);
                    return list;
                }

                @Override
                public Object invoke() {
                    return create();
                }
            });

            if (lastUpdate) {
                onSourceReady();
            }

            // With deferred writes, nothing is saved to the target here.
            if (!isDeferredWrite()) {
                this.target.saveArgb32Pixels(rect, pixels);
            }
            return;
        }

        // A partial rectangle is only stored; nothing is passed on until the last one arrives.
        copyIntoBuffer(rect, pixels);
        if (lastUpdate) {
            setPixelSource(new Functions.Supplier<ResettableIterable<PixelData>>() {
                public ResettableIterable<PixelData> create() {
                    // Reads the buffer field when invoked, so the supplier has to be used before
                    // the buffer is disposed and nulled below.
                    return createPixelSource();
                }

                @Override
                public Object invoke() {
                    return create();
                }
            });
            onSourceReady();
            if (!isDeferredWrite()) {
                Iterator iterator = buffer.iterate(true).iterator();
                try {
                    while (iterator.hasNext()) {
                        PixelBlock<Integer> pixel = (PixelBlock<Integer>) iterator.next();
                        this.target.saveArgb32Pixels(pixel.bounds, pixel.getPixels());
                    }
                } finally {
                    // Disposes the iterator even if saving fails, when the iterator supports
                    // disposal.
                    if (TypeHelper.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
            buffer.dispose();
            // Clearing the field lets the next pass allocate a new buffer and keeps
            // releaseManagedResources from disposing this one again.
            buffer = null;
        }
    }

    protected abstract void setPixelSource(final Functions.Supplier<ResettableIterable<PixelData>> pixels);

    protected void onSourceReady() {
    }

    @Override
    protected void releaseManagedResources() {
        // Disposes a buffer left by a pass whose last rectangle never arrived.
        if (buffer != null) {
            buffer.dispose();
        }
        super.releaseManagedResources();
    }

    private void copyIntoBuffer(final Rectangle2 srcRect, final int[] src) {
        if (buffer == null) {
            // The buffer covers the whole bounds and comes from the target's buffer factory.
            buffer = target.getBufferFactory().allocateBuffer(bounds, true);
        }

        final int srcHeight = srcRect.getHeight();
        final int srcWidth = srcRect.getWidth();
        final int srcTop = srcRect.getTop();
        final int bufferTop = bounds.getTop();
        final int bufferRowLength = bounds.getWidth();

        // When the rectangle spans full rows, one block copy is enough. For bounds at top 0 with
        // width 100 and a rectangle at top 20 with height 10 and width 100, it copies 1000 pixels
        // starting at offset 2000.
        if (srcRect.getLeft() == bounds.getLeft() && srcWidth == bufferRowLength) {
            // Copy entire subregion
            PixelBuffer.copy(src, 0, buffer, ((long) (srcTop - bufferTop)) * srcWidth, ((long) srcWidth) * srcHeight);
        } else {
            // Copy row by row:
            final int leftOffset = srcRect.getLeft() - bounds.getLeft();
            for (int j = 0; j < srcHeight; j++) {
                // Each source row lands at its row in the buffer plus the left offset. For bounds
                // at left 10, top 0, width 100 and a rectangle at left 30, top 5, width 20, row j
                // goes to (5+j)*100+20. The long casts keep large offsets from overflowing int.
                PixelBuffer.copy(src, ((long) j) * srcWidth, buffer, ((long) srcTop + j - bufferTop) * bufferRowLength + leftOffset, srcWidth);
            }
        }
    }

    private static final Functions.ImageFilter<PixelBlock<Integer>, PixelData> converter = new Functions.ImageFilter<PixelBlock<Integer>, PixelData>() {
        public PixelData apply(PixelBlock<Integer> pixel) {
            return RegionRenderer.convertPixel(pixel);
        }
    };

    private ResettableIterable<PixelData> createPixelSource() {
        // Exposes the entire buffer as one region and turns each block into PixelData through
        // converter.
        return ImageFactory.ofType(PixelData.class, buffer.getRegion(0, buffer.getSize(), false, false)).select(converter);
    }

    private static PixelData convertPixel(PixelBlock<Integer> pixel) {
        return new PixelData(pixel.getPixels(), pixel.bounds);
    }
}
