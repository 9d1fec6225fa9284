/*
 * A FileFormatHandler subclass that always reports itself as cached and does nothing when asked to
 * cache data. It refuses stream processing by throwing NotSupportedException2. On release, it lets
 * the base release logic run first and then empties its item list and its collection.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.cache;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.core.common.framework.formats.packaging.ItemCollection;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class CacheHandle extends FileFormatHandler {
    private ItemList2<Object> items;
    private ItemCollection collection;

    @Override
    public boolean isCached() {
        return true;
    }

    @Override
    public void cacheData() {
    }

    @Override
    protected void processStream(ColorSpace2 colorspace) {
        throw new NotSupportedException2();
    }

    @Override
    protected void onBeforeRelease() {
        // Each field is cleared only when it is set, so release still completes when neither one
        // has been assigned.
        super.onBeforeRelease();
        if (items != null) items.clear();
        if (collection != null) collection.clear();
    }
}
