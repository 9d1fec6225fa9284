/*
 * A file format handler that reports itself as not cached. It rejects both cacheData and
 * processStream with NotSupportedException2, so it only serves where isCached is asked and neither
 * hook is called.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.settings;

import com.belvovio.signature.internal.vendor.graphics.core.runtime.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class NonCachingImageData extends FileFormatHandler {

    @Override
    public boolean isCached() {
        return false;
    }

    /**
     * Caches the data.
     */
    @Override
    public void cacheData() {
        throw new NotSupportedException2();
    }

    @Override
    protected void processStream(ColorSpace2 stream) {
        throw new NotSupportedException2();
    }
}
