package com.belvovio.signature.internal.c.a.s.internal.imagecache;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Key for a shrunk variant, identified by width and height dividers and optionally chained under a
 * parent key.
 */
public class DerivedShrinkedCacheKey extends CacheKey {
    private final double widthDivider;

    private final double heightDivider;

    // <summary>
    // Initializes a new instance of the {@link DerivedShrinkedCacheKey} class.
    // </summary>
    // <param name="widthDivider">The width divider.</param>
    // <param name="heightDivider">The height divider.</param>
    public DerivedShrinkedCacheKey(double widthDivider, double heightDivider) {
        this.widthDivider = widthDivider;
        this.heightDivider = heightDivider;
    }

    // <summary>
    // Initializes a new instance of the {@link DerivedShrinkedCacheKey} class.
    // </summary>
    // <param name="parent">The parent.</param>
    // <param name="widthDivider">The width divider.</param>
    // <param name="heightDivider">The height divider.</param>
    public DerivedShrinkedCacheKey(CacheKey parent, double widthDivider, double heightDivider) {
        super(parent);
        this.widthDivider = widthDivider;
        this.heightDivider = heightDivider;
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

        DerivedShrinkedCacheKey another = TypeHelper.as(obj, DerivedShrinkedCacheKey.class);
        if (another == null) {
            return false;
        }

        // super.equals() compares the parent chains. The dividers are compared position by
        // position, so swapping the width and height values gives a different key.
        return super.equals(obj)
                && DoubleUtils.areEqual(widthDivider, another.widthDivider)
                && DoubleUtils.areEqual(heightDivider, another.heightDivider);
    }

    // <summary>
    // Returns a hash code for this instance.
    // </summary>
    // <returns>A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.</returns>
    @Override
    public int hashCode() {
        // Must stay consistent with equals(): any field compared there has to be mixed in here
        // too. Int overflow wraps, which is harmless for hashing.
        return ((-324743029 + DoubleUtils.getHashCode(widthDivider)) * 486187739 + DoubleUtils.getHashCode(heightDivider)) * 486187739 + super.hashCode();
    }

    // <summary>
    // Returns a {@link String} that represents this instance.
    // </summary>
    // <returns>A {@link String} that represents this instance.</returns>
    @Override
    public String toString() {
        // The prefix is the parent chain text from CacheKey.toString(), which is empty when there
        // is no parent.
        return StringHelper.format("{0}ImageCacheDerivedShrinkedKey, widthDivider: {1}, heightDivider: {2}",
                new Object[]{super.toString(), widthDivider, heightDivider});
    }
}
