/*
 * A chart element of type 13 whose axes are resolved through its owner from axis ids stored in
 * chart properties 0, 1 and 2, where property 2 is optional. The primary axis is looked up as the
 * axis crossing the value and category ids, and the secondary axis directly by the value id.
 */
package com.belvovio.signature.internal.layout5;

class ChartAxisRef2 extends ChartBase implements AxisProvider {
    @Override
    int getChartType() {
        return 13;
    }

    private int getCategoryAxisId() {
        return ((Integer) getChartProperties().getProperty(0)).intValue();
    }

    private int getValueAxisId() {
        return ((Integer) getChartProperties().getProperty(1)).intValue();
    }

    private int getSeriesAxisId() {
        Object value;
        if ((value = getChartProperties().getProperty(2)) != null) {
            return ((Integer) value).intValue();
        }
        // An absent property 2 gives -1, which getAxis passes to findAxisById unchanged.
        return -1;
    }

    @Override
    public final ChartAxis getPrimaryAxis() {
        return getOwner().findCrossAxis(getValueAxisId(), getCategoryAxisId());
    }

    @Override
    public final ChartAxis getSecondaryAxis() {
        return getOwner().findAxisById(getValueAxisId());
    }

    @Override
    public final ChartAxis getAxis() {
        return getOwner().findAxisById(getSeriesAxisId());
    }

    final IndexedStyleMap getShapeProperties() {
        return (IndexedStyleMap) getChartProperties().getProperty(34);
    }

    final boolean isDeleted() {
        return ((Boolean) getChartProperties().getProperty(35)).booleanValue();
    }
}
