/*
 * Lays out a chart area made of a plot area and, when the chart data table's ShowLegendKey flag is
 * set, a legend element placed to its left. onLayout sizes the legend first, gives the plot area
 * the width that is left, and sets this element's size. onPositionUpdate then sets horizontal
 * offsets in the same left-to-right order. Both passes pad with markLayoutValid, and legend stays
 * null when the flag is off.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class ChartAreaLayout extends ChartElement3 {
    private ChartDataBuilder style;
    private MarkerAwareChartElement legend;
    private PlotAreaLayout plotArea;

    ChartAreaLayout(ChartSeriesWrapper chartSeries) {
        this.style = chartSeries.getChart().getDataBuilder();
        this.plotArea = new PlotAreaLayout(chartSeries.getName(), this.style);
        this.addChild(this.plotArea);
        if (this.style.getChart().getChartData().getChartDataTable().getShowLegendKey()) {
            this.legend = new ChartSeriesFormatter(chartSeries);
            this.addChild(this.legend);
        }

    }

    @Override
    protected void onLayout(SizeF2 available) {
        float legend_thickness = 0.0F;
        if (this.legend != null) {
            // The parent must be a ChartGroup, or the cast fails; group 0 gets a square symbol,
            // and other groups get a width from their line height.
            int groupIndex = ((ChartGroup) TypeHelper.cast(this.getParent(), ChartGroup.class)).getIndex();
            // The symbol side is a third of the plot area's top margin, rounded with zero digits,
            // so a margin of 10 gives 3.33 and then 3.
            float symbolSize = (float) MathUtil.roundToDigits(this.plotArea.getMargins().getTop() / 3.0F, 0);
            if (groupIndex == 0) {
                this.legend.layout(new SizeF2(symbolSize, symbolSize));
            } else {
                this.legend.layout(new SizeF2(LegendEntryBase.lineHeightFor(groupIndex), symbolSize));
            }

            legend_thickness = this.legend.getWidth32();
        }

        PointF4 origin = this.plotArea.computeOrigin(this.plotArea.getBounds(), available.getWidth() - legend_thickness, available.getHeight()).duplicate();
        origin.coordY += this.markLayoutValid();
        this.plotArea.layout(new SizeF2(origin.coordX, origin.coordY));
        // A text size of 20 gives padding 3, so a legend of 10 and a plot area of 100 give 10 +
        // 100 + 6 = 116.
        this.setWidth(legend_thickness + this.plotArea.getWidth32() + this.markLayoutValid() * 2.0F);
        this.setHeight(this.plotArea.getHeight31());
    }

    @Override
    protected void onPositionUpdate(SizeF2 position) {
        float offset = this.markLayoutValid();
        if (this.legend != null) {
            this.legend.setOffsetX(offset);
            // Centres the legend on the plot area's first child, which must exist; a child height
            // of 40 and a legend height of 10 give 15.
            this.legend.setOffsetY(this.plotArea.getChildren()[0].getHeight() / 2.0F - this.legend.getHeight31() / 2.0F);
            offset += this.legend.getWidth32();
            this.legend.invalidatePosition();
        }

        this.plotArea.setOffsetX(offset);
        this.plotArea.invalidatePosition();
    }

    @Override
    protected void onSizeUpdate(SizeF2 size) {
    }

    // Padding derived from the text size.
    final float markLayoutValid() {
        return this.style.getTextStyle().getSize() * 0.15F;
    }

    final MarkerAwareChartElement getLegend() {
        return this.legend;
    }
}
