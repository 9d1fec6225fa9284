/*
 * File format handler that forwards caching queries and requests to a CacheHandle delegate and
 * exposes a PackageManager source. Direct stream processing is unsupported. On release it runs the
 * base cleanup first, then disposes the source if it is Disposable, and then disposes the delegate
 * if one is present.
 */
package com.belvovio.signature.internal.core.common.framework.formats.packaging;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.imaging.engine.core.codec.cache.CacheHandle;
import com.belvovio.signature.internal.core.common.framework.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageManager;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

public final class WrappedCache extends FileFormatHandler {
    private PackageManager source;

    @Override
    public boolean isCached() {
        return this.delegate.isCached();
    }

    public final PackageManager getSource() {
        return source;
}

    private CacheHandle delegate;

    @Override
    public void cacheData() {
        this.delegate.cacheData();
    }

    @Override
    protected void processStream(ColorSpace2 source) {
        throw new NotSupportedException2();
    }

    @Override
    protected void releaseManagedResources() {
        super.releaseManagedResources();
        // The source is disposed only when it implements Disposable, and other PackageManager
        // objects are left untouched.
        Disposable formatHandler = TypeUtils.as(this.getSource(), Disposable.class);
        if (formatHandler != null) {
            formatHandler.dispose();
        }
        if (this.delegate != null)
            this.delegate.dispose();
    }
}
