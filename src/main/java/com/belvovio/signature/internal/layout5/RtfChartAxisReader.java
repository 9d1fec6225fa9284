/*
 * Resolves the axes of a chart element from its property slots. Slot 1 holds the axis index, slot
 * 0 the cross index and slot 5 a reversed flag. The primary axis is looked up by both indices, the
 * secondary by the axis index alone.
 */
package com.belvovio.signature.internal.layout5;

class RtfChartAxisReader extends ChartBase implements AxisPair {
    @Override
    int getChartType() {
        return 0;
    }

    private int getCrossIndex() {
        // Class.cast throws ClassCastException for a non-Integer slot, and a null slot makes
        // intValue throw NullPointerException.
        return Integer.class.cast(getChartProperties().getProperty(0)).intValue();
    }

    private int getAxisIndex() {
        return Integer.class.cast(getChartProperties().getProperty(1)).intValue();
    }

    @Override
    public final ChartAxis getPrimaryAxis() {
        return getOwner().findAxis(getAxisIndex(), getCrossIndex());
    }

    @Override
    public final ChartAxis getSecondaryAxis() {
        return getOwner().getAxisById(getAxisIndex());
    }

    final boolean isReversed() {
        return Boolean.class.cast(getChartProperties().getProperty(5)).booleanValue();
    }
}
