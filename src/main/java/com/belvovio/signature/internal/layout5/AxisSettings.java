/*
 * Exposes one chart's axis-pair settings by reading values from the inherited chart property store
 * by integer key and casting each to its type. Axis ids read here are resolved to ChartAxis
 * objects by the owner's findAxis.
 */
package com.belvovio.signature.internal.layout5;

class AxisSettings extends ChartBase implements AxisPair
{

    @Override
    int getChartType()
    {
        return 2;
    }

    /**
     * The stored object must be an Integer, because the cast unboxes it; this value is passed only
     * as the second argument of the primary-axis lookup.
     */
    private int getCrossAxisId()
    {
        return (int) this.getChartProperties().getProperty(0);
    }


    private int getAxisId()
    {
        return (int) this.getChartProperties().getProperty(1);
    }

    /**
     * The primary lookup passes both ids, while getSecondaryAxis passes the axis id alone, so the
     * two can resolve to different axes.
     */
    @Override
    public final ChartAxis getPrimaryAxis()
    {
        return this.getOwner().findAxis(this.getAxisId(), this.getCrossAxisId());
    }

    @Override
    public final ChartAxis getSecondaryAxis()
    {
        return this.getOwner().findAxis(this.getAxisId());
    }


    final boolean isInverted()
    {
        return (boolean) this.getChartProperties().getProperty(5);
    }

    final boolean isShowMarker()
    {
        return (boolean) this.getChartProperties().getProperty(7);
    }

    final boolean isShowLabels()
    {
        return (boolean) this.getChartProperties().getProperty(24);
    }

    final boolean getSmooth()
    {
        return (boolean) this.getChartProperties().getProperty(25);
    }

    final FrameSettings getMarkerOptions()
    {
        return (FrameSettings) this.getChartProperties().getProperty(26);
    }

}
