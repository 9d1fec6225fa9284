package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.dct;

import com.belvovio.signature.internal.caching.ValueProvider;
import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Precomputed cosine index for the IDCT.
 */
class CosineIndex extends ValueProvider implements AnnotatedMember<CosineIndex>
{
    /**
     * i index.
     */
    private final int row;

    /**
     * j index.
     */
    private final int column;

    /**
     * Precomputed hash.
     */
    private final int hash;

    /**
     * Initializes a new instance of the CosineIndex struct.
     *
     * @param i i index.
     * @param j j index.
     */
    public CosineIndex(int i, int j)
    {
        this.row = i;
        this.column = j;
        // i goes in the upper 16 bits and j in the lower ones. For example, (2, 3) gives 131075.
        // Pairs stay distinct while j is below 65536.
        this.hash = (i << 16) + j;
    }

    /**
     * Compute the value.
     *
     * @return The value.
     */
    @Override
    public Double compute()
    {
        // Weight is 0.25 * C(i) * C(j), with C(0) = 1/sqrt(2) and C(u) = 1 otherwise. For example,
        // (0, 0) gives 0.125, (0, 3) about 0.1768, and (1, 1) gives 0.25.
        return 0.25 * scaleFactor(this.row) * scaleFactor(this.column);
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
     */
    @Override
    public int hashCode()
    {
        return this.hash;
    }

    /**
     * Returns a value indicating whether this instance is equal to a specified object.
     *
     * @param obj An object to compare with this instance.
     * @return true if the object is a CosineIndex and equals; otherwise, false.
     */
    @Override
    public boolean equals(Object obj)
    {
        return isEqualTo(TypeHelper.As(obj, CosineIndex.class));
    }

    /**
     * Equality rests on the packed hash alone, so two keys match exactly when their (i, j) pairs
     * pack to the same value.
     */
    public final boolean isEqualTo(CosineIndex other)
    {
        // false for null and not same type.
        if (ObjectTypes.referenceEquals(other, null))
        {
            return false;
        }

        // true for same reference.
        if (ObjectTypes.referenceEquals(this, other))
        {
            return true;
        }

        if (ObjectTypes.typeOf(this) != ObjectTypes.typeOf(other))
        {
            return false;
        }

        // compare hashes.
        return hashCode() == other.hashCode();
    }

    /**
     * Gets the scale factor.
     *
     * @param u u value
     * @return The scale factor.
     */
    private static double scaleFactor(final int u)
    {
		// 0.7071067811865475 equals 1/sqrt(2).
		return ( u == 0 ) ? 0.7071067811865475 : 1.0;
    }
}
