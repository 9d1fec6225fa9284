/*
 * Supplies a chart element with a primary and a secondary axis. Each getter prefers a matching
 * axis that the owning chart finds, and otherwise falls back to an axis this object creates once
 * and caches.
 */
package com.belvovio.signature.internal.layout5;

final class ChartAxisHolder extends ChartBase implements AxisPair {

    private ChartAxis primaryAxis;
    private ChartAxis secondaryAxis;

    @Override
    final int getChartType()
    {
        return 16;
    }

    /**
     * Reads the axis group from chart property slot 0; slot 1 holds the axis type.
     */
    private int getAxisGroup()
    {
        return (Integer) this.getChartProperties().getValue(0);
    }

    private int getAxisType()
    {
        return (Integer) this.getChartProperties().getValue(1);
    }

    @Override
    public final ChartAxis getPrimaryAxis()
    {
            // The owner's axis, matched on both type and group, takes precedence over the local
            // one.
            ChartAxis axis = this.getOwner().findAxis( this.getAxisType(),  this.getAxisGroup());
            if (axis != null)
            {
                return axis;
            }
            // Created lazily on first need and reused after that, so repeated calls return the
            // same fallback instance.
            if (this.primaryAxis == null)
            {
                this.primaryAxis = new ChartAxis(0, this);
            }

            return this.primaryAxis;
    }

    @Override
    public final ChartAxis getSecondaryAxis()
    {
            // The secondary lookup matches on axis type alone and ignores the group.
            ChartAxis axis = this.getOwner().findSecondaryAxis(this.getAxisType());
            if (axis != null)
            {
                return axis;
            }
            if (this.secondaryAxis == null)
            {
                this.secondaryAxis = new ChartAxis(2, this);
            }

            return this.secondaryAxis;

    }
}
