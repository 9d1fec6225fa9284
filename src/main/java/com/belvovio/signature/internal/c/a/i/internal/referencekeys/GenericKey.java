package com.belvovio.signature.internal.c.a.i.internal.referencekeys;

import com.belvovio.signature.internal.core.base.infra.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.base.infra.internal.Exceptions.ArgumentNullException;

/**
 * A generic key for an arbitrary reference type.
 * This should be used for complex types.
 */
class GenericKey<T> extends ReferenceKey {

    public GenericKey(T data, int key, int offset) {
        // The super call must come first, so the checks run after the fields are set. A throw
        // still discards the instance.
        super(data, key, offset);
        if(data == null) {
            throw new ArgumentNullException("data");
        }
        if(key < 0) {
            // Zero is accepted despite the wording, since only negative values are rejected.
            throw new ArgumentException("key should be positive");
        }
        if(offset < 0) {
            throw new ArgumentException("offset should be positive");
        }
    }

    /**
     * Gets the data instance associated with this key.
     */
    public T getData() {
        return (T)super.getTarget();
    }

    @Override
    public long getLength() {
        // Always 0 for generic referents, regardless of the data.
        return 0;
    }
}
