/*
 * Abstract cache key; ValueCache calls compute only when the key has no stored value.
 */
package com.belvovio.signature.internal.c.a.s.internal.cache;

public abstract class ComputedKey {
    public abstract Double compute();
}
