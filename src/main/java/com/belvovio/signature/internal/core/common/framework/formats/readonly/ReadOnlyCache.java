/*
 * File format handler that always reports its data as cached. It refuses both caching and stream
 * processing by throwing NotSupportedException2, so neither loading path can run.
 */
package com.belvovio.signature.internal.core.common.framework.formats.readonly;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.core.common.framework.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ReadOnlyCache extends FileFormatHandler {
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
}
