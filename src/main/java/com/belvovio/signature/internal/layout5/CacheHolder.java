/*
 * Lazily creates its StyleProperties2 on the first getCache call and returns that same instance
 * afterwards.
 */
package com.belvovio.signature.internal.layout5;

class CacheHolder extends GraphicStyle
{
    private StyleProperties2 cache;
    
    public final StyleProperties2 getCache()
    {
        if (cache != null)
            return cache;
        return cache = new StyleProperties2();
    }
    
}
