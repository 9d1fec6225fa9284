/*
 * Handle over an int[]; byteSize counts four bytes per element, so a 10-element array reports 40.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.handles;

class IntArrayHandle extends ArrayHandle {

    public IntArrayHandle(int[] data, int key, int offset) {
        super(data, key, offset);
    }

    public int[] getIntArray() {
        return (int[]) getData();
    }

    @Override
    public long byteSize() {
        return getIntArray().length * elementSize();
    }

    @Override
    public int elementSize() {
        return 4;
    }
}
