package com.belvovio.signature.internal.c.a.i.internal.referencekeys;

/**
 * Factory; a helper class to create various reference key types.
 */
class KeyFactory2 {
    /**
     * Gets a reference key instance.
     * Will determine the type to create, as required, from the data type.
     *
     * @param data The data for which a key will be created.
     * @return The key instance.
     */
    public static ReferenceKey create(Object data, int key, int offset) {
        // Null data or a negative key or offset becomes an EmptyKey, so the argument checks in
        // GenericKey are never reached from here.
        if (data == null || key < 0 || offset < 0) {
            return new EmptyKey(key, offset);
        }
        // Only these four primitive array types get dedicated keys. Any other type falls back to
        // GenericKey, whose length is 0.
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
