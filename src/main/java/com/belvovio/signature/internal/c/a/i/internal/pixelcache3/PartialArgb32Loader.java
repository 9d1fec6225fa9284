package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.storage.StreamType;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;

/**
 * Base for 32-bit ARGB pixel caches. Storage is allocated on first access: an in-memory flat
 * buffer when possible, otherwise a stream of 4 bytes per pixel. After initialization only one of
 * the two is set.
 */
public abstract class PartialArgb32Loader extends DisposableObject implements IPartialArgb32PixelLoader, PixelLoaderSource {
    private final Size ownSize = new Size();
    private final int background;
    private StreamContainer stream;
    private IntBuffer pixelData;

    private boolean initialized;

    protected PartialArgb32Loader(Size size) {
        // The default background is fully transparent.
        this(size, Color.getTransparent().toArgb());
    }

    protected PartialArgb32Loader(Size size, int background) {
        size.CloneTo(ownSize);
        this.background = background;
    }

    /**
     * Provides access to an array buffer hosting the pixels data of the pixel cache.
     */
    public final IntBuffer getPixelData() {
        // This triggers allocation. It returns null when storage fell back to the stream.
        ensureInitialized();
        return pixelData;
    }

    /**
     * Provides access to a stream of I/O access
     * to the pixel data of the pixel cache.
     */
    public final StreamContainer getStream() {
        // This triggers allocation. It returns null when the in-memory buffer was allocated.
        ensureInitialized();
        return stream;
    }

    /**
     * The actual size of the storage.
     */
    public final Size getSize() {
        return ownSize;
    }

    /**
     * Gets memory scope to source the memory allocations of the pixel cache loader.
     */
    @Override
    public final MemoryScope getMemoryScope() {
        MemoryScope source = this.source;
        // Without an explicit scope, allocations come from the root scope.
        return source != null ? source : MemoryScope.rootScope;
    }

    /**
     * Sets memory scope to source the memory allocations of the pixel cache loader.
     *
     * @param source The memory scope to use.
     */
    @Override
    public final void setMemoryScope(MemoryScope source) {
        // The scope is read once, at allocation, so set it before the first getPixelData or
        // getStream call.
        this.source = source;
    }
    private MemoryScope source;

    /**
     * Process a rect of pixels into the pixel cache.
     *
     * @param rect    The rect of cache to write.
     * @param pixels  The pixels strip to process.
     * @param dstPos  The position of the pixel cache the pixels should be written to.
     * @param srcPos  The offset position of the pixels to process with respect to the entire pixel data set.
     */
    @Override
    public abstract void process(Rectangle rect, int[] pixels, Point dstPos, Point srcPos);

    @Override
    protected void releaseManagedResources() {
        // Both are checked because either may be null, including when storage was never allocated.
        if (pixelData != null) {
            pixelData.dispose();
        }

        if (stream != null) {
            stream.dispose();
        }

        super.releaseManagedResources();
    }

    protected static IntBuffer createPixelData(Size ownSize, int background, MemoryScope source)
    {
        IntBuffer data = null;
        try {
            Integer backgroundInt = background;
            // The buffer covers the whole Size from the origin and is filled with the background.
            data = source.allocateRectBuffer(new Rectangle(Point.getEmpty(), ownSize),
                    false, backgroundInt, StreamType.FlatArray);
        }
        catch (OutOfMemoryError oom) {
            data = null;
        }

        return data;
    }

    private static StreamContainer createStream(int length, int clearColor)
    {
        StreamContainer storage = StreamCache.createStream((long) length * 4);
        // Start at offset 0 so the fill covers the whole stream.
        storage.seekBegin();
        // A zero clear color skips the fill, leaving the stream as created.
        if (clearColor != 0)
        {
            // Fill the whole stream with the clear color, one pixel at a time.
            byte[] background = BitConverter2.getBytes2(clearColor);
            while (storage.getPosition() < storage.getLength()) {
                storage.write(background, 0, 4);
            }

            // The fill loop leaves the position at the end, so rewind.
            storage.seekBegin();
        }

        return storage;
    }

    private void ensureInitialized() {
        if (initialized) return;

        // The flag is set before allocating, so allocation is tried at most once. If it throws,
        // later calls return null storage without retrying.
        initialized = true;
        pixelData = createPixelData(ownSize, background, getMemoryScope());
        if (pixelData == null) {
            // The stream takes 4 bytes per pixel, so a 100 x 50 Size gives a 20000-byte stream.
            stream = createStream(ownSize.getWidth() * ownSize.getHeight(), background);
        }
    }
}
