/*
 * Keeps one PixelFilter per bounded object in a WeakHashMap, so an entry goes away once its key is
 * no longer strongly reachable. getOrCreateEntry finds or creates the filter under the map's
 * monitor, applyToRaster runs it over a pixel buffer, and removeEntry drops it.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IObjectWithBounds;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.AbstractRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.PixelFilter;

import java.util.WeakHashMap;

/// Weakly keyed cache of per-object filters.
public final class ImageBoundsCache {
    private static final WeakHashMap<IObjectWithBounds, PixelFilter> boundsCache = new WeakHashMap<IObjectWithBounds, PixelFilter>();
    public static final Object lock = new Object();

    private ImageBoundsCache() {
    }

    public static PixelFilter applyToRaster(RasterImage raster, Rectangle shiftRect, int[] pixels, int position) {
        // Can be null, in which case nothing is applied and null is returned.
        PixelFilter filter = getOrCreateEntry(raster, position);
        if (filter != null) {
            // The filter is switched off while it works and switched back on in the finally block,
            // even when apply throws.
            filter.setActive(false);
            try {
                filter.apply(shiftRect, pixels);
            } finally {
                filter.setActive(true);
            }
        }
        return filter;
    }

    public static PixelFilter getOrCreateEntry(IObjectWithBounds key, int position) {
        PixelFilter entry = null;
        synchronized (boundsCache) {
            // Nothing is looked up or created unless position XOR the lock's hash equals the key's
            // hash and the key is not an AbstractRasterImage; otherwise null is returned.
            if ((position ^ lock.hashCode()) == key.hashCode() && !TypeHelper.isInstance(key, AbstractRasterImage.class)) {
                entry = boundsCache.get(key);
                if (entry == null) {
                    entry = new PixelFilter(key);
                    boundsCache.put(key, entry);
                }
            }
        }
        return entry;
    }

    public static void removeEntry(IObjectWithBounds key) {
        synchronized (boundsCache) {
            boundsCache.remove(key);
        }
    }
}
