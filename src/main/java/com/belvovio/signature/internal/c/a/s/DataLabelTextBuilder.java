/*
 * Builds a chart data label's text from the owner's label format. Series name, category name and
 * value are added in that order, each only when its flag is set, and the parts are joined with a
 * culture-dependent separator. Category text uses a custom number format when one is given and
 * otherwise the value axis. Value text uses either a source-linked format or the label's own
 * number format.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class DataLabelTextBuilder extends ShapeEffectBase
{
    public DataLabelTextBuilder(final ChartElementParent owner) {
        super(owner);
    }
    
    @Override
    protected String buildLabelText() {
        final List<String> list = new List<String>();
        final IDataLabelFormat dataLabelFormat = this.getOwner().getDataLabels().getChartData().getDataLabelFormat();
        // The separator from the current culture's number format is passed to
        // getSeparatorOrDefault as its default, so the output can change with the current culture.
        final String separator = CultureInfo.getCurrent().getNumberFormat().getSeparator();
        if (dataLabelFormat.getShowSeriesName()) {
            list.addItem(this.getSortedDescendants());
        }
        if (dataLabelFormat.getShowCategoryName()) {
            list.addItem(this.getCategoryLabel());
        }
        if (dataLabelFormat.getShowValue()) {
            list.addItem(this.getValueLabel());
        }
        final String separatorOrDefault = this.getSeparatorOrDefault(separator);
        // the parts are joined by the separator followed by a space
        final String[] array = new String[2];
        array[0] = separatorOrDefault;
        array[1] = " ";
        return StringHelper.join(StringHelper.concat(array), list.toArray(new String[0]));
    }
    
    /**
     * Reads the secondary category set when the series is plotted on the secondary axis, otherwise
     * the primary one, and takes the entry at the owner's point index.
     */
    private String getCategoryLabel() {
        final ChartSeries seriesItem = this.getOwner().getSeries().getSeriesItem();
        final ChartContext chartContext = this.getOwner().getSeries().getChartContext();
        final CategoryItem categoryItem = (CategoryItem)(seriesItem.getPlotOnSecondAxis() ? chartContext.getSecondaryCategories() : chartContext.getPrimaryCategories()).get_Item(this.getOwner().getPointIndex());
        final String numberFormat = this.getOwner().getDataLabels().getChartData().getDataLabelFormat().getNumberFormat();
        // A non-empty format outside the built-in set is applied directly. An empty or built-in
        // format falls back to the matching value axis formatter, chosen by the same
        // secondary-axis test.
        if (!CategoryLabelFactory.builtInFormats.containsItem(numberFormat) && !StringHelper.isNullOrEmpty(numberFormat)) {
            return this.formatLabel(categoryItem.getValue(), numberFormat);
        }
        final ChartAxisData axis = seriesItem.getPlotOnSecondAxis() ? chartContext.getSecondaryValueAxis() : chartContext.getPrimaryValueAxis();
        return NumberFormatter.formatLabelValue(categoryItem.getValue(), axis);
    }
    
    private String getValueLabel() {
        final IDataLabelFormat dataLabelFormat = this.getOwner().getDataLabels().getChartData().getDataLabelFormat();
        // Showing percentages also forces the source-linked path, even when the number format is
        // not linked to source.
        final boolean useSourceFormat = dataLabelFormat.isNumberFormatLinkedToSource() || dataLabelFormat.getShowPercentage();
        final double value = this.getOwner().getValue();
        if (useSourceFormat) {
            String format = this.getOwner().getSeriesFormula();
            // An empty or built-in result from getSeriesFormula is replaced by getTextColor before
            // formatting.
            if ("".equals(format) || CategoryLabelFactory.builtInFormats.containsItem(format)) {
                format = this.getOwner().getTextColor();
            }
            return this.formatLabel(value, format);
        }
        final String numberFormat = dataLabelFormat.getNumberFormat();
        return this.formatLabel(value, numberFormat);
    }
}
