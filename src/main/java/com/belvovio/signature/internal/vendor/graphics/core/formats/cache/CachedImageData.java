/*
 * A file format handler that reports itself as cached but supports neither caching nor stream
 * processing, since cacheData and processStream both throw NotSupportedException2. Its one piece
 * of state is a list of PageSize2 items, which onBeforeRelease empties.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.cache;

import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.vendor.graphics.core.runtime.exceptions.NotSupportedException2;

public class CachedImageData extends FileFormatHandler {

    private ItemList2<PageSize2> cache16;

    @Override
    public boolean isCached() {
        return true;
    }

    @Override
    public void cacheData() {
        throw new NotSupportedException2();
    }

    @Override
    protected void processStream(ColorSpace2 stream) {
        throw new NotSupportedException2();
    }

    @Override
    protected void onBeforeRelease() {
        // The list may never have been set, and the null check keeps release from throwing in that
        // case.
        if (cache16 != null) {
            cache16.clear();
        }
    }
}
