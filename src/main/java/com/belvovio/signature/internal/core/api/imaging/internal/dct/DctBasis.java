/*
 * Describes one basis term by size, frequency and phase. Its value is MathUtils.cos applied to pi
 * times (2 * frequency + 1) times phase, divided by 2 * size. The constructor packs the three ints
 * into one hash. hashCode returns it, and equals and isEqualTo accept an object of the same
 * TypeUtils type whose packed hash matches.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.dct;

import com.belvovio.signature.internal.core.api.imaging.internal.array.ConstructorMember;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.api.imaging.internal.coefficients.Coefficient;

public class DctBasis extends Coefficient
    implements ConstructorMember<DctBasis>
{
    // Fields
    private final int size;
    private final int frequency;
    private final int phase;
    private final int hash;

    // Constructors
    public DctBasis(int size, int frequency, int phase)
    {
        this.size = size;
        this.frequency = frequency;
        this.phase = phase;
        // Places size at bit 20, frequency at bit 10 and phase in the low 10 bits. Size 8,
        // frequency 1, phase 2 gives 8388608 + 1024 + 2 = 8389634. Triples stay distinct while
        // frequency and phase are within 0..1023.
        this.hash = (this.size << 20) + (this.frequency << 10) + (this.phase);
    }

    // Getters
    @Override
    public double value()
    {
        // The shifts double frequency and size. For size 8, frequency 1 and phase 2, the argument
        // is pi * 3 * 2 / 16 = 3pi/8. The product is already a double before the division, so
        // nothing is truncated to an integer.
        return MathUtils.cos(3.141592653589793 * ((this.frequency << 1) + 1) * (this.phase) / (this.size << 1));
    }
    public int getFrequency(){return this.frequency;}
    public int getPhase(){return this.phase;}

    // Publics
    @Override
    public int hashCode() {
        return this.hash;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof DctBasis)
        {
            return this.isEqualTo((DctBasis)obj);
        }
        return false;
    }

    
    public boolean isEqualTo(DctBasis other)
    {
        if (this == other)
        {
            return true;
        }
        if (null == other)
        {
            return false;
        }
        if (TypeUtils.getType(this) != TypeUtils.getType(other))
        {
            return false;
        }

        // Equality requires the same type and the same packed hash. The identity check runs first,
        // and a null argument then returns false.
        return this.hashCode() == other.hashCode();
    }
}
