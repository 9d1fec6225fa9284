/*
 * Identifies a coefficient by a level and an index, and derives its value as a product of two
 * normalisation factors. The constructor packs the two ints into one hash. hashCode returns that
 * hash, and equality compares it between objects whose TypeUtils types match, so two instances
 * built from the same pair are equal.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.dct;

import com.belvovio.signature.internal.core.api.imaging.internal.array.ConstructorMember;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.api.imaging.internal.coefficients.Coefficient;

public class BlockIndex extends Coefficient
    implements ConstructorMember<BlockIndex>
{
    // Fields
    private final int level;
    private final int index;
    private final int hash;

    // Constructors
    public BlockIndex(int level, int index)
    {
        this.level = level;
        this.index = index;
        // Puts level in the upper bits and index in the lower 16. Level 2 with index 5 gives
        // 131072 + 5 = 131077. Pairs stay distinct while index is within 0..65535.
        this.hash = (level << 16) + index;
    }

    // Properties
    @Override
    public double value()
    {
        // A zero coordinate contributes 0.7071067811865475 and any other coordinate contributes
        // 1.0. So (0,0) gives 0.25 * 0.5 = 0.125, (0,3) gives about 0.1768, and (2,5) gives 0.25.
        return (0.25) * normFactor(this.level) * normFactor(this.index);
    }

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
        if (obj instanceof BlockIndex)
        {
            return this.isEqualTo((BlockIndex)obj);
        }
        return false;
    }
    
    public boolean isEqualTo(BlockIndex other)
    {
        if (null == (Object)other)
        {
            return false;
        }

        if (this == other)
        {
            return true;
        }

        if (TypeUtils.getType(this) != TypeUtils.getType(other))
        {
            return false;
        }

        // This line is reached only for non-null objects of the same type, so equality rests on
        // the packed hash alone.
        return this.hashCode() == other.hashCode();
    }

    // Statics
    private static double normFactor(int i)
    {
        return (0 == i) ? (0.7071067811865475) : (1.0);
    }
}
