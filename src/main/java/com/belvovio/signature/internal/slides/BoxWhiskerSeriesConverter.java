/*
 * Converts box-and-whisker series options in both directions between a chart series and the
 * ChartDataLayout markup element. writeSeries copies the layout's visibility flags and statistics
 * into the series. writeSeriesSettings builds a fresh layout from the series and attaches it to
 * the target series. The two directions use different codes for the quartile method.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartDataLayout;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StatisticalOptions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StatisticsElement;

class BoxWhiskerSeriesConverter extends SeriesWriter {
    @Override
    void writeSeries(ChartSeries sourceSeries, ChartDataLayout layoutProp) {
        if (layoutProp.getVisibility() != null) {
            sourceSeries.setShowInnerPoints(layoutProp.getVisibility().getNonoutliers() == 1);
            sourceSeries.setShowOutlierPoints(layoutProp.getVisibility().getOutliers() == 1);
            sourceSeries.setShowMeanLine(layoutProp.getVisibility().getMeanLine() == 1);
            sourceSeries.setShowMeanMarkers(layoutProp.getVisibility().getMeanMarker() == 1);
        }
        if (layoutProp.getStatistics() != null) {
            // A layout quartile method of 1 stays 1, and every other value becomes 0.
            if (layoutProp.getStatistics().getQuartileMethod() == 1) {
                sourceSeries.setQuartileMethod(1);
            } else {
                sourceSeries.setQuartileMethod(0);
            }
        }
    }

    @Override
    void writeSeriesSettings(ChartSeries sourceSeries, ChartSeries5 targetSeries) {
        ChartDataLayout layoutPr = new ChartDataLayout();
        StatisticalOptions visibility = new StatisticalOptions();
        visibility.setMeanLine(sourceSeries.getShowMeanLine() ? (byte)1 : (byte)0);
        visibility.setNonoutliers(sourceSeries.getShowInnerPoints() ? (byte)1 : (byte)0);
        visibility.setOutliers(sourceSeries.getShowOutlierPoints() ? (byte)1 : (byte)0);
        visibility.setMeanMarker(sourceSeries.getShowMeanMarkers() ? (byte)1 : (byte)0);
        layoutPr.setVisibility(visibility);
        StatisticsElement statistics = new StatisticsElement();
        // Series method 1 is written as 1 and any other value as 2. So a series holding 0 is
        // written as 2, and reading it back through writeSeries gives 0 again.
        if (sourceSeries.getQuartileMethod() == 1) {
            statistics.setQuartileMethod(1);
        } else {
            statistics.setQuartileMethod(2);
        }
        layoutPr.setStatistics(statistics);
        targetSeries.setLayoutPr(layoutPr);
    }
}
