/*
 * Names a position inside an object as a table key plus an offset, and can pack that pair into a
 * long and later rebuild a key from it. of registers the object in WeakObjectTable and builds the
 * subclass that ObjectKeyFactory picks. fromLong splits the long and looks the object up again,
 * and release drops the table entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.keys;

import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;

public abstract class ObjectKey {

    private Object target;
    private final int key;
    private final int offset;

    protected ObjectKey(Object target, int key, int offset) {
        this.target = target;
        this.key = key;
        this.offset = offset;
    }

    /**
     * Gets the object target
     */
    public Object getTarget() {
        return target;
    }

    /**
     * Gets the key for target
     */
    public int getKey() {
        return key;
    }

    /**
     * Gets the offset inside target
     */
    public int getOffset() {
        return offset;
    }

    public long asLong() {
        return combine(getKey(), getOffset());
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ObjectKey objectKey = (ObjectKey) o;

        if (offset != objectKey.offset) {
            return false;
        }
        // Targets are compared by identity and the key is ignored, so two keys from separate of
        // calls on the same object and offset are equal.
        if (target != null ? target != objectKey.target : objectKey.target != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {

        return 31 * java.lang.System.identityHashCode(target) + offset;
    }

    public static final ObjectKey EMPTY = of(null);

    public static long combine(int key, int offset) {
        // The key fills the high 32 bits and the offset the low ones: key 3 and offset 5 give
        // 0x0000000300000005.
        return ((long) key << 32) | offset;
    }

    public static ObjectKey fromLong(long l) {
        int key = (int) (l >> 32);
        int offset = (int) l;
        // If the object was collected or its entry released, lookup gives null and the factory
        // returns an EmptyKey.
        return ObjectKeyFactory.create(WeakObjectTable.lookup(key), key, offset);
    }

    public static ObjectKey of(Object data) {
        return of(data, 0);
    }

    public static ObjectKey of(Object data, int offset) {
        int key = data == null ? 0 : WeakObjectTable.register(data);
        return ObjectKeyFactory.create(data, key, offset);
    }

    public IntPtr toHandle() {
        return new IntPtr(this);
    }

    public void release() {
        WeakObjectTable.unregister(key);
    }

}
