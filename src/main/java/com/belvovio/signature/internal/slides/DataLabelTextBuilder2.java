/*
 * Builds the default text of a data label by collecting the enabled parts in a fixed order: value
 * from cell, series-name part, category name and value. It joins them with the separator from
 * buildSeparator followed by a space. The category name and value are formatted either by the axis
 * label formatter or by an explicit number format.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class DataLabelTextBuilder2 extends ShapeEffectBase {
    public DataLabelTextBuilder2(ChartElementParent owner) {
        super(owner);
    }

    @Override
    protected String getDefaultText() {
        List<String> pieces = new List<String>();
        DataLabel label = getOwner().getPointInfo().getDataLabel();
        IDataLabelFormat format = label.getDataLabelFormat();

        // The current culture's list separator is given to buildSeparator as its delimiter.
        String delimiter = CultureInfo2.getCurrentCulture().getTextInfo().getListSeparator();
        if (format.getShowLabelValueFromCell()) {
            // For source type 2 the cell value's string is used; otherwise the label's own text is
            // used.
            if (((ChartData) label.getChart().getChartData()).getDataSourceInfo().getSourceType() == 2) {
                pieces.addItem(label.getValueFromCell().getValue().toString());
            } else {
                pieces.addItem(label.getLabelText());
            }
        }

        if (format.getShowSeriesName()) {
            pieces.addItem(getSortedDescendants());
        }

        if (format.getShowCategoryName()) {
            pieces.addItem(formatCategoryName());
        }

        if (format.getShowValue()) {
            pieces.addItem(formatValue());
        }

        // If buildSeparator returned ",", the pieces "Q1" and "42" would join to "Q1, 42". With no
        // pieces the result is an empty join.
        String separator = buildSeparator(delimiter);
        String text = StringHelper.join(StringHelper.concat(new String[] {
                separator,
                " " }), (String[]) pieces.toArray(new String[0]));
        return text;
    }

    /**
     * Looks up the category at the owner's index in the primary or secondary list, following the
     * series' axis. An index past the end gives an empty string.
     */
    private String formatCategoryName() {
        ChartSeries series = getOwner().getSeriesWrapper().getSeries();
        ChartContext ctx = getOwner().getSeriesWrapper().getChart();
        List nodes = series.getPlotOnSecondAxis() ? ctx.getSecondaryCategories() : ctx.getPrimaryCategories();
        if (getOwner().getIndex() >= nodes.size()) {
            return StringHelper.EMPTY;
        }

        CategoryNode categoryNode = (CategoryNode) nodes.get_Item(getOwner().getIndex());
        String numberFormat = getOwner().getPointInfo().getDataLabel().getDataLabelFormat().getNumberFormat();
        // A built-in or empty format defers to the matching category axis formatter; any other
        // format is applied directly.
        if (NumberFormatter.builtInFormats.containsItem(numberFormat) || StringHelper.isNullOrEmpty(numberFormat)) {
            AxisRenderer axis = series.getPlotOnSecondAxis() ? ctx.getSecondaryCategoryAxis() : ctx.getPrimaryCategoryAxis();
            return AxisLabelLayout4.formatLabel(categoryNode.getValue(), axis);
        }

        return formatNumber(categoryNode.getValue(), numberFormat);
    }

    private String formatValue() {
        IDataLabelFormat format = getOwner().getPointInfo().getDataLabel().getDataLabelFormat();
        // A format linked to source, or percentage display, uses the point's number format rather
        // than the label's own.
        boolean useSourceFormat = format.isNumberFormatLinkedToSource() || format.getShowPercentage();
        BaseSeriesLayout seriesLayout = (BaseSeriesLayout) TypeHelper.castAs(getParent().getParent(), BaseSeriesLayout.class);
        // Bar charts carry values on the horizontal axis; all other types use the vertical axis.
        AxisRenderer axisRenderer = ChartTypeCharacterizer.isChartTypeBar(seriesLayout.getSeriesWrapper().getSeries().getType())
                ? seriesLayout.getAxes().horizontalAxis.getRenderer() : seriesLayout.getAxes().verticalAxis.getRenderer();
        // The value is scaled by the axis display unit before rounding, so labels match the axis
        // units.
        double value = roundToPrecision(getOwner().getValue() * axisRenderer.getDisplayUnitScale());
        if (useSourceFormat) {
            String returnPointNumberFormat = getOwner().getPointNumberFormat();
            // An empty or built-in point format falls back to the series format.
            if ("".equals(returnPointNumberFormat) || NumberFormatter.builtInFormats.containsItem(returnPointNumberFormat)) {
                returnPointNumberFormat = getOwner().getSeriesNumberFormat();
            }

            return formatNumber(value, returnPointNumberFormat);
        } else {
            String numberFormat = format.getNumberFormat();
            return NumberFormatter.builtInFormats.containsItem(numberFormat)
                    ? AxisLabelLayout4.formatLabel(value, axisRenderer) : formatNumber(value, numberFormat);
        }
    }
}
