/*
 * Handle for any non-null object. Its constructor rejects null data and negative keys or offsets,
 * and byteSize reports 0 unless a subclass overrides it.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.handles;

import com.belvovio.signature.internal.core.shared.engine.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.core.shared.engine.internal.exceptions.ArgumentNullException;

class ObjectHandle<T> extends DataHandle {

    public ObjectHandle(T data, int key, int offset) {
        super(data, key, offset);
        // These checks run after super has stored the fields; array handles inherit them through
        // ArrayHandle.
        if (data == null) throw new ArgumentNullException("data");
        if (key < 0) throw new ArgumentException("key should be positive");
        if (offset < 0) throw new ArgumentException("offset should be positive");
    }

    public T getValue() {
        return (T) getData();
    }

    @Override
    public long byteSize() {
        return 0;
    }
}
