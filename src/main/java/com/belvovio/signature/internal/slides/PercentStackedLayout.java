/*
 * A pie layout variant that gives each point a share of a given length, based on the absolute
 * value of the point's default value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class PercentStackedLayout extends PieChartLayout3 {
    public PercentStackedLayout(double radius, ChartSeries series, ChartElementParent[] points) {
        super(radius, series, points);
    }

    @Override
    protected void distributeItems(double length, DoubleProperty[] values) {
        this.length = length;
        this.setSum(0.0);
        for (int i = 0; i < values.length; ++i) {
            DoubleProperty value = values[i];
            double size = MathUtil.abs(value.getDefaultValue());
            this.setSum(this.getSum() + size);
            value.setValue(size / length);
        }
    }
}
