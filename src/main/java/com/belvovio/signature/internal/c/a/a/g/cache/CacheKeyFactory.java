/*
 * Picks the concrete cache key class from the runtime type of the target. Byte, short, int and
 * long arrays get typed keys, and any other object gets a generic key.
 */
package com.belvovio.signature.internal.c.a.a.g.cache;

class CacheKeyFactory {

    public static CacheKey create(Object obj, int key, int offset) {
        // A null target, a negative key or a negative offset yields a sentinel key, because the
        // ObjectCacheKey constructor would throw on those inputs.
        if (obj == null || key < 0 || offset < 0) {
            return new SentinelCacheKey(key, offset);
        }
        CacheKey result;
        if (obj instanceof byte[]) {
            result = new ByteCacheKey((byte[]) obj, key, offset);
        } else if (obj instanceof short[]) {
            result = new ShortCacheKey((short[]) obj, key, offset);
        } else if (obj instanceof int[]) {
            result = new IntCacheKey((int[]) obj, key, offset);
        } else if (obj instanceof long[]) {
            result = new LongCacheKey((long[]) obj, key, offset);
        } else {
            result = new ObjectCacheKey<Object>(obj, key, offset);
        }
        return result;
    }
}
