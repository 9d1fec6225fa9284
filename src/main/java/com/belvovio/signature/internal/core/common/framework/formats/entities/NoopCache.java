/*
 * File format handler that always reports itself as already cached. It rejects both caching and
 * stream processing by throwing NotSupportedException2.
 */
package com.belvovio.signature.internal.core.common.framework.formats.entities;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.core.common.framework.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class NoopCache extends FileFormatHandler {
    @Override
    public boolean isCached() {
        return true;
    }

    @Override
    public void cacheData() {
        throw new NotSupportedException2();
    }

    @Override
    protected void processStream(ColorSpace2 source) {
        throw new NotSupportedException2();
    }

    @Override
    protected void onBeforeRelease() {
        // Only defers to the base release step and adds no cleanup of its own.
        super.onBeforeRelease();
    }
}
