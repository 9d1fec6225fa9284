/*
 * Combines several charts on one pair of axes: each chart gets a DataPointLayout registered both
 * in series and as a child, then initLayout runs and the first chart's series is applied.
 * detachChildren calls onDetached on every child.
 */
package com.belvovio.signature.internal.slides;

class ChartGroupLayout extends ChartRenderContext {
    ChartGroupLayout(ChartModel[] charts, AxisBase axis1, AxisBase axis2) {

        super(axis1, axis2);
        for (ChartModel chart : charts) {
            DataPointLayout layout = new DataPointLayout(this, chart);
            series.addItem(layout);
            addLayout(layout);
        }

        initLayout();
        // charts must be non-empty, since charts[0] is read here.
        applySeries(charts[0].getSeries());
    }

    @Override
    protected void detachChildren() {
        for (ChartElement3 child : getChildren())
            child.onDetached();
    }
}
