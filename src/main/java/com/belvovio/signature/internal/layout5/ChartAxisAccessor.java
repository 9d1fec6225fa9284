package com.belvovio.signature.internal.layout5;

/**
 * Represents a chart axis.
 */
class ChartAxisAccessor extends ChartBase implements AxisPair
{
    @Override
    int getChartType()
    {
        return 10;
    }

    /**
     * Gets the cross axis id in the chart properties.
     */
    private int getCrossAxisId()
    {
        // Unboxing the property value throws NullPointerException if it is missing and
        // ClassCastException if it is not an Integer. The same holds for the other getters.
        return (Integer)this.getChartProperties().getPropertyValue(0);
    }

    /**
     * Gets the axis id in the chart properties.
     */
    private int getAxisId()
    {
        return (Integer)this.getChartProperties().getPropertyValue(1);
    }

    /**
     * Gets the primary chart axis.
     */
    @Override
    public final ChartAxis getPrimaryAxis()
    {
        // The primary axis is found by both axis id and cross axis id; the secondary lookup uses
        // only the axis id.
        return this.getOwner().findAxis(this.getAxisId(), this.getCrossAxisId());
    }

    /**
     * Gets the secondary chart axis, if any.
     */
    @Override
    public final ChartAxis getSecondaryAxis()
    {
        return this.getOwner().findSecondaryAxis(this.getAxisId());
    }

    /**
     * Gets the id of the data labels object.
     */
    final int getDataLabelsId()
    {
        return (Integer)this.getChartProperties().getPropertyValue(15);
    }

    /**
     * Gets the index of the chart series.
     */
    final int getSeriesIndex()
    {
        return (Integer)this.getChartProperties().getPropertyValue(11);
    }

    /**
     * Gets the id of the axis display units object.
     */
    final int getUnitsId()
    {
        return (Integer)this.getChartProperties().getPropertyValue(17);
    }
}
