/*
 * Chooses the DataHandle subclass for a piece of data. Null data or a negative key or offset gives
 * a NullHandle; byte, short, int and long arrays get typed array handles; anything else becomes a
 * plain ObjectHandle.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.handles;

class HandleFactory {

    public static DataHandle create(Object data, int key, int offset) {
        // This check comes first because the ObjectHandle constructor throws on null data and on a
        // negative key or offset.
        if (data == null || key < 0 || offset < 0) {
            return new NullHandle(key, offset);
        }
        if (data instanceof byte[]) {
            return new ByteArrayHandle((byte[]) data, key, offset);
        }

        if (data instanceof short[]) {
            return new ShortArrayHandle((short[]) data, key, offset);
        }

        if (data instanceof int[]) {
            return new IntArrayHandle((int[]) data, key, offset);
        }

        if (data instanceof long[]) {
            return new LongArrayHandle((long[]) data, key, offset);
        }

        return new ObjectHandle<>(data, key, offset);
    }
}
