package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PlotArea;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes one chart series group to the layout routine for its chart type, which receives the
 * shapes and labels lists.
 */
final class PieChartLayout {

    private static float tolerance = 0.05f;

    private static float RING_RATIO = 0.6f;

    private static float labelOffsetRatio = 0.048f;

    private static float MIN_RATIO = 0.024f;

    static int layoutMode = 2;

    static void applyPathOperator(RenderingContext context, PlotArea plotArea, ChartOptions options, ArrayList shapes, ArrayList labels) throws Exception {
        ChartModel chart = options.getChartModel();
        List seriesInGroup = chart.getSeriesCollection().getSeriesInGroup(options.getSeriesGroup(), options.getChartType());
        int seriesIndex = chart.getSeriesCollection().getIndexInGroup(options, options.getSeriesGroup(), options.getChartType());
        foldAngle(options.getRotationAngle());
        // Only the first series of the group starts layout, so the whole group is laid out once
        // and calls for later series add nothing.
        if (seriesIndex == 0) {
             // dispatch on the chart type code
             switch (options.getChartType()) {
                 // Chart type codes not listed here produce no shapes or labels.
                 case 35:
                     layoutSlices(context, chart, plotArea, seriesInGroup, shapes, labels);
                     break;
                 case 36:
                     layoutSliceGroups(context, chart, plotArea, seriesInGroup, shapes, labels);
                     break;
                 case 44:
                 {
                     // The one-element array lets layoutLabels replace the plot area, so slices
                     // must be laid out after it using the replaced value.
                     PlotArea[] plotAreaRef = new PlotArea[]{plotArea};
                     layoutLabels(context, chart, plotAreaRef, options);
                     layoutPieSlices(context, chart, plotAreaRef[0], options, shapes, labels);
                     break;
                 }
                 case 46:
                     layoutSeries(context, chart, plotArea, options, shapes, labels);
                     break;
                 case 47:
                 {
                     // Same order as above: labels first, then ring slices on the possibly
                     // replaced plot area.
                     PlotArea[] plotAreaRef = new PlotArea[]{plotArea};
                     layoutLabels(context, chart, plotAreaRef, options);
                     layoutRingSlices(context, chart, plotAreaRef[0], options, shapes, labels);
                     break;
                 }
                 case 49:
                     layoutSeriesGroups(context, chart, plotArea, options, shapes, labels);
                     break;
            }
        }
    }

}
