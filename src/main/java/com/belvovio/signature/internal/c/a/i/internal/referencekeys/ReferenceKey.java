package com.belvovio.signature.internal.c.a.i.internal.referencekeys;

import com.belvovio.signature.internal.core.base.infra.internal.array.FillFormatConverter;

/**
 * ReferenceKey class identifies an object by a key registered in a weak reference table.
 * getKey, getOffset, getLength and equality methods are supplied.
 */
public abstract class ReferenceKey {

    /**
     * Gets a static reference for an empty key.
     */
    public static final ReferenceKey EMPTY = ReferenceKey.of(null);

    /**
     * This strong reference keeps the object alive while the key is held, so the registry's weak
     * reference is not cleared meanwhile.
     */
    private final Object referent;
    private final int key;
    private final int offset;

    protected ReferenceKey(Object referent, int key, int offset) {
        this.referent = referent;
        this.key = key;
        this.offset = offset;
    }

    /**
     * Gets the data instance associated with this key.
     */
    public Object getTarget() {
        return this.referent;
    }

    /**
     * Gets the key code.
     */
    public int getKey() {
        return this.key;
    }

    /**
     * Gets the offset.
     */
    public int getOffset() {
        return this.offset;
    }

    /**
     * Returns the key as a single value.
     */
    public long toLong() {
        return combineKey(this.getKey(), this.getOffset());
    }

    /**
     * Gets the length.
     */
    public abstract long getLength();

    /**
     * Determines whether the specified key is equal to the current key.
     *
     * @param obj the key object to compare with this instance.
     * @return Whether the specified key is equal to the current key.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ReferenceKey that = (ReferenceKey) obj;
        // Equality uses referent identity and offset only. The registry key is not compared.
        return this.offset == that.offset && (referent == null ? that.referent == null : referent == that.referent);
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
     */
    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(this.referent) + this.offset;
    }

    public static long combineKey(int key, int offset) {
        // The key goes in the high 32 bits and the offset in the low 32, e.g. key 3, offset 5
        // gives 3 * 2^32 + 5 = 12884901893.
        return ((long) key << 32) | (long) offset;
    }

    public static ReferenceKey fromLong(long key) {
        // Inverse of combineKey: the high 32 bits are the key and the low 32 bits are the offset.
        int objkey = (int) (key >> 32);
        int offset = (int) key;
        // If the registry entry was removed or collected, getObject returns null and the factory
        // yields an EmptyKey.
        ReferenceKey newRefKey = KeyFactory2.create(WeakObjectRegistry.getObject(objkey), objkey, offset);
        return newRefKey;
    }

    /**
     * Creates a new key (reference without offset).
     *
     * @param data The data for the key.
     * @return The key.
     */
    public static ReferenceKey of(Object data) {
        return ReferenceKey.ofWithOffset(data, 0);
    }

    /**
     * Creates a new key with offset (reference with offset).
     * Similar to byte[] subarray
     *
     * @param data   The data for the key.
     * @param offset The offset.
     * @return The key.
     */
    public static ReferenceKey ofWithOffset(Object data, int offset) {
        // Null data gets key 0 and is not registered. Every call registers a new entry, so the
        // same object gets a different key each time.
        int key = data == null ? 0 : WeakObjectRegistry.addObject(data);
        return KeyFactory2.create(data, key, offset);
    }

    /**
     * Returns the key as a FillFormatConverter
     *
     * @return The key as a FillFormatConverter
     */
    public FillFormatConverter asWrapper() {
        return new FillFormatConverter(this);
    }

    /**
     * Releases this instance.
     * It will prevent this key being used. WARNING: It does not garbage collect underlying references.
     */
    public void release() {
        // Only the registry entry is removed. This instance still holds its referent, but fromLong
        // with this key then yields an EmptyKey.
        WeakObjectRegistry.removeKey(this.key);
    }
}
