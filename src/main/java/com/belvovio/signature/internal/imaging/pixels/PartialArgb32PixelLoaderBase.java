/*
 * Receives a raster image's ARGB pixels fragment by fragment, hands them to a subclass as lazy
 * sequences of PixelRegion through provideChunks, and writes them back with saveArgb32Pixels
 * unless isWriteSkipped returns true. When usesBuffer is false, or a fragment covers the whole
 * bounds, each fragment is delivered, flushed if last, and saved at once. Otherwise fragments are
 * copied into one IntBuffer spanning bounds, and only the last fragment triggers delivery of the
 * whole buffer, flushBuffer, a block-by-block save and disposal of the buffer. On each path
 * provideChunks runs before flushBuffer, which runs before saving.
 */
package com.belvovio.signature.internal.imaging.pixels;

import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelRegion;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public abstract class PartialArgb32PixelLoaderBase extends DisposableObject implements IPartialArgb32PixelLoader {

    private final RasterImage rasterImage;
    private final Rectangle bounds;

    /**
     * Created on the first buffered fragment and disposed and reset to null after the last one.
     */
    private IntBuffer pixelBuffer;

    protected PartialArgb32PixelLoaderBase(RasterImage rasterImage, Rectangle fullRectangle) {
        this.bounds = new Rectangle();
        this.rasterImage = rasterImage;
        fullRectangle.CloneTo(this.bounds);
    }


    protected final RasterImage getRasterImage() {
        return rasterImage;
    }

    protected final Rectangle getBounds() {
        return bounds;
    }


    /**
     * Subclasses return true to collect all fragments into one buffer before delivering them.
     */
    protected boolean usesBuffer() {
        return false;
    }

    protected boolean isWriteSkipped() {
        return false;
    }

    @Override
    public final void process(final Rectangle fragmentRectangle, final int[] pixels, Point startPoint, Point endPoint) {
        // Only the right and bottom edges are compared, so the fragment touching the bottom-right
        // corner must arrive last; with bounds (0, 0, 100, 100), a fragment at top 50 and height
        // 50 spanning the full width ends at right 100 and bottom 100 and counts as last.
        final boolean isLastPart = fragmentRectangle.getRight() == bounds.getRight() && fragmentRectangle.getBottom() == bounds.getBottom();
        if (Rectangle.op_Equality(fragmentRectangle, bounds) || !usesBuffer()) {
            // The region list is built only when the subclass invokes the lazy value, and it wraps
            // the caller's array and rectangle as a single region.
            provideChunks(new Delegates.LazyValue() {
                public IGenericEnumerable<PixelRegion> create() {
                    List<PixelRegion> list = new List<>();
                    PixelRegion region = new PixelRegion();
                    region.setPixels(pixels);
                    region.setBounds(fragmentRectangle);
                    list.addItem(region);
                    return list;
                }

                @Override
                public Object invoke() {
                    return create();
                }
            });
            if (isLastPart) {
                flushBuffer();
            }

            if (!isWriteSkipped()) {
                rasterImage.saveArgb32Pixels(fragmentRectangle, pixels);
            }

            return;
        }

        // Buffered path: fragments that are not the last are only copied and return without
        // delivery or saving.
        loadBuffer(fragmentRectangle, pixels);
        if (isLastPart) {
            provideChunks(new Delegates.LazyValue() {
                public IGenericEnumerable<PixelRegion> create() {
                    return enumeratePixels();
                }

                @Override
                public Object invoke() {
                    return create();
                }
            });
            flushBuffer();

            if (!isWriteSkipped()) {
                // Saving goes block by block from the buffer, and the iterator is disposed in the
                // finally block if it is disposable, even when a save throws.
                Iterator iterator = pixelBuffer.getBlocks(true).iterator();
                try {
                    while (iterator.hasNext()) {
                        BufferSegment chunk = (BufferSegment) iterator.next();
                        rasterImage.saveArgb32Pixels(chunk.bounds, chunk.asIntArray());
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }

            // Resetting to null lets a later sequence of fragments start with a fresh buffer in
            // loadBuffer.
            pixelBuffer.dispose();
            pixelBuffer = null;
        }

    }


    /**
     * Subclasses receive pixel regions only through this lazy value, so nothing is enumerated
     * unless they invoke it.
     */
    protected abstract void provideChunks(Delegates.LazyValue<IGenericEnumerable<PixelRegion>> chunks);

    protected void flushBuffer() {
    }

    @Override
    protected void releaseManagedResources() {
        // Covers the case where processing stopped before the last fragment arrived and the buffer
        // is still held.
        if (pixelBuffer != null) {
            pixelBuffer.dispose();
        }

        super.releaseManagedResources();
    }


    private void loadBuffer(Rectangle fragmentRectangle, int[] pixels) {
        if (pixelBuffer == null) {
            pixelBuffer = rasterImage.getBufferProvider().createIntBuffer(bounds, true);
        }

        final int regionHeight = fragmentRectangle.getHeight();
        final int regionWidth = fragmentRectangle.getWidth();
        final int sourceTop = fragmentRectangle.getTop();
        // Column offset of the fragment inside bounds, because the buffer's column 0 is
        // bounds.getLeft().
        final int sourceLeft = fragmentRectangle.getLeft() - bounds.getLeft();
        final int destinationTop = bounds.getTop();
        final int destinationWidth = bounds.getWidth();

        // A fragment that spans the full bounds width has contiguous rows in the buffer, so one
        // copy suffices; with bounds top 10 and width 200, a fragment at top 30 with height 5
        // lands at offset 20 * 200 = 4000 and copies 1000 values.
        if (fragmentRectangle.getLeft() == bounds.getLeft() && regionWidth == destinationWidth) {
            IntBuffer.copyFromIntArray(pixels, 0L, pixelBuffer, (long) (sourceTop - destinationTop) * regionWidth, (long) regionWidth * regionHeight);
        } else {
            // Narrower fragments are copied row by row; with bounds left 0, top 0 and width 100,
            // row 0 of a fragment at left 40 and top 10 starts at 10 * 100 + 40 = 1040. The long
            // casts keep large offsets from overflowing int.
            for (int i = 0; i < regionHeight; i++) {
                IntBuffer.copyFromIntArray(
                        pixels,
                        (long) i * regionWidth,
                        pixelBuffer,
                        ((long) sourceTop + i - destinationTop) * destinationWidth + sourceLeft,
                        regionWidth);
            }
        }
    }

    private IGenericEnumerable<PixelRegion> enumeratePixels() {
        // Splits the whole buffer into blocks and maps each to a PixelRegion lazily through the
        // shared converter.
        return Query.from(PixelRegion.class, pixelBuffer.createBlockEnumerable(0L, pixelBuffer.getLongSize(), false, false)).select(chunkConverter);
    }

    /**
     * Stateless, so a single static instance serves every loader.
     */
    private static final Delegates.Selector2<BufferSegment<Integer>, PixelRegion> chunkConverter = new Delegates.Selector2<BufferSegment<Integer>, PixelRegion>() {
        @Override
        public PixelRegion select(BufferSegment<Integer> in) {
            return createPixelChunk(in);
        }
    };

    private static PixelRegion createPixelChunk(BufferSegment<Integer> chunk) {
        return new PixelRegion(chunk.asIntArray(), chunk.bounds);
    }


}
