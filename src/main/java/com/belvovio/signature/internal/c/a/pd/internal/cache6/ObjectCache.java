/*
 * Provides a shared key-value cache whose storage map comes from the subclass through getMap;
 * getInstance lazily creates one ObjectCacheImpl and returns it on later calls, and get, put,
 * containsKey and remove all forward to that map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache6;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;

public abstract class ObjectCache
{
    protected static Object lock;
    private static ObjectCacheImpl instance;
    
    public static ObjectCache getInstance() {
        if (ObjectCache.instance == null && ObjectCache.instance == null) {
            ObjectCache.instance = new ObjectCacheImpl();
        }
        return ObjectCache.instance;
    }
    
    public Object get(final Object key) {
        return this.getMap().get(key);
    }
    
    public void put(final Object key, final Object value) {
        this.getMap().put(key, value);
    }
    
    public boolean containsKey(final Object key) {
        return this.getMap().containsKey(key);
    }
    
    public void remove(final Object key) {
        this.getMap().remove(key);
    }
    
    /**
     * Empties the map but keeps the instance, so later calls reuse the same cache.
     */
    public void dispose() {
        this.getMap().clear();
    }
    
    protected abstract ConverterMap getMap();
    
    static {
        ObjectCache.lock = new Object();
    }
}
