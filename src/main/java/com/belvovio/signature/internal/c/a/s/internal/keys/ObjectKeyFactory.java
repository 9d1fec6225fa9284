/*
 * Picks the key class from the runtime type of data. Null data, or a negative key or offset, gives
 * an EmptyKey. Byte, short, int and long arrays get their sized keys, and anything else becomes a
 * GenericKey.
 */
package com.belvovio.signature.internal.c.a.s.internal.keys;

class ObjectKeyFactory {

    public static ObjectKey create(Object data, int key, int offset) {
        // This check comes first, so GenericKey's null and sign checks never throw for keys built
        // here.
        if (data == null || key < 0 || offset < 0) {
            return new EmptyKey(key, offset);
        }

        if (data instanceof byte[]) {
            return new ByteArrayKey((byte[]) data, key, offset);
        }

        if (data instanceof short[]) {
            return new ShortArrayKey((short[]) data, key, offset);
        }

        if (data instanceof int[]) {
            return new IntArrayKey((int[]) data, key, offset);
        }

        if (data instanceof long[]) {
            return new LongArrayKey((long[]) data, key, offset);
        }

        return new GenericKey<Object>(data, key, offset);
    }
}
