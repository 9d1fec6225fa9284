/*
 * Base for primitive-array handles; subclasses give the bytes per element, and byteSize is the
 * array length times that width.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.handles;

public abstract class ArrayHandle extends ObjectHandle<Object> {
    protected ArrayHandle(Object arrayData, int key, int offset) {
        super(arrayData, key, offset);
    }

    public abstract int elementSize();

   @Override
    public abstract long byteSize();
}
