/*
 * Cache key for a short array target whose elements are two bytes each.
 */
package com.belvovio.signature.internal.c.a.a.g.cache;

class ShortCacheKey extends TypedCacheKey {

    public ShortCacheKey(short[] target, int key, int offset) {
        super(target, key, offset);
    }

    @Override
    public int elementSize() {
        return 2;
    }
}
