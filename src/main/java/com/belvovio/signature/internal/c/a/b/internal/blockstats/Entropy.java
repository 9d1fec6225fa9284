/*
 * Computes one value's share of Shannon entropy, -p·log2(p) with p = o/c, as a ValueFunction whose
 * compute returns a Double. Two instances are equal exactly when both counts match and the runtime
 * types agree, and because the hash is built from the same two counts, equal instances always hash
 * alike.
 */
package com.belvovio.signature.internal.c.a.b.internal.blockstats;

import com.belvovio.signature.internal.imaging.jpeg.codec.internal.exceptions.InvalidStateException;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.functions.ValueFunction;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.lang.TypeUtil;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.system.Equatable;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.system.ObjectUtil;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.system.StringUtil;

/**
 * The entropy function object (in terms of information theory)
 */
class Entropy extends ValueFunction implements Equatable<Entropy> {

    /**
     * Dividing by this turns MathUtil.log results into base 2 whatever base it uses, e.g. p = 0.25
     * gives -0.25 × -2 = 0.5 bits.
     */
    private final double LOG_2 = MathUtil.log(2);
    private final int occurrences;
    private final int totalBlocks;
    private final int hash;

    /**
     * Initializes the calculator
     * 
     * @param o Occurence of the specific value
     * @param c Overall count of values
     */
    public Entropy(int o, int c) {
        occurrences = o;
        totalBlocks = c;
        // The hash packs the total above the low 12 bits. For example, o=3 and c=5 give 5*4096+3 =
        // 20483.
        hash = (totalBlocks << 12) + occurrences;
    }

    @Override
    public Double compute() {
        // With c = 0 the double division gives Infinity for o > 0, which fails the check below, or
        // NaN for o = 0, which passes it and then yields 0.
        double frequency = (double)occurrences / (double)totalBlocks;
        if (frequency > 1) {
            throw new InvalidStateException(StringUtil.format("Ocurrences number {0} could not be more than total blocks count {1}",
                    new Object[]{Integer.valueOf(occurrences), Integer.valueOf(totalBlocks)}));
        }

        // A zero frequency contributes nothing
        return frequency > 0 ? -frequency * (MathUtil.log(frequency) / LOG_2) : 0;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object obj) {
        return isSameAs(TypeUtil.asType(obj, Entropy.class));
    }

    /**
     * Checks null first, then identity, then runtime type, so a subclass instance with equal
     * counts does not match.
     */
    public final boolean isSameAs(Entropy other) {
        if (ObjectUtil.referenceEquals(other, null)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, other)) {
            return true;
        }
        if (ObjectUtil.typeOf(this) != ObjectUtil.typeOf(other)) {
            return false;
        }

        return this.occurrences == other.occurrences && this.totalBlocks == other.totalBlocks;
    }

}
