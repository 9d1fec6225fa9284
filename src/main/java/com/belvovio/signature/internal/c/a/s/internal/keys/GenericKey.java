/*
 * Key over any non-null object that rejects null data, and a negative key or offset, with argument
 * exceptions.
 */
package com.belvovio.signature.internal.c.a.s.internal.keys;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class GenericKey<T> extends ObjectKey {

    public GenericKey(T target, int key, int offset) {
        // The base constructor must run first, so the fields are already stored when a check
        // throws, but the half-built key is never handed back to the caller.
        super(target, key, offset);
        if (target == null) {
            throw new ArgumentNullException("data");
        }
        if (key < 0) {
            throw new ArgumentException("key should be positive");
        }
        if (offset < 0) {
            throw new ArgumentException("offset should be positive");
        }
    }
}
