/*
 * Generic cache key over any target. After the base fields are set, it rejects a null target and a
 * negative key or offset.
 */
package com.belvovio.signature.internal.c.a.a.g.cache;

import com.belvovio.signature.internal.core.engine.common.runtime.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.engine.common.runtime.exceptions.ArgumentNullException2;

class ObjectCacheKey<T> extends CacheKey {

    public ObjectCacheKey(T target, int key, int offset) {
        // Java requires this call first, so the validation below runs only after the fields are
        // stored.
        super(target, key, offset);

        if (target == null) {
            throw new ArgumentNullException2("data");
        }

        if (key < 0) {
            throw new ArgumentException2("key should be positive");
        }

        if (offset < 0) {
            throw new ArgumentException2("offset should be positive");
        }
    }
}
