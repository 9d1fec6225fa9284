/*
 * Cache key that turns an occurrence count out of a total block count into one entropy term,
 * -p·log2(p) with p = occurrences / totalBlocks. The key is immutable: equality and the
 * precomputed hash both rest on the two counts, so equal keys always hash alike, and compute()
 * derives the value on demand.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.c.a.s.internal.cache.ComputedKey;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpParseException;
import com.belvovio.signature.internal.c.a.s.ms.System.Equatable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class BlockOccurrence extends ComputedKey implements Equatable<BlockOccurrence>
{
    /**
     * Dividing by log(2) makes the ratio a base-2 logarithm whatever base MathUtil.log uses, so
     * results are in bits.
     */
    private final double logBase = MathUtil.log(2.0);

    private final int occurrences;

    private final int totalBlocks;

    private final int hash;

    public BlockOccurrence(int occurrences, int totalBlocks)
    {
        this.occurrences = occurrences;
        this.totalBlocks = totalBlocks;
        // Example: totalBlocks 4 and occurrences 1 give (4 << 12) + 1 = 16385.
        hash = (this.totalBlocks << 12) + this.occurrences;

    }

    @Override
    public Double compute()
    {
        // Example: 1 of 4 gives p = 0.25 and a result of -0.25 · (-2) = 0.5. With totalBlocks 0
        // the double division gives Infinity, which throws below, or for 0/0 NaN, which fails both
        // tests and yields 0.
        double pn = (double) occurrences / totalBlocks;
        if (pn > 1.0)
        {
            throw new XmpParseException(StringHelper.format("Ocurrences number {0} could not be more than total blocks count {1}",
                    new Object[]{Integer.valueOf(occurrences), Integer.valueOf(totalBlocks)}));
        }
        double res = ((pn > 0) ? ((-pn) * (MathUtil.log(pn) / logBase)) : 0);
        return res;
    }

    @Override
    public int hashCode()
    {
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        return equalsKey(TypeHelper.as(obj, BlockOccurrence.class));
    }

    public final boolean equalsKey(BlockOccurrence other)
    {
        if (ObjectUtils.referenceEquals(other, null))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, other))
        {
            return true;
        }
        if (ObjectUtils.getType(this) != ObjectUtils.getType(other))
        {
            return false;
        }
        // Equality rests on both counts.
        return this.occurrences == other.occurrences && this.totalBlocks == other.totalBlocks;
    }
}
