/*
 * Handle over a long[]; byteSize counts eight bytes per element, so a 10-element array reports 80.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.handles;

class LongArrayHandle extends ArrayHandle {

    public LongArrayHandle(long[] data, int key, int offset) {
        super(data, key, offset);
    }

    public long[] getLongArray() {
        return (long[]) getData();
    }

    @Override
    public long byteSize() {
        return getLongArray().length * elementSize();
    }

    @Override
    public int elementSize() {
        return 8;
    }
}
