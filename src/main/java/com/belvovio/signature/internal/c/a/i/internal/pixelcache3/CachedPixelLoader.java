/*
 * Provides an abstract pixel loader whose whole-image pixel store is created lazily on the first
 * ensureInitialized call. ensureLoaded first asks the buffer provider for a LongBuffer covering
 * the full image rectangle and passes it the stored 64-bit color. If that allocation throws
 * OutOfMemoryError, it falls back to a cached stream of 8 bytes per pixel filled with the same
 * color. Subclasses supply 32-bit and 64-bit block processing, and releaseManagedResources
 * disposes whichever store exists before the base cleanup runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.buffer2.LongBuffer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.c.a.i.internal.pixelsources.PixelBufferProvider;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;

/**
 * Helper partial Argb32, IPartialArgb64PixelLoader, PixelLoaderSource
 * implementation using large pixel caches for complete image data.
 */
public abstract class CachedPixelLoader extends PartialArgb32Loader implements
        IPartialArgb64PixelLoader, PixelLoaderSource {
    /**
     * 64-bit form of the fill color; the base class receives the 32-bit form produced by
     * fromRgba64.
     */
    private final long argb;
    /**
     * Initializes a new instance of the <see cref="CachedPixelLoader"/> class.
     *
     * @param size Image size.
     */
    protected CachedPixelLoader(Size size) {
        // Defaults the fill color to transparent, converted from 32-bit ARGB to the 64-bit form.
        this(size.Clone(), ArgbColorHelper.toRgba64(Color.getTransparent().toArgb()));
    }

    /**
     * Initializes a new instance of the <see cref="CachedPixelLoader"/> class.
     *
     * @param size Image size.
     * @param argb Transparent color.
     */
    protected CachedPixelLoader(Size size, long argb) {
        super(size, ArgbColorHelper.fromRgba64(argb));
        this.argb = argb;
    }

    /**
     * Returns null when the buffer could not be allocated and the stream fallback was created
     * instead.
     */
    public final LongBuffer ensureInitialized() {
        ensureLoaded();
        return this.cache;
    }

    @Override
    public abstract void process(Rectangle rect, int[] block, Point blockPoint, Point pixelPoint);

    @Override
    public abstract void process64(Rectangle rect, long[] block, Point blockPoint, Point pixelPoint);

    private static LongBuffer createCache(Size size, long argb, PixelBufferProvider context) {
        LongBuffer buffer = null;

        // OutOfMemoryError is swallowed so the caller sees null and switches to the stream store.
        try {
            buffer = context.createBuffer(new Rectangle(Point.getEmpty(), size), false,
                    Long.valueOf(argb));
        } catch (OutOfMemoryError ignored) {
        }

        return buffer;
    }

    private static StreamContainer createStream(int pixelCount, long argb) {
        // Each pixel takes 8 bytes, and the long cast keeps the byte count from overflowing int:
        // 300,000,000 pixels need 2,400,000,000 bytes.
        StreamContainer stream = StreamCache.createStream((long) pixelCount * 8);

        stream.seekBegin();

        // The fill is skipped when the color equals the default int value 0.
        if (argb != ((Integer) TypeHelper.getDefaultValue(int.class)).intValue()) {
            byte[] argbBytes = BitConverter2.getBytes2(argb);

            // Writes the color's 8 bytes repeatedly; the length is a multiple of 8, so the last
            // write ends exactly at the stream end, after which the stream is rewound.
            while (stream.getPosition() < stream.getLength()) {
                stream.write(argbBytes, 0, 8);
            }

            stream.seekBegin();
        }

        return stream;
    }

    @Override
    protected void releaseManagedResources() {
        if (this.cache != null) {
            this.cache.dispose();
        }

        if (this.stream5 != null) {
            this.stream5.dispose();
        }

        super.releaseManagedResources();
    }

    private void ensureLoaded() {
        if (this.loaded == true) {
            return;
        }

        // The flag is set before allocating, so an allocation that fails or throws is not retried
        // on later calls.
        this.loaded = true;

        Size pixelCount = this.getImageSize();
        this.cache = createCache(pixelCount, this.argb, this.getBufferProvider());
        // Falls back to a stream filled with the color when the buffer cannot be allocated.
        if (this.cache == null) {
            this.stream5 = createStream(pixelCount.getWidth() * pixelCount.getHeight(), this.argb);
        }
    }

    private StreamContainer stream5;
    private LongBuffer cache;
    private boolean loaded;
}
