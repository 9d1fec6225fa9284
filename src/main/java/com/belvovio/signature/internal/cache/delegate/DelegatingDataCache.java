package com.belvovio.signature.internal.cache.delegate;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.core.imaging.engine.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.svgimage.SvgImage2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Data cache that delegates its cached state to an inner cache.
 */
public final class DelegatingDataCache extends FileFormatHandler {

    /**
     * Null until assigned; isCached dereferences it, so the inner cache must be set before that
     * method is called.
     */
    private SvgImage2 innerCache;

    public DelegatingDataCache() {
    }

    /**
     * Gets a value indicating whether the inner cache holds the data.
     *
     * @return The cached state of the inner cache
     */
    @Override
    public boolean isCached() {
        // The state is read from the inner cache on every call; this class keeps no cached flag of
        // its own.
        return innerCache.isCached();
    }

    /**
     * Not supported.
     */
    @Override
    public void cacheData() {
        // This wrapper only reports state; loading data and reading a stream both throw
        // NotSupportedException2.
        throw new NotSupportedException2();
    }

    /**
     * Not supported.
     *
     * @param stream The stream {@link ColorSpace2}
     */
    @Override
    protected void processStream(ColorSpace2 stream) {
        throw new NotSupportedException2();
    }

}
