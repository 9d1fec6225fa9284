/*
 * Supplies OrderedOperation with four values derived from a forward position and an offset: the
 * start, the midpoint, the end and the bare offset. The ascending flag goes to the base
 * constructor unchanged.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Computes start, center and end positions from a start value and an extent.
 */
final class AlignmentCalc extends OrderedOperation
{
	public AlignmentCalc(boolean ascending)
    {
        super(ascending);
    }

	@Override
    protected final float computeFirst(float forward, float offset)
    {
        return forward;
    }

	@Override
    protected final float computeSecond(float forward, float offset)
    {
        // Forward 10 with offset 6 gives 13, halfway between the start 10 and the end 16.
        return forward + offset / 2f;
    }

	@Override
    protected final float computeThird(float forward, float offset)
    {
        return forward + offset;
    }

	@Override
    protected final float computeFourth(float forward, float offset)
    {
        return offset;
    }
}
