package com.belvovio.signature.internal.layout5;

/**
 * Represents reference to a chart axis.
 */
final class ChartAxisRef extends RtfChartAxisReader implements AxisProvider
{
    //region Properties
    @Override
    final int getChartType() { return 1; }

    /**
     * Returns -1 when property 2 is unset; getAxis passes that value on to getAxisAt.
     */
    private int getAxisIndex2()
    {
        Object key;

        if ((key = getChartProperties().get(2)) != null)
            return (Integer) key;
        else
            return -1;
    }
    //endregion

    /**
     * Gets a chart axis element.
     */
    @Override
    public final ChartAxis getAxis() { return getOwner().getAxisAt(getAxisIndex2()); }
}
