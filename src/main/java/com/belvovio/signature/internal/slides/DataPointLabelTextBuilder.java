/*
 * Builds default label text for a single data point level. It joins at most two parts, series text
 * then category, with the current culture's list separator passed through getSeparatorOrDefault
 * and followed by a space.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class DataPointLabelTextBuilder extends DataLabelTextBase {
    /**
     * Source of both the label and the category; kept after the base class receives a view over
     * the same label.
     */
    private ChartDataPointLevel dataPointLevel;

    DataPointLabelTextBuilder(ChartDataPointLevel dataPointLevel, ChartContext chartContext) {
        super(new DataLabelView((DataLabel) dataPointLevel.getLabel(), chartContext));
        this.dataPointLevel = dataPointLevel;
    }

    @Override
    protected String getDefaultText() {
        List<String> result = new List<String>();

            IDataLabelFormat dataFormat = ((DataLabel)dataPointLevel.getLabel()).getDataLabelFormat();
            String separator = CultureInfo2.getCurrent().getNumberFormat().getListSeparator();

            if (dataFormat.getShowSeriesName()) {
                result.addItem(getSortedDescendants());
            }

            if (dataFormat.getShowCategoryName()) {
                result.addItem(getCategoryText());
            }

            String outSep = getSeparatorOrDefault(separator);
            return StringHelper.join(StringHelper.concat(new String[]{outSep, " "}), (String[])result.toArray(new String[0]));

    }

    /**
     * Returns the category stored on the level as is, with no number formatting.
     */
    private String getCategoryText() {
        return dataPointLevel.getCategory();
    }

    /**
     * A source kind other than 2 yields the series' joined category names; kind 2 yields the
     * series name as a string.
     */
    protected final String getSortedDescendants() {
        ChartSeries series = dataPointLevel.getSeriesLevel().getSeriesRef().getSeries();
        boolean isSources = (((ChartData)series.getChart().getChartData()).getSourceInfo().getSourceKind() != 2);
        return isSources
                ? series.getJoinedCategoryNames()
                : series.getName().toString();
    }
}
