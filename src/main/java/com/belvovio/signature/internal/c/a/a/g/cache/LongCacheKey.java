/*
 * Cache key for a long array target whose elements are eight bytes each.
 */
package com.belvovio.signature.internal.c.a.a.g.cache;

class LongCacheKey extends TypedCacheKey {

    public LongCacheKey(long[] target, int key, int offset) {
        super(target, key, offset);
    }

    @Override
    public int elementSize() {
        return 8;
    }
}
