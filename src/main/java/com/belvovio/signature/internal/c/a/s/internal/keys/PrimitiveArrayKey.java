/*
 * Base for keys over primitive arrays; each subclass reports its element size in bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.keys;

public abstract class PrimitiveArrayKey extends GenericKey<Object> {

    protected PrimitiveArrayKey(Object target, int key, int offset) {
        super(target, key, offset);
    }

    public abstract int elementSize();
}
