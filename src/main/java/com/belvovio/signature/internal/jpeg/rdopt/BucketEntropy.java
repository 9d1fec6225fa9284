/*
 * Computes one histogram bucket's entropy term in bits, -p·log2(p), where p is occurrences divided
 * by the total block count. Instances also serve as value keys. hashCode packs both counts into
 * one int, and sameAs compares both counts, so two objects built from the same pair are
 * interchangeable.
 */
package com.belvovio.signature.internal.jpeg.rdopt;

import com.belvovio.signature.internal.imaging.engine.core.common.DocumentInfoContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.system.entropy.EntropySource;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class BucketEntropy extends EntropySource {
    /**
     * This is the divisor that turns MathHelper.log into a base-2 logarithm, whatever base that
     * log uses.
     */
    private final double logTwo = MathHelper.log(2.0D);
    private final int occurrences;
    private final int totalBlocks;
    private final int hash;

    public BucketEntropy(int occurrences, int totalBlocks) {
        this.occurrences = occurrences;
        this.totalBlocks = totalBlocks;
        // The total goes above bit 12 and the occurrences are added below it. Example: total 3,
        // occurrences 5 gives 12293. Hashes stay distinct only while occurrences is below 4096.
        this.hash = (this.totalBlocks << 12) + occurrences;
    }

    @Override
    public double computeEntropy() {
        // Example: 16 occurrences out of 64 blocks give p = 0.25 and 0.5 bits. With a zero total,
        // positive occurrences give an infinite p and throw, while zero occurrences give NaN,
        // which fails both tests below and yields 0.
        double prob = (double)this.occurrences / (double)this.totalBlocks;
        if (prob > 1.0D) {
            throw new DocumentInfoContext(StringUtils.format("Ocurrences number {0} could not be more than total blocks count {1}", new Object[]{Integer.valueOf(this.occurrences), Integer.valueOf(this.totalBlocks)}));
        } else {
            // A p of exactly zero returns 0 rather than evaluating log(0).
            double entropy = prob > 0.0D?-prob * (MathHelper.log(prob) / this.logTwo):0.0D;
            return entropy;
        }
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object obj) {
        // The equality rule lives in sameAs, and hashCode agrees with it because both read the
        // same two counts.
        return this.sameAs(TypeUtils.castAs(obj, BucketEntropy.class));
    }

    public boolean sameAs(BucketEntropy other) {
        if (ObjectUtil.referenceEquals(other, null)) {
            return false;
        } else if (ObjectUtil.referenceEquals(this, other)) {
            return true;
        } else if (ObjectUtil.getType(this) != ObjectUtil.getType(other)) {
            return false;
        } else {
            // Equality rests on both counts.
            return this.occurrences == other.occurrences && this.totalBlocks == other.totalBlocks;
        }
    }
}
