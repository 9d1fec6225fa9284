package com.belvovio.signature.internal.c.a.s.internal.imagecache;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Key for a darkened or lightened variant identified by its multiplier. The only constructor
 * leaves the parent null, so these keys are always chain roots.
 */
public class DerivedDarkerLighterCacheKey extends CacheKey {
    private final int multiplier;

    // <summary>
    // Initializes a new instance of the {@link DerivedDarkerLighterCacheKey} class.
    // </summary>
    // <param name="multiplier">The multiplier.</param>
    public DerivedDarkerLighterCacheKey(int multiplier) {
        this.multiplier = multiplier;
    }

    // <summary>
    // Determines whether the specified <see cref="System.Object" />, is equal to this instance.
    // </summary>
    // <param name="obj">The <see cref="System.Object" /> to compare with this instance.</param>
    // <returns><c>true</c> if the specified <see cref="System.Object" /> is equal to this instance; otherwise, <c>false</c>.</returns>
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        DerivedDarkerLighterCacheKey another = TypeHelper.as(obj, DerivedDarkerLighterCacheKey.class);
        if (another == null) {
            return false;
        }

        // With a null parent on both sides, super.equals() is true, so equality reduces to the
        // type check and the multiplier.
        return super.equals(obj)
                && Int32Helper.valuesEqual(multiplier, another.multiplier);
    }

    // <summary>
    // Returns a hash code for this instance.
    // </summary>
    // <returns>A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.</returns>
    @Override
    public int hashCode() {
        // The parent part adds 0 here because the parent is always null. Int overflow in the mix
        // wraps and is harmless.
        return (-324743029 + Int32Helper.identity(multiplier)) * 486187739 + super.hashCode();
    }

    // <summary>
    // Returns a {@link String} that represents this instance.
    // </summary>
    // <returns>A {@link String} that represents this instance.</returns>
    @Override
    public String toString() {
        return StringHelper.format("{0}ImageCacheDerivedDarkerLighterKey, multiplier: {1}",
                new Object[]{super.toString(), multiplier});
    }
}
