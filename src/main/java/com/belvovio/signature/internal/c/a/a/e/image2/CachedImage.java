/*
 * Treats the handler as already cached: isCached always returns true, while cacheData and
 * processStream both throw NotSupportedException2, so nothing can be loaded or read through it.
 */
package com.belvovio.signature.internal.c.a.a.e.image2;

import com.belvovio.signature.internal.imaging.engine.core.codec.markers.Marker;
import com.belvovio.signature.internal.imaging.engine.core.common.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.imaging.engine.core.system.io2.StreamContainer;

public class CachedImage extends com.belvovio.signature.internal.drawing.text.FileFormatHandler {
    public Marker buffer;

    @Override
    public boolean isCached() {
        return true;
    }

    @Override
    public void cacheData() {
        throw new NotSupportedException2();
    }

    @Override
    protected void processStream(StreamContainer context) {
        throw new NotSupportedException2();
    }

    @Override
    protected void onBeforeRelease() {
        super.onBeforeRelease();
        // The base release runs first, and only then is the marker reference dropped so it can be
        // collected.
        this.buffer = null;
    }
}
