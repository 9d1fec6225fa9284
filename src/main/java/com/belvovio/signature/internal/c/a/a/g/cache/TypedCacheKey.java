/*
 * Base for primitive-array keys, exposing the size in bytes of one element.
 */
package com.belvovio.signature.internal.c.a.a.g.cache;

public abstract class TypedCacheKey extends ObjectCacheKey<Object> {

    protected TypedCacheKey(Object target, int key, int offset) {
        super(target, key, offset);
    }

    public abstract int elementSize();
}
