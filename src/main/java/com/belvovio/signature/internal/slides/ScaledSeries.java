/*
 * Builds one adjustment per series point from the fitted factors: value v gives secondary factor1
 * * v^factor0 and primary v.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

/**
     * Fits a power trend line by working on the logarithms of both value sets.
     */
    class ScaledSeries extends TrendlineCalculator {
        ScaledSeries(TrendlineInfo slope, ChartSeriesBase element) {
            super(slope, element);
            initialize();
            for (int i = 0; i < getSeriesLayout().points.size(); i++) {
                AdjustmentState adjustment = new AdjustmentState();
                addAdjustment(adjustment);
                adjustments.addItem(adjustment);
                adjustment.setSecondary(getScaleFactors()[1] * MathUtil.pow(getSeriesLayout().points.get_Item(i).getValue(), getScaleFactors()[0]));
                adjustment.setPrimary(getSeriesLayout().points.get_Item(i).getValue());
                // When the chart group's error bars are centered, the primary value is shifted by
                // 0.5.
                if (this.getSeriesLayout().getChartGroup().errorBars.getSettings().isCentered()) adjustment.setPrimary(adjustment.getPrimary() + 0.5);
            }
        }

        @Override
        protected void adjustValues(double[] x, double[] y) {
            for (int i = 0; i < y.length; i++) {
                // Both arrays are overwritten in place, and x must be at least as long as y.
                x[i] = MathUtil.log(x[i]);
                y[i] = MathUtil.log(y[i]);
            }

            super.adjustValues(x, y);
            // After the base fit, entry 1 is exponentiated, so ln 3 becomes 3; with factors {2,
            // 3}, a value of 2 then gives 3 * 2^2 = 12.
            getScaleFactors()[1] = MathUtil.exp(getScaleFactors()[1]);
        }
    }
