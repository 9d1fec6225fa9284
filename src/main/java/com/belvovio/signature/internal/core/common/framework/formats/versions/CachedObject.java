/*
 * File format handler that always counts as cached and treats caching as a no-op, while stream
 * processing throws NotSupportedException2. It owns three object lists, one of them visible to
 * subclasses. When the handler is about to be released, it runs the base release step and then
 * empties each list that exists.
 */
package com.belvovio.signature.internal.core.common.framework.formats.versions;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.core.common.framework.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class CachedObject extends FileFormatHandler {
    private ItemList2<Object> objectCache;
    private ItemList2<Object> secondaryCache;
    protected ItemList2<Object> tertiaryCache;

    @Override
    public final boolean isCached() {
        return true;
    }

    @Override
    public final void cacheData() {
    }

    @Override
    protected void processStream(ColorSpace2 source) {
        throw new NotSupportedException2();
    }

    @Override
    protected void onBeforeRelease() {
        super.onBeforeRelease();
        if (objectCache != null)
            objectCache.clear();
        if (tertiaryCache != null)
            tertiaryCache.clear();
        if (secondaryCache != null)
            secondaryCache.clear();
    }
}
