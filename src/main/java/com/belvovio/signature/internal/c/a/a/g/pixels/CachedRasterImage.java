/*
 * Holds the pixels of a width-by-height ARGB image either as an in-memory int collection from a
 * MemoryScope or, when memory is limited, unavailable or too large, as a disk-only stream at four
 * bytes per pixel. allocateCache must run after construction to choose the first store. A weakly
 * held listener on the scope receives SizeInfo events and moves the pixels between the two stores.
 * A positive event, or disk-only mode, spills memory to the stream, and a non-positive event
 * reloads memory from the stream. RasterRenderer reads and writes through getCachedPixels when it
 * is non-null, and otherwise through getStreamSource.
 */
package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.allocation.SizeInfo;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.drawing.text.CacheMode;
import com.belvovio.signature.internal.drawing.text.CacheableStreamSource;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.raster.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.raster.exceptions.OverflowException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CacheableImage;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamCache;
import com.belvovio.signature.internal.raster.memory.BlockCopy;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class CachedRasterImage extends CacheableStreamSource implements CacheableImage, ReferenceHolder {
    private final int width;
    private final int height;

    /**
     * The scope that allocates the in-memory pixels and raises the SizeInfo events; it is fixed
     * for the object's life, so setReference rejects any change.
     */
    private final MemoryScope source;

    /**
     * Registered with source in the constructor and removed on release; null after release.
     */
    private CacheEventListener listener;

    private Palette palette;

    /**
     * Row-major store of width*height ints, one ARGB value each; null while the pixels live only
     * in the disk stream.
     */
    private IntRegionBuffer cachedPixels;

    public CachedRasterImage(int width, int height, MemoryScope source) {
        this.width = width;
        this.height = height;
        this.source = source;


        // The listener holds this image weakly, so the scope's listener list does not by itself
        // keep the image reachable.
        this.listener = new CacheEventListener(this);
        this.source.addListener(this.listener);
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    @Override
    public final MemoryScope getReference() {
        return this.source;
    }

    @Override
    public final void setReference(MemoryScope value) {
        throw new NotSupportedException3();
    }

    public final Palette getPalette() {
        return this.palette;
    }

    @Override
    public final void setPalette(Palette value) {
        this.palette = value;
    }

    public final IntRegionBuffer getCachedPixels() {
        return this.cachedPixels;
    }

    @Override
    public boolean isCached() {
        throw new NotSupportedException3();
    }

    public final void allocateCache() {
        // Limited scopes and disk-only mode skip memory and go straight to a disk stream.
        if (this.source.isLimited() || this.shouldUseDiskOnly())
            this.switchToDiskCache();
        else {
            try {
                // The long cast keeps width*height from overflowing int before the scope sees the
                // count; for example, 50000x50000 gives 2,500,000,000.
                this.cachedPixels = this.source.createIntCollection((long)this.width * this.height, true);
            } catch (OutOfMemoryError | OverflowException2 exception) {
            }

            // An allocation failure (out of memory or overflow) leaves the field null, and the
            // image then falls back to the disk stream.
            if (this.cachedPixels == null)
                this.switchToDiskCache();
        }
    }

    @Override
    public void cacheData(){
        throw new NotSupportedException3();
    }

    @Override
    protected void processStream(ColorSpace2 stream){
        throw new NotSupportedException3();
    }

    @Override
    /// <summary>
    /// Disposes associated resources.
    /// </summary>
    protected void releaseManagedResources() {
        // Detaching first stops further size events from reaching a half-released object.
        if (this.listener != null)
            this.source.removeListener(this.listener);
        this.listener = null;

        Disposable pixelHolder = this.cachedPixels;
        if (pixelHolder != null)
            pixelHolder.dispose();

        super.releaseManagedResources();
    }

    static class CacheEventListener extends TypedHandler<SizeInfo> {
        private final WeakReference<CachedRasterImage> reference;

        CacheEventListener(CachedRasterImage owner) {
            this.reference = new WeakReference<CachedRasterImage>(owner);
        }

        @Override
        public void handle(Object sender, SizeInfo args) {
            // The image may already have been collected, and in that case the event is ignored.
            CachedRasterImage self = this.reference.get();
            if (self != null)
                self.onPixelsChanged(sender, args);
        }
    }

    private void onPixelsChanged(Object sender, SizeInfo args) {
        IntRegionBuffer store = this.cachedPixels;

        // Spill path, which needs pixels actually held in memory: the stream is created on demand,
        // filled from the buffer, and then the memory buffer is released.
        if ((args.positive || this.shouldUseDiskOnly()) && store != null && store.getIntBuffer() != null) {
            if (this.getStreamSource() == null)
                this.switchToDiskCache();

            this.cacheWhenCurrent(store);

            store.dispose();
            this.cachedPixels = null;
        } else if (!args.positive && !this.shouldUseDiskOnly() && this.getStreamSource() != null) {
            if (store != null)
                store.dispose();

            try {
                store = this.source.createIntCollection((long)this.width * this.height, true);

                // Resolves to the private IntRegionBuffer overload below, not to the ColorSpace2
                // one that throws.
                this.processStream(store);

                this.cachedPixels = store;
            } catch (OutOfMemoryError | OverflowException2 exception) {
            }
        }
    }


    private void switchToDiskCache() {
        // The stream is sized at four bytes per pixel, computed in long so that large images do
        // not overflow.
        this.writeTo(StreamCache.createStream((long)this.width * this.height * 4L, CacheMode.CacheOnDiskOnly));
    }

    private boolean shouldUseDiskOnly() {
        // The int product wraps when the byte size exceeds the int range; for example,
        // 30000*30000*4 is 3,600,000,000, which wraps to -694,967,296 and forces disk-only mode.
        return GraphicsFactory.createDefault() == CacheMode.CacheOnDiskOnly ||
                (this.width * this.height) * 4 < 0;
    }

    private void cacheWhenCurrent(IntRegionBuffer store) {
        // The scratch buffer is at most 1 MiB, and smaller when the whole store is smaller.
        byte[] buffer = new byte[MathHelper.min(1024 * 1024, store.size() * 4)];

        // Writing starts at the beginning of the stream, which is the layout processStream reads
        // back.
        this.getStreamSource().seek(0, 0);
        this.getStreamSource().seek(0, 0);
        {
            Iterator<BufferSegment> target = store.viewAll(true).iterator();
            try {
                while (target.hasNext()) {
                    BufferSegment item = target.next();
                    // i counts bytes within the segment and i / 4 turns it into an int index, so
                    // each 1 MiB chunk moves 262,144 pixels.
                    int remaining = (int) item.length * 4;
                    for (int i = 0; i < remaining; ) {
                        int chunkLength = MathHelper.min(remaining - i, 1024 * 1024);
                        BlockCopy.INSTANCE.copyIntsToBytes(item.asInts(), i / 4, buffer, 0, chunkLength);
                        i += chunkLength;

                        this.getStreamSource().write(buffer, 0, chunkLength);
                    }
                }
            }
            finally {
                // The iterator is disposed even if a write throws.
                if (TypeUtils.is(target, Disposable.class))
                    ((Disposable) target).dispose();
            }
        }
    }

    /**
     * Fills the buffer from the start of the stream, segment by segment, in chunks of up to 1 MiB;
     * a short read returns at once and leaves the remaining ints unfilled.
     */
    private void processStream(IntRegionBuffer store) {
        byte[] buffer = new byte[MathHelper.min(1024 * 1024, store.size() * 4)];
        this.getStreamSource().seek(0, 0);

        {
            Iterator<BufferSegment> target = store.viewAll(false).iterator();
            try {
                while (target.hasNext()) {
                    BufferSegment item = target.next();
                    int remaining = (int) item.length * 4;
                    for (int i = 0; i < remaining; ) {
                        int chunkLength = MathHelper.min(remaining - i, 1024 * 1024);
                        if (this.getStreamSource().read(buffer, 0, chunkLength) != chunkLength)
                            return;
                        BlockCopy.INSTANCE.copyBytesToInts(buffer, 0, item.asInts(), i / 4, chunkLength);
                        i += chunkLength;
                    }
                }
            }
            finally {
                if (TypeUtils.is(target, Disposable.class))
                    ((Disposable) target).dispose();
            }
        }
    }
}
