/*
 * Derives four values from a pair (n, n2): n2 mirrored about n, n itself, n2, and twice the gap n2
 * - n.
 */
package com.belvovio.signature.internal.layout5;

final class ReflectedAxis extends OrderedOperation
{
    public ReflectedAxis(final boolean b) {
        super(b);
    }
    
    @Override
    protected final float computeFirst(final float n, final float n2) {
        // Equals 2n - n2; with n = 3 and n2 = 5 this gives 1, which lies as far below 3 as 5 lies
        // above it.
        return n2 - (n2 - n) * 2.0f;
    }
    
    @Override
    protected final float computeSecond(final float n, final float n2) {
        return n;
    }
    
    @Override
    protected final float computeThird(final float n, final float n2) {
        return n2;
    }
    
    @Override
    protected final float computeFourth(final float n, final float n2) {
        return (n2 - n) * 2.0f;
    }
}
