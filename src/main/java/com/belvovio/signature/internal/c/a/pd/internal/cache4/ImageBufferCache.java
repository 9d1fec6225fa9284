/*
 * Keeps at most one small image buffer, keyed by itself. isFull reports full at a single entry,
 * and cacheSmall calls clear4 before put.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.SynchronizedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.image2.ImageBuffer;

public class ImageBufferCache extends CacheManager.BaseCache<ImageBuffer, ImageBuffer>
{
    public ImageBufferCache(CacheManager manager)
    {
        super(manager);
    }


    @Override
    protected boolean isFull(SynchronizedDictionary<ImageBuffer, ImageBuffer> _map)
    {
        return _map.size() >= 1;
    }

    public void cacheSmall(ImageBuffer _value)
    {
        // Both sides must be under 100: a 99 by 50 buffer is stored, while a 100 by 50 buffer is
        // ignored and leaves the cache as it was.
        if (_value.getWidth() < 100 && _value.getHeight() < 100)
        {
            clear4();
            put(_value, _value);
        }
    }
}
