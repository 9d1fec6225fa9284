/*
 * Key for null data or a negative key or offset; every instance shares one private target object.
 */
package com.belvovio.signature.internal.c.a.s.internal.keys;

class EmptyKey extends ObjectKey {

    private static final Object SENTINEL = new Object();

    public EmptyKey(int key, int offset) {
        super(SENTINEL, key, offset);
    }
}
