/*
 * Chooses the concrete DataHandle subclass for an object: byte, short, int and long arrays get
 * their matching memory-block type, and any other object gets an ObjectHandle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.handle;

class HandleFactory {

    public static DataHandle create(Object data, int key, int offset) {
        // Null data or a negative key or offset yields an EmptyDataHandle, so ObjectHandle's own
        // checks never throw when called from here.
        if (null == data || key < 0 || offset < 0) {
            return new EmptyDataHandle(key, offset);
        }

        if (data instanceof byte[]) {
            return new ByteArrayMemoryBlock((byte[]) data, key, offset);
        }

        if (data instanceof short[]) {
            return new ShortArrayMemoryBlock((short[]) data, key, offset);
        }

        if (data instanceof int[]) {
            return new IntArrayMemoryBlock((int[]) data, key, offset);
        }

        if (data instanceof long[]) {
            return new LongArrayMemoryBlock((long[]) data, key, offset);
        }

        return new ObjectHandle<Object>(data, key, offset);
    }
}
