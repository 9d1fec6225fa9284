/*
 * Lays out a chart legend, but only when the chart has one and ChartStyleChecker accepts its
 * style. It computes the legend layout first, then positions the legend against a rounded copy of
 * the given bounds.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

class ChartLegendLayoutHelper
{
    static void applyLegendLayout(final ChartContext chartContext, final RectangleF2 rectangleF2) {
        if (chartContext.getChart().hasLegend() && ChartStyleChecker.hasSupportedStyle(chartContext.getChart())) {
            chartContext.getLayoutHelper().computeLegendLayout((Legend)chartContext.getChart().getLegend(), chartContext);
            final Rectangle2 copy = Rectangle2.fromRectFRounded(rectangleF2.getBounds()).copy();
            // The rectangle is wrapped in a one-element array so that positionLegendOnPlot can put
            // a different instance there; that instance's values are then copied back.
            final Rectangle2[] array = { copy };
            ChartLayoutHelper.positionLegendOnPlot(array, chartContext);
            array[0].copyTo(copy);
        }
    }
}
