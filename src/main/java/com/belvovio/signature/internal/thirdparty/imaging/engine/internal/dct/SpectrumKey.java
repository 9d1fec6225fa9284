package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.dct;

import com.belvovio.signature.internal.caching.ValueProvider;
import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.runtime.BitUtils;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Used to cache spectrum descriptors.
 */
class SpectrumKey extends ValueProvider implements AnnotatedMember<SpectrumKey>
{
    /**
     * 1-D DCT size for a 64-point DCT.
     */
    private final int size;
    
    /**
     * 1-D DCT frequency.
     */
    private final int freq;
    
    /**
     * Phase factor.
     */
    private final int phase;

    /**
     * Precomputed hash.
     */
    private final int hash;

    /**
     * Initializes a new instance of the SpectrumKey struct.
     *
     * @param size  1-D DCT size for a 64-point DCT.
     * @param freq  1-D DCT frequency
     * @param phase 1-D DCT phase
     */
    public SpectrumKey(int size, int freq, int phase)
    {
        this.size = size;
        this.freq = freq;
        this.phase = phase;
        // size is shifted by 20 bits, freq by 10, and phase is not shifted. For example, (8, 3, 5)
        // gives 8391685. Keys stay distinct only while freq and phase are below 1024.
        this.hash = (this.size << 20) + (this.freq << 10) + this.phase;
    }

    /**
     * Gets the 1-D DCT size for a 64-point DCT.
     */
    public final int getSize()
    {
        return size;
    }

    /**
     * Gets the 1-D DCT frequency
     */
    public final int getFreq()
    {
        return freq;
    }

    /**
     * Gets the phase factor.
     */
    public final int getPhase()
    {
        return phase;
    }

    /**
     * Compute the value.
     *
     * @return The value.
     */
    @Override
    public Double compute()
    {
        final int length = 2 * this.size;
        final int elementDistance = 2 * this.freq + 1;
        // Value is cos(pi * (2 * freq + 1) * phase / (2 * size)). For example, size 8, freq 0 and
        // phase 4 give cos(pi / 4), about 0.7071. Phase 0 always gives 1.0.
        return BitUtils.cos(3.141592653589793 * elementDistance * this.phase / length);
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
     * @return true if the object is a SpectrumKey and equals; otherwise, false.
     */
    @Override
    public boolean equals(Object obj)
    {
        return isEqualTo(TypeHelper.As(obj, SpectrumKey.class));
    }

    /**
     * Equality compares the packed hashes only, so keys whose fields pack to the same int count as
     * equal.
     */
    public final boolean isEqualTo(SpectrumKey other)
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
}
