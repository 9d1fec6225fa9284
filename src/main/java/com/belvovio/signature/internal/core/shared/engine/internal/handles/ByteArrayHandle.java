/*
 * Handle over a byte[] whose byteSize equals the array length, because each element counts as one
 * byte; HandleFactory picks it for byte[] data.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.handles;

class ByteArrayHandle extends ArrayHandle {

    public ByteArrayHandle(byte[] data, int key, int offset) {
        super(data, key, offset);
    }

    public byte[] getByteArray() {
        return (byte[]) getData();
    }

    @Override
    public long byteSize() {
        return getByteArray().length * elementSize();
    }

    @Override
    public int elementSize() {
        return 1;
    }
}
