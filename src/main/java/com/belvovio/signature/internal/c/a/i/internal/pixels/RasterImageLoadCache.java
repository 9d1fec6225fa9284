/*
 * Keeps one long per image that packs a reference count and a flags value, guarded by one lock.
 * loadPartialPixels runs the actual load only when the count is exactly 1 and the flags equal the
 * XOR of this singleton's hash and the image's hash. It then picks a wrapper from the image id,
 * the context id, the runtime settings and the bit depth: caching wrappers record each block in
 * ImageBoundsCache, while the others clone or pass through. The image streams its pixels into that
 * wrapper. Every call drops one reference in a finally block, so a call with no prior addReference
 * loads nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.collections.LongDictionary;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;

public final class RasterImageLoadCache {

    /**
     * Maps each image to a long with the reference count in the high 32 bits and the flags in the
     * low 32 bits.
     */
    private final LongDictionary<RasterImage> loadCounts = new LongDictionary<RasterImage>();
    private final Object lock = new Object();

    /**
     * Created eagerly; its hashCode is part of the flags value that loadPartialPixels expects.
     */
    private static final RasterImageLoadCache instance = new RasterImageLoadCache();

    public static RasterImageLoadCache getInstance() {
        return instance;
    }

    public void addReference(RasterImage image, int flags) {
        synchronized (lock) {
            long packed = 0;
            if (loadCounts.containsKey(image)) {
                packed = loadCounts.getValue(image);
            }
            // Flags are overwritten by the latest call rather than merged. Example: no entry gives
            // packed 0, so the count becomes 1, and flags f give (1<<32)|f.
            int refs = PackedCounter.getRefCount(packed) + 1;
            packed = PackedCounter.withRefCount(packed, refs);
            packed = PackedCounter.withFlags(packed, flags);
            loadCounts.put(image, packed);
        }
    }

    public void loadPartialPixels(RasterImage image, Rectangle rect, IPartialArgb32PixelLoader loader) {
        boolean cacheUsed;

        synchronized (lock) {
            cacheUsed = loadCounts.containsKey(image);
            if (cacheUsed) {
                long packed = loadCounts.getValue(image);
                // Any count other than 1, such as two outstanding references, or flags that don't
                // match, skips the load completely.
                cacheUsed = PackedCounter.getRefCount(packed) == 1 &&
                        PackedCounter.getFlags(packed) == (instance.hashCode() ^ image.hashCode());
            }
        }

        // The load runs outside the lock, so other threads can add or drop references while pixels
        // stream.
        try {
            if (cacheUsed) {
                int id = ObjectIds.getId(image);
                LicenseState settings = RuntimeEnvironment.getSettings();
                int contextId = image.getContextId();
                IPartialArgb32PixelLoader partialArgb32PixelLoader;

                // These id, context and settings cases select the caching wrappers, which record
                // every block in ImageBoundsCache before forwarding.
                if ((id == 0 && contextId == 0 && settings == LicenseState.Evaluation) || id == 1 ||  contextId == 2) {
                    // The 64-bit wrapper is chosen only when the loader also implements the 64-bit
                    // interface and the image has more than 32 bits per pixel.
                    if (loader instanceof IPartialArgb64PixelLoader && image.getBitsPerPixel() > 32) {
                        partialArgb32PixelLoader = new CachingArgb64Loader(image, (IPartialArgb64PixelLoader)loader);
                    } else {
                        partialArgb32PixelLoader = new CachingArgb32Loader(image, loader);
                    }
                } else if (loader instanceof IPartialArgb64PixelLoader && image.getBitsPerPixel() > 32) {
                    partialArgb32PixelLoader = new CloningArgb64PixelLoader((IPartialArgb64PixelLoader) loader);
                } else {
                    partialArgb32PixelLoader = new DirectArgb32Loader(loader);
                }

                // The image pushes its pixels for rect into the chosen wrapper.
                image.loadPartialArgb32Pixels(rect, partialArgb32PixelLoader);
            }
        } finally {
            // Runs whether the load happened, was skipped or threw, so each call uses up one
            // reference; a missing entry is left missing.
            synchronized (lock) {
                if (loadCounts.containsKey(image)) {
                    long packed = loadCounts.getValue(image);
                    int refs = PackedCounter.getRefCount(packed) - 1;
                    // At zero the entry is removed, so a later addReference starts again from a
                    // count of 0.
                    if (refs == 0) {
                        loadCounts.remove(image);
                    } else {
                        packed = PackedCounter.withRefCount(packed, refs);
                        loadCounts.put(image, packed);
                    }
                }
            }
        }
    }

    // Packs a reference count (high 32 bits) and flags (low 32 bits) into one long.
    static final class PackedCounter {
        static int getRefCount(long packed) {
            // The unsigned shift reads the high half as raw bits, so it is unaffected by the sign
            // of the packed long.
            return (int) (packed >>> 32);
        }

        static int getFlags(long packed) {
            // The int cast keeps exactly the low 32 bits.
            return (int) packed;
        }

        static long withRefCount(long packed, int count) {
            // Example: packed 0x0000000500000007 with count 6 becomes 0x0000000600000007; the
            // flags stay the same.
            return (packed & 0xFFFFFFFFL) | ((long) count << 32);
        }

        static long withFlags(long packed, int flags) {
            // Masking with 0xFFFFFFFFL stops sign extension; flags of -1 set the low half to
            // 0xFFFFFFFF and leave the count alone.
            return (packed & ~0xFFFFFFFFL) | (flags & 0xFFFFFFFFL);
        }

        private PackedCounter() {
        }
    }

    /**
     * Records each block, 32-bit or 64-bit, in the ImageBoundsCache entry for this image, then
     * forwards the same objects to the inner loader.
     */
    public static class CachingArgb64Loader implements IPartialArgb64PixelLoader {

        private final IPartialArgb64PixelLoader inner;
        private final RasterImage image;

        public CachingArgb64Loader(RasterImage image, IPartialArgb64PixelLoader loader) {
            this.inner = loader;
            this.image = image;
        }

        @Override
        public final void process(Rectangle rect, int[] pixels, Point previousPoint, Point endPoint) {
            // The entry key is the image's hash XORed with the hash of ImageBoundsCache.lock.
            int key = image.hashCode() ^ ImageBoundsCache.lock.hashCode();
            ImageBoundsCache.getOrCreateEntry(image, key).record(rect, pixels);
            inner.process(rect, pixels, previousPoint, endPoint);
        }

        @Override
        public final void process64(Rectangle rect, long[] pixels, Point previousPoint, Point endPoint) {
            int key = image.hashCode() ^ ImageBoundsCache.lock.hashCode();
            ImageBoundsCache.getOrCreateEntry(image, key).record(rect, pixels);
            inner.process64(rect, pixels, previousPoint, endPoint);
        }
    }

    /**
     * The 32-bit counterpart: records each block in the image's ImageBoundsCache entry before
     * forwarding it.
     */
    static class CachingArgb32Loader implements IPartialArgb32PixelLoader {
        private final IPartialArgb32PixelLoader inner;
        private final RasterImage image;

        public CachingArgb32Loader(RasterImage image, IPartialArgb32PixelLoader loader) {
            this.inner = loader;
            this.image = image;
        }

        @Override
        public void process(Rectangle rect, int[] pixels, Point previousPoint, Point endPoint) {
            // Uses the same key as CachingArgb64Loader, so both record into one entry per image.
            int key = image.hashCode() ^ ImageBoundsCache.lock.hashCode();
            ImageBoundsCache.getOrCreateEntry(image, key).record(rect, pixels);
            this.inner.process(rect, pixels, previousPoint, endPoint);
        }
    }
}
