/*
 * Carries two series-level layout settings between a ChartDataLayout and a chart series:
 * connector-line visibility and which data points are marked as totals. writeSeries copies these
 * from the layout onto the series and its data points. writeSeriesSettings builds a fresh layout
 * from the series and stores it on the series data, omitting any part that matches the default.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartDataLayout;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IndexList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StatisticalOptions;
import com.belvovio.signature.internal.util2.TypeHelper;

class RadarSeriesLayoutParser extends SeriesWriter {
    @Override
    void writeSeries(ChartSeries series, ChartDataLayout layout) {
        if (layout.getVisibility() != null) {
            // Connector lines are shown only when the stored value is exactly 1; without a
            // visibility element the series keeps its current setting.
            series.setShowConnectorLines(layout.getVisibility().getConnectorLines() == 1);
        }

        if (layout.getSubtotals() != null) {
            for (int i = 0; i < layout.getSubtotals().getValues().length; i++) {
                long index = layout.getSubtotals().getValues()[i];
                // subtotal indices are unsigned 32-bit values
                if ((index & 0xffffffffL) < series.getDataPoints().size()) {
                    TypeHelper.cast(series.getDataPoints().get_Item((int) index), ChartDataPoint.class).setSetAsTotal(true);
                }
            }
        }
    }

    @Override
    void writeSeriesSettings(ChartSeries series, ChartSeries5 seriesData) {
        ChartDataLayout layout = new ChartDataLayout();
        // Shown connector lines write no visibility element; hidden ones write 0, which
        // writeSeries reads back as false.
        if (!series.getShowConnectorLines()) {
            StatisticalOptions statisticalOptions = new StatisticalOptions();
            statisticalOptions.setConnectorLines((byte) 0);
            layout.setVisibility(statisticalOptions);
        }

        IndexList indexList = new IndexList();
        for (int i = 0; i < series.getDataPoints().size(); i++) {
            if (TypeHelper.cast(series.getDataPoints().get_Item(i), ChartDataPoint.class).getSetAsTotal()) {
                // i is never negative here, so masking leaves its value unchanged.
                indexList.addValue(i & 0xffffffffL);
            }
        }

        // Subtotals are omitted when no point is a total, so writeSeries then skips its loop.
        if (indexList.getValues().length > 0) {
            layout.setSubtotals(indexList);
        }

        // A layout is always stored, even one with neither visibility nor subtotals.
        seriesData.setLayoutPr(layout);
    }
}
