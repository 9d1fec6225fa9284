/*
 * Works out legend sizing and offsets from the chart's legend font, and builds the legend entry
 * list for 3D charts. The constructor wraps the legend format. Only when ChartTypeCharacterizer
 * reports a 3D chart does it create the entry list and fill it through buildEntries, so otherwise
 * getEntries3 returns null. The padding, entry-height and offset getters scale from the measured
 * line height of the legend font, and each call resolves the font through the chart again.
 * hasDashedLine, hasEntries and countVisibleEntries read the built entries.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Helper class is used to layout Legend elements.
/// </summary>

class LegendLayout {
    ShapeFormatter2 legendFormat;
    private ChartContext chart;
    /**
     * Stays null unless the constructor found a 3D chart type.
     */
    private List<LegendEntryBuilder> entries;
    private boolean visible = true;

    LegendLayout(Legend legend, ChartContext chart) {
        this.chart = chart;
        legendFormat = new ShapeFormatter2((Format) legend.getFormat(), chart, legend);

        if (ChartTypeCharacterizer.is3DChart(chart.getChart().getType())) {
            entries = new List<LegendEntryBuilder>();
            buildEntries(legend, chart);
        }
    }

    public final TextFont getLegendTextFormat() {
        Chart c = chart.getChart();
        return c.resolveFont(TypeHelper.castAs(c.getLegend(), Legend.class).getTextFormat());
    }

    public final ColorValue getLegendFontMetrics() {
        Chart c = chart.getChart();

        // Picks colour scheme 1 when style + 1 exceeds 40, else scheme 0. Style 40 gives 41 and
        // scheme 1; style 39 gives scheme 0. The scheme's auto colour goes to resolveFontColor.
        ColorValue AutoColor = c.getStyleColorScheme((c.getStyle() + 1) > 40 ? (byte) 1 : (byte) 0).getAutoColor();

        return c.resolveFontColor(TypeHelper.castAs(c.getLegend(), Legend.class).getTextFormat(), AutoColor.getColor());
    }

    // Converts FontSize (their pts) to common pts.
    public final TextFont getLegendSize() {
        // With a scale factor of 1, a 12-point font becomes 12 * 0.75 = 9. Family and style are
        // kept.
        float size = getLegendTextFormat().getSize() * .75f / ShapeLineRenderer.getScaleFactor();
        return TextFont.fromFamily(getLegendTextFormat().getFamily(), size, getLegendTextFormat().getStyle());
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    public final int getLegendWidth() {
        // Returns the measured line height of the scaled legend font, which the entry height and
        // offsets below scale from.
        return TextMeasurer3.measureLineHeight(getLegendSize());
    }

    public final int getLegendPadding() {
        // Twenty percent of the line height, rounded half up; a 22-pixel line gives 4.4, which
        // rounds to 4.
        return NumericHelper.roundHalfUpToInt(TextMeasurer3.measureLineHeight(getLegendSize()) * 0.2f);
    }

    public final int getMinLegendPadding() {
        int padding = NumericHelper.roundHalfUpToInt(TextMeasurer3.measureLineHeight(getLegendSize()) * 0.2f);
        // Raised to a floor of 4, so a 10-pixel line, which rounds to 2, still gets 4.
        if (padding < 4) {
            padding = 4;
        }

        return padding;
    }

    public final int getEntryHeight() {
        float entryHeightFactor;

        // The factor depends on the unscaled legend font size: 0.6 at 6 points or less, 0.465
        // above.
        if (getLegendTextFormat().getSize() <= 6) {
            entryHeightFactor = 0.6f;
        } else {
            entryHeightFactor = 0.465f;
        }

        // A 20-pixel line at factor 0.465 gives 9.3, which rounds to 9. Results below 3 are raised
        // to 3.
        int h = NumericHelper.roundHalfUpToInt(getLegendWidth() * entryHeightFactor);

        if (h < 3) {
            h = 3;
        }

        return h;
    }

    public final float getOffsetY() {
        float y = 0;

        y = getLegendWidth() * .25f;

        // Returns minus a quarter of the line height, at least 2 in size. A 20-pixel line gives
        // -5; a 6-pixel line gives 1.5, which becomes -2.
        if (y < 2) {
            y = -2;
        } else {
            y = -y;
        }

        return y;
    }

    public final int getFontSize() {
        // Needs the entry list to be built, since hasDashedLine walks it.
        return hasDashedLine() ? 24 : 18;

    }

    public final float getOffsetX() {
        float factor;

        if (getLegendSize().getSize() <= 6) {
            factor = 0.6f;
        } else {
            factor = 0.465f;
        }

        float x;

        // Fonts of 6 points or less get no horizontal offset. Above that, the fraction grows with
        // the scaled size: size 9 gives 0.01 + 0.18 = 0.19 of the line height.
        if (getLegendTextFormat().getSize() <= 6) {
            x = 0;
        } else {
            x = (0.01f + 0.02f * getLegendSize().getSize());
        }

        x *= getLegendWidth();

        // Negated and capped at 10 in size: 0.19 of a 20-pixel line is 3.8, returned as -3.8,
        // while anything over 10 returns -10.
        if (x > 10) {
            x = -10;
        } else {
            x = -x;
        }

        return x;
    }

    public final boolean is3DChart() {
        // Uses the colour-varied single-series test, not the chart-type test the constructor uses.
        return ChartLayoutHelper.isColorVariedSingleSeries(chart.getChart());
    }

    public final List<LegendEntryBuilder> getEntries3() {
        return entries;
    }

    private boolean hasDashedLine() {
        // An entry with index 1 counts only when its series is line based and its dash style is
        // neither -1 nor 0. Any other entry is judged by the dash style of its marker's trendline.
        for (LegendEntryBuilder e : getEntries3()) {
            if (e.getEntryIndex() == 1) {
                ChartModel s = e.getEntryFill();
                if (s != null) {
                    if (ChartTypeCharacterizer.isLineBased(s.getSeries().getType())) {
                        // dash styles -1 and 0 do not count as dashed
                        switch (s.getSeries().getFormat().getLine().getDashStyle()) {
                            case -1:

                            case 0:
                                break;
                            default:
                                return true;
                        }
                    }
                }
            } else {
                ErrorBarSeries m = e.getEntryMarker();
                if (m != null) {
                    switch (m.getTrendline().getFormat().getLine().getDashStyle()) {
                        case -1:

                        case 0:
                            break;
                        default:
                            return true;
                    }
                }
            }
        }

        return false;
    }

    final boolean hasEntries() {
        if (getEntries3() == null) {
            return false;
        }

        for (LegendEntryBuilder e : getEntries3()) {
            // A trendline entry (index 2) is enough on its own; a series entry (index 1) counts
            // only when the series type is line based.
            if (e.getEntryIndex() == 2) {
                return true;
            } else if (e.getEntryIndex() == 1) {
                if (ChartTypeCharacterizer.isLineBased(e.getEntryFill().getSeries().getType())) {
                    return true;
                }
            }
        }

        return false;
    }

    final void buildEntries(Legend legend, ChartContext currentChart) {
        if (currentChart.getChart().getChartData().getSeries().size() == 0) {
            return;
        }

        List<ChartModel> c = currentChart.getAllSeries();

        boolean entriesAddPrimaryLegend = true;

        // Pie, doughnut and colour-varied single-series charts go to the else branch, which copies
        // every legend entry. All other charts build their entries here.
        if (!ChartLayoutHelper.isColorVariedSingleSeries(currentChart.getChart()) && !ChartTypeCharacterizer.isChartTypePie(currentChart.getChart().getChartData().getSeries().get_Item(0).getType()) && !ChartTypeCharacterizer.isChartTypeDoughnut(currentChart.getChart().getChartData().getSeries().get_Item(0).getType())) {
            // A band legend replaces the list with one entry per adjacent pair of keys, all tied
            // to the first series.
            if (ChartStyleChecker.usesBandLegend(currentChart.getChart())) {
                getEntries3().clear();

                ChartModel s = (ChartModel) currentChart.getAllSeries().get_Item(0);

                List<String> keys = new List<String>();
                ColorValue[] clrs = ColorScaleRenderer.applyChartColors(currentChart.getChart());

                // Keys are the primary category axis values, read from last to first and formatted
                // as dates or numbers. Without axis values, the keys are the indices 0 up to the
                // colour count minus one.
                if (currentChart.getPrimaryCategoryAxis() != null && currentChart.getPrimaryCategoryAxis().values.size() > 0) {
                    keys.clear();

                    AxisContext ca = currentChart.getPrimaryCategoryAxis();

                    boolean is1904DateSystem = false;
                    String numberFormat = StringHelper.Empty;


                    for (int i = currentChart.getPrimaryCategoryAxis().values.size() - 1; i >= 0; i--) {
                        double value = TypeHelper.unbox(currentChart.getPrimaryCategoryAxis().values.get_Item(i), double.class);

                        String l = null;

                        if (ca.isDateAxis()) {
                            l = DateValueFormatter.format(value, numberFormat, is1904DateSystem);
                        } else {
                            l = NumberFormatter.formatLabel(value, ca);
                        }

                        keys.addItem(l);
                    }
                } else {
                    for (int i = 0; i < clrs.length; i++) {
                        keys.addItem(Int32Helper.format(i));
                    }
                }

                // N keys give N-1 entries. Keys 0, 1, 2 give the texts 0-1 and 1-2, each coloured
                // with clrs at the starting key index, so clrs must hold at least N-1 colours.
                for (int i = 0; i < keys.size() - 1; i++) {
                    int index = i;

                    // Entries are taken in reverse order for legend positions 1 and 2.
                    if (legend.getPosition() == 1 || legend.getPosition() == 2) {
                        // Reversal example: with 4 keys, i = 0 maps to index 2, giving the text
                        // keys[2]-keys[3].
                        index = keys.size() - 2 - i;
                    }

                    String t = StringHelper.format("{0}-{1}", new Object[]{keys.get_Item(index), keys.get_Item(index + 1)});

                    LegendEntryProperties lf = (LegendEntryProperties) legend.getEntries().get_Item(s.getSeriesIndex());

                    LegendEntryBuilder e = new LegendEntryBuilder(lf);
                    e.setEntryText(t);
                    e.setEntryIndex(1);
                    e.setEntryFill(s);
                    e.setEntryLine(clrs[index].getColor());

                    getEntries3().addItem(e);
                }

                return;
            }

            for (int i = 0; i < c.size(); i++) {
                ChartModel s = (ChartModel) currentChart.getAllSeries().get_Item(i);

                // The first series sets which axis group gets trendline entries; if it is plotted
                // on the secondary axis, only secondary-axis series add them.
                if (i == 0) {
                    if (s.getSeries().getPlotOnSecondAxis()) {
                        entriesAddPrimaryLegend = false;
                    }
                }
                LegendEntryProperties lf = (LegendEntryProperties) legend.getEntries().get_Item(s.getSeriesIndex());

                // Hidden entries and series without points get no series entry, but their
                // trendlines can still be added below.
                if (!lf.getHide() && s.getPoints().size() > 0) {
                    LegendEntryBuilder e = new LegendEntryBuilder(lf);

                    e.setEntryText(s.getName());
                    e.setEntryIndex(1);
                    e.setEntryFill(s);

                    getEntries3().addItem(e);
                }

                if ((!s.getSeries().getPlotOnSecondAxis() && entriesAddPrimaryLegend) || (s.getSeries().getPlotOnSecondAxis() && !entriesAddPrimaryLegend)) {
                    for (ErrorBarSeries t : s.getTrendLines()) {
                        LegendEntryBuilder e = new LegendEntryBuilder((Chart) legend.getChart());

                        e.setEntryText(t.buildTrendlineLabel());
                        e.setEntryIndex(2);
                        e.setEntryFill(s);
                        e.setEntryMarker(t);

                        getEntries3().addItem(e);
                    }
                }
            }

            return;
        } else {
            // We need to add these special legend entries.
            for (int i = 0; i < currentChart.getChart().getLegend().getEntries().getCount(); i++) {
                LegendEntryProperties lef = (LegendEntryProperties) legend.getEntries().get_Item(i);
                LegendEntryBuilder e = new LegendEntryBuilder(lef);
                getEntries3().addItem(e);
            }
        }
    }

    final int countVisibleEntries() {
        int i = 0;
        // A chart with no entry list reports zero.
        if (entries == null) {
            return i;
        }

        for (LegendEntryBuilder le : entries) {
            if (!le.getEntryProperties().getHide())
                i++;
        }

        return i;
    }
}
