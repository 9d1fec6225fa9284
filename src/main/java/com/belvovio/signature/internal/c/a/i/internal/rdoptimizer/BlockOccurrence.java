/*
 * Represents one block count as an entropy term, computing -p*log2(p) for p = occurrences /
 * totalBlocks, and serves as the key BlockDistortionTable passes to its entropy calculation.
 * Equality compares both counts, while hashing uses a value packed from them once in the
 * constructor.
 */
package com.belvovio.signature.internal.c.a.i.internal.rdoptimizer;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.array.ConstructorMember;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.shaded.vendor.imaging.coreexceptions.DataMismatchError;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.entropy.EntropyTerm;

/**
 * Entropy term for a block seen occurrences times among totalBlocks. Hashing goes through the
 * packed hash field, equality through both counts.
 */
public class BlockOccurrence extends EntropyTerm implements ConstructorMember<BlockOccurrence> {
    /**
     * Dividing a MathUtils.log result by this value converts it to base 2, whatever base that log
     * uses.
     */
    private final double log2Two = MathUtils.log(2.0);
    private final int occurrences;
    private final int totalBlocks;
    private final int hash;

    public BlockOccurrence(final int occurrences, final int blockCount) {
        this.occurrences = occurrences;
        this.totalBlocks = blockCount;
        // Shifts totalBlocks 12 bits left and adds occurrences: totalBlocks 2 and occurrences 5
        // give 8192 + 5 = 8197; pairs with occurrences of 4096 or more can share a hash, which
        // equals still tells apart.
        hash = (totalBlocks << 12) + this.occurrences;
    }

    @Override
    public double entropy() {
        // With 1 occurrence among 4 blocks the proportion is 0.25 and the term is -0.25 * -2 =
        // 0.5.
        final double proportion = (double) occurrences / (double) totalBlocks;

        if (proportion > 1.0) {
            throw new DataMismatchError(StringFormatter.format("Occurrences number {0} could not be more than total blocks count {1}",
                    new Object[]{occurrences, totalBlocks}));
        }
        // Zero and negative proportions, and 0 of 0, which yields NaN, return 0; a positive count
        // over zero blocks gives infinity and throws above.
        if (proportion > 0.0) {
            return -proportion * (MathUtils.log(proportion) / log2Two);
        } else {
            return 0.0;
        }
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof BlockOccurrence))
            return false;

        return sameAs((BlockOccurrence) obj);
    }

    /**
     * Two instances of the same runtime type are equal exactly when both counts match.
     */
    public boolean sameAs(BlockOccurrence other) {
        if (this == other)
            return true;

        if (TypeUtils.getType(this) != TypeUtils.getType(other))
            return false;

        return this.occurrences == other.occurrences && this.totalBlocks == other.totalBlocks;
    }
}
