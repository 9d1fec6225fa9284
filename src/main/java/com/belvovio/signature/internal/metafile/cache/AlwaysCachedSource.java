package com.belvovio.signature.internal.metafile.cache;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.imaging.core.lib.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * <p>Stream data implementation for resources that are always cached.<p>
 */
public final class AlwaysCachedSource extends FileFormatHandler
{
    /**
     * isCached always returns true. cacheData and processStream always throw
     * NotSupportedException2.
     */
    @Override
    public boolean isCached()
    {
        return true;
    }

    @Override
    public void cacheData()
    {
        throw new NotSupportedException2();
    }

    /**
     * <p> Not supported for this source. </p>
     *
     * @param inputStream
     *     An input stream.
     */
    @Override
    protected void processStream(ColorSpace2 inputStream)
    {
        throw new NotSupportedException2();
    }
}
