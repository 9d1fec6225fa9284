/*
 * Supplies a chart axis by reading chart property 2 as an axis index and asking the owner for the
 * axis at that index.
 */
package com.belvovio.signature.internal.layout5;

final class AxisAccessor extends AxisSettings implements AxisProvider
{
    @Override
    final int getChartType()
    {
        return 3;
    }

    private int getAxisIndex()
    {
        Object index = getChartProperties()
                .getProperty(2);
        if ((index != null))
        {
            return (Integer)(index);
        }
        // -1 when the property is unset.
        return -1;
    }

    @Override
    public final ChartAxis getAxis()
    {
        return getOwner().getAxisAt(getAxisIndex());
    }
}
