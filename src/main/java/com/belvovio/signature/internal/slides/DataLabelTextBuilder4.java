/*
 * Builds the default text of a chart data label by collecting the parts its format switches on and
 * joining them. getDefaultText drives the flow. Through getOwner() it reads the label and its
 * format, then adds a cell value or label text, series text, the formatted X value, the formatted
 * Y value and, for bubble charts only, the bubble size. formatXValue and formatYValue share one
 * rule for choosing a number format. They differ only in which owner values and which axis context
 * they use.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class DataLabelTextBuilder4 extends ShapeEffectBase {
    public DataLabelTextBuilder4(ChartElementParent chartElementParent) {
        super(chartElementParent);
    }

    @Override
    protected String getDefaultText() {
        // Parts are appended in a fixed order, so the output order never depends on which flags
        // are set.
        List<String> textValues = new List<String>();

            DataLabel dataLabel = getOwner().getDataLabelView().getDataLabel();
            IDataLabelFormat dataFormat = dataLabel.getDataLabelFormat();
            String separator = CultureInfo2.getCurrent().getNumberFormat().getListSeparator();

            if (dataFormat.getShowLabelValueFromCell()) {
                // Source kind 2 takes the linked cell's value through toString; any other kind
                // uses the label's stored text.
                if (((ChartData)dataLabel.getChart().getChartData()).getSourceInfo().getSourceKind() == 2) {
                    textValues.addItem(dataLabel.getValueFromCell().getValue().toString());
                } else {
                    textValues.addItem(dataLabel.getLabelText());
                }
            }

            if (dataFormat.getShowSeriesName()) {
                textValues.addItem(getSortedDescendants());
            }

            if (dataFormat.getShowCategoryName()) {
                textValues.addItem(formatXValue());
            }

            if (dataFormat.getShowValue()) {
                textValues.addItem(formatYValue());
            }

            // The bubble-size flag is ignored unless the owning series has a bubble chart type.
            if (ChartTypeCharacterizer.isChartTypeBubble(getOwner().getSeriesView().getSeries().getType())) {
                if (dataFormat.getShowBubbleSize()) {
                    textValues.addItem(formatBubbleSize());
                }
            }

            String outSep = getSeparatorOrDefault(separator);
            // Parts are joined with the separator plus a space: if getSeparatorOrDefault gives ","
            // and the parts are "Sales", "Q1", "42", the result is "Sales, Q1, 42".
            return StringHelper.join(StringHelper.concat(new String[]{outSep, " "}), (String[])textValues.toArray(new String[0]));

    }

    private String formatBubbleSize() {
        getOwner().getDataLabelView().getDataLabel();
        return formatValue(getOwner().getBubbleSize(), getOwner().getBubbleFormat());
    }

    private String formatXValue() {
        IDataLabelFormat format = getOwner().getDataLabelView().getDataLabel().getDataLabelFormat();

        // Either flag sends the "General" case to the percentage format.
        boolean asPercentage = format.isNumberFormatLinkedToSource() || format.getShowPercentage();
        AxisContext axisContext = TypeHelper.<ChartGroup>cast(getParentLayout().getSeriesLayout(), ChartGroup.class).getChartGroup().errorBars
                .getAxisContext();
        double percent = getOwner().getXValue();

        String xFormat = getOwner().getXFormat();
        // Any X format other than exactly "General" is used outright, before the percentage and
        // number-format flags are checked.
        boolean isUsualFormat = "General".equals(xFormat);

        if (!isUsualFormat) {
            return formatValue(percent, getOwner().getXFormat());
        }

        // show percentage
        if (asPercentage) {
            return formatValue(percent, getOwner().getPercentageFormat());
        }

        // show number format (value)
        String numberFormat = format.getNumberFormat();

        // A number format listed in builtInFormats is rendered through the axis context; any other
        // is passed to formatValue as the pattern.
        return (CategoryLabelFactory.builtInFormats.containsItem(numberFormat))
                ? NumberFormatter.formatLabel(percent, axisContext)
                : formatValue(percent, numberFormat);
    }

    private String formatYValue() {
        IDataLabelFormat format = getOwner().getDataLabelView().getDataLabel().getDataLabelFormat();

        boolean asPercentage = format.isNumberFormatLinkedToSource() || format.getShowPercentage();
        // Same choice as formatXValue, but with the owner's Y value and format and the value axis
        // context.
        AxisContext axisContext = TypeHelper.<ChartGroup>cast(getParentLayout().getSeriesLayout(), ChartGroup.class).getChartGroup().valueAxis
                .getAxisContext();
        double percent = getOwner().getYValue();

        String yFormat = getOwner().getYFormat();
        boolean isUsualFormat = "General".equals(yFormat);

        if (!isUsualFormat) {
            return formatValue(percent, getOwner().getYFormat());
        }

        // show percentage
        if (asPercentage) {
            return formatValue(percent, getOwner().getPercentageFormat());
        }

        // show number format (value)
        String numberFormat = format.getNumberFormat();

        return (CategoryLabelFactory.builtInFormats.containsItem(numberFormat))
                ? NumberFormatter.formatLabel(percent, axisContext)
                : formatValue(percent, numberFormat);
    }

}
