/*
 * Axis scale whose tick computation returns the given ticks after passing them through
 * appendCrossTick.
 */
package com.belvovio.signature.internal.layout5;

final class ChartAxisAdapter extends AxisScale
{
    ChartAxisAdapter(ChartAxis axis)
    {
        super(axis);
    }

    @Override
    protected final NumericValue3[] computeTicks(NumericValue3[] ticks) throws Exception
    {
        return appendCrossTick(ticks);
    }
}
