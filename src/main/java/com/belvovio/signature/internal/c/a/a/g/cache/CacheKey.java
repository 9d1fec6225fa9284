package com.belvovio.signature.internal.c.a.a.g.cache;

/**
 * Identifies a target object plus a start offset; key is the target's handle in
 * WeakObjectRegistry.
 */
public abstract class CacheKey {

    private final Object target;
    private final int key;
    private final int offset;
    /**
     * Built with a null target, so it is a SentinelCacheKey with key 0 and offset 0.
     */
    public static final CacheKey EMPTY = forObject(null);

    protected CacheKey(Object target, int key, int offset) {
        this.target = target;
        this.key = key;
        this.offset = offset;
    }

    /**
     * Gets the full target object including elements before offset
     */
    public Object getTarget() {
        return target;
    }

    public int getKey() {
        return key;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Gets unique surrogate key for cache including offset and target key
     */
    public long getLongKey() {
        // Example: key 3 and offset 5 give 3 << 32 | 5 = 12884901893.
        return combine(getKey(), getOffset());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) obj;
        // Equality uses target identity and offset only; the key is not compared.
        return (offset == cacheKey.offset) && ((target == null) ? (cacheKey.target == null) : (target == cacheKey.target));
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(target) + offset;
    }

    /**
     * Static method to combine two values into single long value
     *
     * @param k a key
     * @param o an offset
     */
    public static long combine(int k, int o) {
        return ((long) k) << 32 | o;
    }

    /**
     * Creates CacheKey from long key using WeakObjectRegistry to restore source object
     *
     * @param key long key (key in the high half, offset in the low half)
     */
    public static CacheKey fromLong(long key) {
        // The arithmetic shift takes the high half, and the int cast keeps the low half.
        int k = (int) (key >> 32);
        int index = (int) key;
        // A released or collected handle yields null, which the factory turns into a
        // SentinelCacheKey.
        Object obj = WeakObjectRegistry.lookup(k);
        return CacheKeyFactory.create(obj, k, index);
    }

    public static CacheKey forObject(Object obj) {
        return forObjectWithOffset(obj, 0);
    }

    public static CacheKey forObjectWithOffset(Object obj, int startIndex) {
        // A null object gets key 0 without touching the registry.
        int key = (obj == null) ? 0 : WeakObjectRegistry.store(obj);
        return CacheKeyFactory.create(obj, key, startIndex);
    }

    public void release() {
        WeakObjectRegistry.release(Integer.valueOf(key));
    }
}
