package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.internal.ValueRange;

final class LongPair {
	private long first = 0;
	private long second = 0;
	private ValueRange range;

    LongPair(final long first, final long second) {
        this.first = first;
        this.second = second;
        this.range = new ValueRange(first, second);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) return false;
        if (ObjectUtil.referenceEquals(this, obj)) return true;
        if (obj.getClass() != this.getClass()) return false;
        return this.equalsPair((LongPair)obj);
    }

    @Override
    public final int hashCode() {
        // The first hash is multiplied by 397 before the XOR, so (a, b) and (b, a) usually hash
        // differently.
        return 397 * BooleanHash.hashLong(this.first) ^ BooleanHash.hashLong(this.second);
    }

    /**
     * Returns a one-element array holding the value that ValueRange.intersect writes when the
     * ranges meet, or an empty array otherwise. The other pair's range is rebuilt from its raw
     * longs rather than reusing pair.range.
     */
    final long[] findIntersection(final LongPair pair) {
    	long[] values = new long[1];
    	if (ValueRange.intersect(this.range, new ValueRange(pair.first, pair.second), values, true))
    	{
    		return values;
    	}
    	
    	return new long[0];
    }

    final boolean overlaps(final LongPair pair) {
        return ValueRange.intersects(this.range, pair.range);
    }

    final boolean isValid() {
        return MathUtils.isOrdered(FloatBits.toDouble(this.first), FloatBits.toDouble(this.second));
    }

    private boolean equalsPair(LongPair p) {
        return FloatBits.bitsEqual(this.first, p.first) &&
               FloatBits.bitsEqual(this.second, p.second);
    }

    final long getFirst() {
		return this.first;
	}

    final long getSecond() {
		return this.second;
	}
}
