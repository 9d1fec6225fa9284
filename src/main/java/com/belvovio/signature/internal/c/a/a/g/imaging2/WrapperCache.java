/*
 * Keeps one WrapperHandle per key object in a static map, guarded by synchronizing on that map.
 * getOrCreateWrapper returns an existing or new handle only when codeOfProcess equals the key's
 * hash XOR salt's hash and the key is not a CachedRasterSource; otherwise it returns null.
 * processWrapped gets a handle that way and stores pixels while the handle is disabled.
 * removeWrapper drops the key's entry.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.imaging.core.drawing.engine.comparers.EqualityComparer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.pixels.CachedRasterSource;
import com.belvovio.signature.internal.imaging.core.drawing.engine.wrappers.WrapperHandle;

public final class WrapperCache {
    /**
     * Keys match by reference only and every key hashes to 0, so two distinct but equal keys get
     * separate handles.
     */
    private static final Dictionary2<Dimensioned, WrapperHandle> wrapperCache = new Dictionary2<Dimensioned, WrapperHandle>(new EqualityComparer() {
        public boolean referencesEqual(Dimensioned x, Dimensioned y) {
            return x == y;
        }

        public int constantHash(Dimensioned dimensioned) {
            return 0;
        }

        @Override
        public boolean equalsT(Object first, Object second) {
            return referencesEqual((Dimensioned) first, (Dimensioned) second);
        }

        @Override
        public int hashCodeT(Object obj) {
            return constantHash((Dimensioned) obj);
        }
    });
    /**
     * Replacing salt changes the code that getOrCreateWrapper expects for every key.
     */
    public static Object salt = new Object();

    public static WrapperHandle processWrapped(RasterImage3 image, Rectangle2 changeTracker, int[] colors, int codeOfProcess) {
        WrapperHandle handle = getOrCreateWrapper(image, codeOfProcess);

        if (handle != null) {
            handle.setEnabled(false);
            try {
                handle.storePixels(changeTracker, colors);
            } finally {
                // Re-enabling runs in finally, so the handle ends up enabled even when storePixels
                // throws.
                handle.setEnabled(true);
            }
        }

        return handle;
    }

    public static WrapperHandle getOrCreateWrapper(Dimensioned key, int codeOfProcess) {
        WrapperHandle handle = null;

        synchronized (wrapperCache) {
            // Example: key hash 0x1234 and salt hash 0x00FF require codeOfProcess 0x12CB.
            int hashCodeWithSalt = key.hashCode() ^ salt.hashCode();
            if (hashCodeWithSalt != codeOfProcess ||
                    TypeUtils.isOfType(key, CachedRasterSource.class)) {
                return null;
            } else if (wrapperCache.containsKey(key)) {
                handle = wrapperCache.get_Item(key);
            } else {
                handle = new WrapperHandle(key);
                wrapperCache.addItem(key, handle);
            }
        }

        return handle;
    }

    public static void removeWrapper(Dimensioned key) {
        synchronized (wrapperCache) {
            wrapperCache.removeItemByKey(key);
        }
    }

}
