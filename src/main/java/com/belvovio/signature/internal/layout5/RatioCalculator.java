/*
 * Returns FloatBits.ratioToBits of the third and first float arguments, in that order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;

final class RatioCalculator extends FloatValueAccessor
{
    @Override
    public final long computeLong(final float n, final float n2, final float n3, final long n4) {
        return FloatBits.ratioToBits(n3, n);
    }
}
