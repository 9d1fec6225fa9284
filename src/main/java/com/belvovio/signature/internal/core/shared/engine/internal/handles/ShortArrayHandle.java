/*
 * Handle over a short[]; byteSize counts two bytes per element, so a 10-element array reports 20.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.handles;

class ShortArrayHandle extends ArrayHandle {

    public ShortArrayHandle(short[] data, int key, int offset) {
        super(data, key, offset);
    }

    public short[] getShortArray() {
        return (short[]) getData();
    }

    @Override
    public long byteSize() {
        return getShortArray().length * elementSize();
    }

    @Override
    public int elementSize() {
        return 2;
    }
}
