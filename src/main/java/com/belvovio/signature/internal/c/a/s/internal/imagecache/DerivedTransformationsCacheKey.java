package com.belvovio.signature.internal.c.a.s.internal.imagecache;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Key for a variant described by a transformations string. The only constructor leaves the parent
 * null, so these keys are always roots.
 */
public class DerivedTransformationsCacheKey extends CacheKey {
    private final String tag;

    // <summary>
    // Initializes a new instance of the {@link DerivedTransformationsCacheKey} class.
    // </summary>
    // <param name="transformations">The transformations string.</param>
    public DerivedTransformationsCacheKey(String transformations) {
        // The tag is stored as given. hashCode() dereferences it, so the key can only be hashed
        // when the tag is non-null.
        tag = transformations;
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

        DerivedTransformationsCacheKey another = TypeHelper.as(obj, DerivedTransformationsCacheKey.class);
        if (another == null) {
            return false;
        }

        return super.equals(obj)
                && StringHelper.areEqual(tag, another.tag);
    }

    // <summary>
    // Returns a hash code for this instance.
    // </summary>
    // <returns>A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.</returns>
    @Override
    public int hashCode() {
        // Must stay consistent with equals(), which compares the tag and the parent chain. Int
        // overflow wraps.
        return ((-324743029 + tag.hashCode()) * 486187739) + super.hashCode();
    }

    // <summary>
    // Returns a {@link String} that represents this instance.
    // </summary>
    // <returns>A {@link String} that represents this instance.</returns>
    @Override
    public String toString() {
        return StringHelper.format("{0}ImageCacheDerivedTransformationsKey, tag: {1}",
                new Object[]{super.toString(), tag});
    }
}
