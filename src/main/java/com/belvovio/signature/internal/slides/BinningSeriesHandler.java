/*
 * Copies a single-series chart's binning layout onto its horizontal axis, and back again.
 * writeSeries reads the layout's aggregation-or-binning item. A BinningSettings item sets the axis
 * aggregation type (1 with no binning child, 2 with a bin width, 3 with a bin count) plus its
 * overflow and underflow bins, and an EmptyElement6 item sets type 0. writeSeriesSettings reverses
 * that mapping into a fresh ChartDataLayout on the output series, so both methods must keep the
 * same type codes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BinningSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartDataLayout;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EmptyElement6;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter;

class BinningSeriesHandler extends SeriesWriter
{
    /**
     * The switch in writeSeries treats index 0 as a bin width and 1 as a bin count, matching the
     * names writeSeriesSettings writes for types 2 and 3, so this list and those cases must change
     * together.
     */
    private static final KeywordTable binningKeys;

    static {
        binningKeys = new KeywordTable("binSize", "binCount");
    }
    
    @Override
    void writeSeries(final ChartSeries chartSeries, final ChartDataLayout chartDataLayout) {
        // A chart with more than one series leaves the axis untouched.
        if (chartSeries.getChart().getChartData().getSeries().size() > 1) {
            return;
        }
        final IAxis horizontalAxis = chartSeries.getChart().getAxes().getHorizontalAxis();
        if (TypeHelper.isInstance(chartDataLayout.getAggregationOrBinning().getItem(), BinningSettings.class)) {
            final BinningSettings binningSettings = (BinningSettings)chartDataLayout.getAggregationOrBinning().getItem();
            // A binning element without a size or count child still marks the axis as binned (type
            // 1), which writeSeriesSettings writes back as an empty binning element.
            if (binningSettings.getBinning() == null) {
                horizontalAxis.setAggregationType(1);
            }
            else {
                // Example: a child named "binCount" with value 5 sets 5 bins and type 3, and
                // writing back emits "binCount" with 5 again; any other name throws before
                // overflow or underflow are read.
                switch (BinningSeriesHandler.binningKeys.indexOf(binningSettings.getBinning().getName())) {
                    case 0: {
                        horizontalAxis.setBinWidth(TypeHelper.unbox(binningSettings.getBinning().getValue(), double.class).doubleValue());
                        horizontalAxis.setAggregationType(2);
                        break;
                    }
                    case 1: {
                        horizontalAxis.setNumberOfBins(TypeHelper.unbox(binningSettings.getBinning().getValue(), long.class).longValue());
                        horizontalAxis.setAggregationType(3);
                        break;
                    }
                    default: {
                        throw new NotImplementedException();
                    }
                }
            }
            // "auto" enables an automatic overflow bin, and any other non-null text is parsed as a
            // long threshold; null leaves the axis overflow settings as they were.
            if (binningSettings.getOverflow() != null) {
                horizontalAxis.setOverflowBin(true);
                if ("auto".equals(binningSettings.getOverflow())) {
                    horizontalAxis.setAutomaticOverflowBin(true);
                }
                else {
                    horizontalAxis.setAutomaticOverflowBin(false);
                    horizontalAxis.setOverflowBin(LongFormatter.parseLong(binningSettings.getOverflow()));
                }
            }
            if (binningSettings.getUnderflow() != null) {
                horizontalAxis.setUnderflowBin(true);
                if ("auto".equals(binningSettings.getUnderflow())) {
                    horizontalAxis.setAutomaticUnderflowBin(true);
                }
                else {
                    horizontalAxis.setAutomaticUnderflowBin(false);
                    horizontalAxis.setUnderflowBin(LongFormatter.parseLong(binningSettings.getUnderflow()));
                }
            }
        }
        // Checked apart from BinningSettings, so an item of neither type leaves the aggregation
        // type unchanged.
        if (TypeHelper.isInstance(chartDataLayout.getAggregationOrBinning().getItem(), EmptyElement6.class)) {
            horizontalAxis.setAggregationType(0);
        }
    }
    
    @Override
    void writeSeriesSettings(final ChartSeries chartSeries, final ChartSeries5 chartSeries2) {
        final IAxis horizontalAxis = chartSeries.getChart().getAxes().getHorizontalAxis();
        final ChartDataLayout chartLayoutSettings = new ChartDataLayout();
        BinningSettings binningSettings = null;
        // Any code other than 0 to 3 writes a layout with no aggregation-or-binning item and no
        // binning settings.
        switch (horizontalAxis.getAggregationType()) {
            default: {
                binningSettings = null;
                break;
            }
            case 0: {
                chartLayoutSettings.createAggregationOrBinning("aggregation");
                break;
            }
            case 1: {
                binningSettings = TypeHelper.safeCast(chartLayoutSettings.createAggregationOrBinning("binning").getItem(), BinningSettings.class);
                break;
            }
            case 2: {
                binningSettings = TypeHelper.safeCast(chartLayoutSettings.createAggregationOrBinning("binning").getItem(), BinningSettings.class);
                binningSettings.createBinning("binSize").setValue(horizontalAxis.getBinWidth());
                break;
            }
            case 3: {
                binningSettings = TypeHelper.safeCast(chartLayoutSettings.createAggregationOrBinning("binning").getItem(), BinningSettings.class);
                binningSettings.createBinning("binCount").setValue(horizontalAxis.getNumberOfBins());
                break;
            }
        }
        // Overflow and underflow are written only for binning, never for aggregation, as "auto" or
        // the value formatted as a long that writeSeries parses back.
        if (binningSettings != null) {
            binningSettings.setIntervalClosed(2);
            if (horizontalAxis.isOverflowBin()) {
                binningSettings.setOverflow(horizontalAxis.isAutomaticOverflowBin() ? "auto" : LongFormatter.format(horizontalAxis.getOverflowBin()));
            }
            if (horizontalAxis.isUnderflowBin()) {
                binningSettings.setUnderflow(horizontalAxis.isAutomaticUnderflowBin() ? "auto" : LongFormatter.format(horizontalAxis.getUnderflowBin()));
            }
        }
        // The layout is attached even when it is empty.
        chartSeries2.setLayoutPr(chartLayoutSettings);
    }
}
