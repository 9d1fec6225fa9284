/*
 * Returns the cache mode reported by StreamCacheManager; this class neither chooses nor stores a
 * mode.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.CacheMode;

public final class GraphicsFactory {
    /**
     * @return CacheMode
     */
    public static CacheMode createDefault() {
        return StreamCacheManager.getCacheMode();
    }
}
