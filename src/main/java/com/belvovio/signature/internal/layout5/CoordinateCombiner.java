/*
 * An OrderedOperation that returns, in its four slots, the start, the end, the start plus twice
 * the span, and twice the span. The flag is passed unchanged to the superclass.
 */
package com.belvovio.signature.internal.layout5;

final class CoordinateCombiner extends OrderedOperation
{
    public CoordinateCombiner(final boolean flag) {
        super(flag);
    }

    @Override
    protected final float computeFirst(final float start, final float end) {
        return start;
    }

    @Override
    protected final float computeSecond(final float start, final float end) {
        return end;
    }

    @Override
    protected final float computeThird(final float start, final float end) {
        // With start 2 and end 5, the span is 3, so this gives 2 + 3*2 = 8.
        return start + (end - start) * 2.0f;
    }

    @Override
    protected final float computeFourth(final float start, final float end) {
        // Negative when end < start; BorderInsets.getDistance takes its absolute value.
        return (end - start) * 2.0f;
    }
}
