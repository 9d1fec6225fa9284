package com.belvovio.signature.internal.c.a.s.internal.imagecache;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**

 The extended cache key. */
public class DerivedExtendedCacheKey extends CacheKey {
    /**
     * Width and height are stored as given, with no range check. The only constructor leaves the
     * parent null, so these keys are always roots.
     */
    private final float width;
    private final float height;

    public DerivedExtendedCacheKey(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**

     Determines whether the specified object is equal to this instance.
     @param obj The object to compare with this instance.
     @returns <c>true</c> if the specified object is equal to this instance; otherwise, <c>false</c>. */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        DerivedExtendedCacheKey another = TypeHelper.as(obj, DerivedExtendedCacheKey.class);
        if (another == null) {
            return false;
        }

        // Both sizes are compared through SingleUtils.areEqual. hashCode() must hash the same two
        // fields to stay consistent with this.
        return super.equals(obj)
                && SingleUtils.areEqual(width, another.width)
                && SingleUtils.areEqual(height, another.height);
    }

    /**

     Returns a hash code for this instance.
     @returns A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table. */
    @Override
    public int hashCode() {
        return ((-324743029 + SingleUtils.getHashCode(width)) * 486187739 + SingleUtils.getHashCode(height)) * 486187739 + super.hashCode();
    }

    /**

     Returns a String that represents this instance.
     @returns A String that represents this instance. */
    @Override
    public String toString() {
        return StringHelper.format("{0}ImageCacheDerivedExtendedKey, width: {1}, height: {2}",
                new Object[]{super.toString(), width, height});
    }
}
