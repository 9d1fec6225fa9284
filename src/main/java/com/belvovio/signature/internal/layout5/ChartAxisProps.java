/*
 * Reads a pair of axes from chart property slots: slots 0 and 1 hold two axis ids, and slot 33
 * holds an axis type code. The owner finds the primary axis from both ids and the secondary axis
 * from the second id alone.
 */
package com.belvovio.signature.internal.layout5;

final class ChartAxisProps extends ChartBase implements AxisPair
{
    @Override
    final int getChartType()
    {
        return 6;
    }

    private int getFirstAxisId() { return (Integer)getChartProperties().getProperty(0); }

    private int getSecondAxisId() { return (Integer)getChartProperties().getProperty(1); }

    @Override
    public final ChartAxis getPrimaryAxis()
    {
        return getOwner().getAxis(getSecondAxisId(), getFirstAxisId());
    }

    @Override
    public final ChartAxis getSecondaryAxis()
    {
        return getOwner().getAxisById(getSecondAxisId());
    }

    private int getAxisType() { return (Integer)getChartProperties().getProperty(33); }

    /**
     * Codes 2 and 3 are hidden, and any other code counts as visible; code 2 is also a secondary
     * kind.
     */
    final boolean isVisible()
    {
        switch (getAxisType())
        {
            case 2:
            case 3:
                return false;
            default:
                return true;
        }
    }

    final boolean isSecondaryKind()
    {
        switch (getAxisType())
        {
            case 1:
            case 2:
            case 5:
                return true;
            default:
                return false;
        }
    }
}
