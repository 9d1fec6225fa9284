/*
 * Produces and fits the text of a chart data label. getDefaultText builds the label from the parts
 * that the label format turns on: series name, category name and value, in that order. It joins
 * them with the delimiter from getSeparatorOrDefault plus a space. onSizeUpdate measures the
 * string returned by isEffectivelyVisible() and trims it until its measured height fits, adding an
 * ellipsis. The rotation starts as NaN and is set through setRotationFromLabelAngle or
 * setRotationAngle, and getRotation reports it through getSortedDescendants.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

class DataLabelText extends DataLabelTextBase {
    /**
     * NaN until one of the rotation setters assigns a value.
     */
    private float rotationAngle = Float.NaN;
    private ChartDataPointLevel dataPointLevel;

    public DataLabelText(ChartDataPointLevel dataPointLevel, ChartLayout parameters) {
        super(new DataLabelView((DataLabel) dataPointLevel.getLabel(), parameters));
        this.dataPointLevel = dataPointLevel;
    }

    @Override
    protected String getDefaultText() {
        List content = new List();
        IDataLabelFormat format = ((DataLabel) dataPointLevel.getLabel()).getDataLabelFormat();
        String separator = CultureInfo2.getCurrentCulture().getTextInfo().getListSeparator();
        if (format.getShowSeriesName()) {
            content.addItem(seriesName());
        }
        if (format.getShowCategoryName()) {
            content.addItem(categoryName());
        }
        if (format.getShowValue()) {
            // Only the point's first level shows the value, so a point with several levels prints
            // its value once.
            if (dataPointLevel.getDataPoint().getDataPointLevels().get_Item(0) == dataPointLevel) {
                content.addItem(valueText());
            }
        }

        String delimiter = getSeparatorOrDefault(separator);
        // For example, with a delimiter of "," the parts A, B and C become "A, B, C".
        return StringHelper.join(StringHelper.concat(new String[]{delimiter, " "}),
                (String[]) content.toArray(new String[0]));
    }

    private String seriesName() {
        ChartSeries series = dataPointLevel.getDataPoint().getParentCollection().getParentSeries();
        // Source type 2 takes the series' own name, and every other source type takes its joined
        // category names.
        boolean seriesName = ((ChartData) series.getChart().getChartData()).getDataSource().getSourceType() != 2;
        return seriesName ? series.getJoinedCategoryNames() : series.getName().toString();
    }

    private String categoryName() {
        return dataPointLevel.getCategoryName();
    }

    private String valueText() {
        IDataLabelFormat format = ((DataLabel) dataPointLevel.getLabel()).getDataLabelFormat();
        // For source type 2 the value comes from the point's size value. Otherwise the point's
        // value data is cast to double.
        double value = ((ChartData) dataPointLevel.getDataPoint().getParentCollection().getParentSeries().getChart()
                .getChartData()).getDataSource().getSourceType() != 2 ? (
                TypeHelper.castTo(dataPointLevel.getDataPoint().getValueHolder().getData(), double.class).doubleValue())
                : (dataPointLevel.getDataPoint().getSizeValue().toDouble());

        String numberFormat = format.getNumberFormat();
        // An empty format, or one found among the built-in formats, is replaced by the series
        // formula before formatValue uses it.
        if (StringHelper.isNullOrEmpty(numberFormat) || NumberFormatter.builtInFormats.containsItem(numberFormat)) {
            numberFormat = dataPointLevel.getDataPoint().getParentCollection().getParentSeries().getSeriesFormula();
        }

        return formatValue(value, numberFormat);
    }

    @Override
    protected void onSizeUpdate(SizeF2 size) {
        PointF4 location = StringHelper.isNullOrEmpty(isEffectivelyVisible()) ? PointF4.Empty
                : measureText(isEffectivelyVisible(), size.getWidth(), size.getHeight());
        location = location.duplicate();

        // Shorten the text word by word until it fits the available height.
        String value = isEffectivelyVisible();
        // Each pass cuts the text back to whichever separator, space or hyphen, occurs last, or
        // drops one character from a single word. It then re-measures the text with "..."
        // appended. For example, "North-East region" becomes "North-East..." and then "North...".
        // The loop stops once the height fits or one character is left.
        while (location.coordY > size.getHeight() && value.length() > 1) {
            if (StringHelper.split(value, ' ', '-').length > 1) {
                if (StringHelper.lastIndexOf(value, ' ') >
                        StringHelper.lastIndexOf(value, '-')) {
                    value = StringHelper.substring(value, 0,
                            StringHelper.lastIndexOf(value, ' '));
                } else {
                    value = StringHelper.substring(value, 0,
                            StringHelper.lastIndexOf(value, '-'));
                }
            } else {
                value = StringHelper.substring(value, 0, value.length() - 1);
            }

            // copyTo writes the new measurement into location, so the loop condition sees the
            // trimmed height.
            measureText(StringHelper.concat(new String[]{value, "..."}),
                    size.getWidth(), size.getHeight()).copyTo(location);
        }

        // When trimming ran, the stored size is that of the last shortened text with its ellipsis.
        setMeasuredSize(location.duplicate());
    }

    final float getSortedDescendants() {
        return rotationAngle;
    }

    final void setRotationAngle(float rotation) {
        rotationAngle = rotation;
    }

    @Override
    protected float getRotation() {
        return getSortedDescendants();
    }

    public final void setRotationFromLabelAngle(double labelAngle) {
        // Angles below 180 give 90 minus the angle, and larger ones give minus the angle minus 90.
        // For example, 30 gives 60 and 270 gives -360.
        setRotationAngle(labelAngle < 180 ? -(float) labelAngle + 90 : -(float) labelAngle - 90);
    }
}
