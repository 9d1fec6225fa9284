/*
 * Cache key for an int array target whose elements are four bytes each.
 */
package com.belvovio.signature.internal.c.a.a.g.cache;

class IntCacheKey extends TypedCacheKey {

    public IntCacheKey(int[] target, int key, int offset) {
        super(target, key, offset);
    }

    @Override
    public int elementSize() {
        return 4;
    }
}
