/*
 * Key for null or invalid targets. Every instance shares one placeholder target, so two sentinel
 * keys with the same offset compare equal.
 */
package com.belvovio.signature.internal.c.a.a.g.cache;

class SentinelCacheKey extends CacheKey {

    private static final Object sentinel = new Object();

    public SentinelCacheKey(int keyValue, int offset) {
        super(
                sentinel,
                keyValue,
                offset
        );
    }
}
