/*
 * Cache key for a byte array target whose elements are one byte each.
 */
package com.belvovio.signature.internal.c.a.a.g.cache;

class ByteCacheKey extends TypedCacheKey {

    public ByteCacheKey(byte[] target, int key, int offset) {
        super(target, key, offset);
    }

    @Override
    public int elementSize() {
        return 1;
    }
}
