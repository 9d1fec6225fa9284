/*
 * Builds a logarithmic trendline series. Each layout point gets a registered point with secondary
 * = factor0 · log(value) + factor1 and primary = the raw value, shifted by 0.5 when error bars are
 * enabled.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class ScaledDataPointSeries extends TrendlineSeriesBase {

    ScaledDataPointSeries(TrendlineInfo info, BaseSeriesLayout layout) {
        super(info, layout);
        initialize();

        for (int i = 0; i < getSeriesLayout().points.size(); i++) {
            AdjustmentState point = new AdjustmentState();
            registerPoint(point);
            this.seriesPoints.addItem(point);
            point.setSecondary((getScaleFactors()[0] * MathUtil.log(getSeriesLayout().points.get_Item(i).getValue()) + getScaleFactors()[1]));
            point.setPrimary(getSeriesLayout().points.get_Item(i).getValue());
            if (getSeriesLayout().getChartGroup().errorBars.getOptions().isEnabled()) {
                point.setPrimary(point.getPrimary() + 0.5);
            }
        }
    }

    @Override
    protected void computeYRange(double[] values, double[] otherValues) {
        for (int i = 0; i < values.length; i++) {
            // The caller's array is overwritten in place with log values before the range is
            // computed.
            values[i] = MathUtil.log(values[i]);
        }
        super.computeYRange(values, otherValues);
    }

}
