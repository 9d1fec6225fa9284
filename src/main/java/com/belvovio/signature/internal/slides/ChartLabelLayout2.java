/*
 * Computes the plot rectangle and per-point label text for pie-style charts. buildPieChart drives
 * the work: it reads the first series' point values, builds each label through buildDataLabelText,
 * shrinks the plot area's inner bounds with layoutPieSlices (which also stores a depth scale on
 * the context), and hands the result to PieChartLayout4. applyChartPlotLayout is a separate entry
 * point that insets a caller-supplied rectangle. Rectangles are passed as one-element arrays so a
 * method can update the caller's value in place. The class has no fields, so its copy and equality
 * members treat every instance alike.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

class ChartLabelLayout2 extends CloneableBase
{

    /**
     * Works on plotBounds[0] in place, and returns with it untouched when it has no area or when
     * the chart type is neither 27 nor 30.
     */
    static void applyChartPlotLayout(Rectangle2[] plotBounds, ChartModel series)
    {
        com.belvovio.signature.internal.slides.Chart chart = series.getChart().getChart();
        if (plotBounds[0].getWidth() <= 0 || plotBounds[0].getHeight() <= 0)
            return;

        //Charts of other types are not supported
        if (chart.getType() != 27 && chart.getType() != 30)
            return;

        if (TypeHelper.cast(chart.getPlotArea(), com.belvovio.signature.internal.slides.ChartPlotArea.class).isLocationAutocalculated())
        {
            // An autocalculated plot area first loses a fixed 4 units per side, so its width and
            // height each shrink by 8.
            int leftRightPadding = 4, topBottomPadding = 4;
            plotBounds[0].setX(plotBounds[0].getX() + leftRightPadding);
            plotBounds[0].setY(plotBounds[0].getY() + topBottomPadding);
            plotBounds[0].setWidth(plotBounds[0].getWidth() - (2 * leftRightPadding));
            plotBounds[0].setHeight(plotBounds[0].getHeight() - (2 * topBottomPadding));

            // Visible labels at default position 6 or 1 take extra room on top of the first inset:
            // each side loses floor(6% of the chart size), so a chart width of 500 gives 30 per
            // side and takes 60 more off the width.
            if (series.getSeries().getLabels().isVisible()
                            && (series.getSeries().getLabels().getDefaultDataLabelFormat().getPosition() ==
                            6 || series.getSeries().getLabels().getDefaultDataLabelFormat().getPosition() == 
                                            1))
            {
                leftRightPadding = NumericHelper.floorToInt(series.getChart().getWidth34() / 100.0F * 6.0F);
                topBottomPadding = NumericHelper.floorToInt(series.getChart().getHeight33() / 100.0F * 6.0F);
                plotBounds[0].setX(plotBounds[0].getX() + leftRightPadding);
                plotBounds[0].setY(plotBounds[0].getY() + topBottomPadding);
                plotBounds[0].setWidth(plotBounds[0].getWidth() - (2 * leftRightPadding));
                plotBounds[0].setHeight(plotBounds[0].getHeight() - (2 * topBottomPadding));
            }
        }
    }

    ////
    /// Applies the pie slices layout.
    //
    private static void layoutPieSlices(Rectangle2[] bounds, ChartContext context)
    {
        // Insets each side by floor(size * 3 / 400), so a width of 400 loses 3 on the left and 3
        // on the right.
        int leftRightPadding = NumericHelper.floorToInt(bounds[0].getWidth() / 400.0F * 3.0F);
        int topBottomPadding = NumericHelper.floorToInt(bounds[0].getHeight() / 400.0F * 3.0F);

        bounds[0].setX(bounds[0].getX() + leftRightPadding);
        bounds[0].setY(bounds[0].getY() + topBottomPadding);
        bounds[0].setWidth(bounds[0].getWidth() - (2 * leftRightPadding));
        bounds[0].setHeight(bounds[0].getHeight() - (2 * topBottomPadding));

        // Fixed factor that is multiplied by the depth percentage when the pie's thickness is
        // projected.
        final double cameraFactor = 0.1428571492433548 / MathUtil.cos(0.17453292519943295);

        // Tilt angle in radians; a rotation of 0 is replaced by 20 degrees.
        double y = (context.getRotationX2() != 0 ? context.getRotationX2() : 20) * 3.141592653589793 / 180; //RotX2
        double z;
        // The projected height per unit of width is sin(tilt) plus the depth term. If the full
        // width fits at that ratio, the height is reduced and centered vertically; otherwise the
        // width is reduced to match the available height and centered horizontally. For example,
        // width 300, height 200, tilt 20 degrees and depth 0 give 300 * 0.342 = 102.6, which fits,
        // so the height becomes 103 and Y moves down by about 48.7.
        if (bounds[0].getWidth() * (MathUtil.sin(y) + cameraFactor * context.getMaxDepthPercent() / 100 * MathUtil.cos(y)) <= bounds[0].getHeight())
        {
            z = bounds[0].getWidth() * (MathUtil.sin(y) + cameraFactor * context.getMaxDepthPercent() / 100 * MathUtil.cos(y));
            bounds[0].setY(NumericHelper.roundHalfUpToInt(bounds[0].getY() + (bounds[0].getHeight() / 2.0f) - z / 2));
            bounds[0].setHeight(NumericHelper.roundHalfUpToInt(z));
        }
        else
        {
            z = bounds[0].getHeight() / (MathUtil.sin(y) + cameraFactor * context.getMaxDepthPercent() / 100 * MathUtil.cos(y));
            bounds[0].setX(NumericHelper.roundHalfUpToInt(bounds[0].getX() + (bounds[0].getWidth() / 2.0f) - z / 2));
            bounds[0].setWidth(NumericHelper.roundHalfUpToInt(z));
        }
        // The depth scale is the depth term's share of the final height, and buildPieChart reads
        // it back through getDepthScale when it builds PieChartLayout4.
        context.setDepthScale((float)(bounds[0].getWidth() * cameraFactor * context.getMaxDepthPercent() / 100 * MathUtil.cos(y) / bounds[0].getHeight()));
    }

    /// <summary>
    /// Creates the layout of the pie chart
    /// </summary>
    static void buildPieChart(ChartContext context)
    {
        ChartModel series = context.getAllSeries().get_Item(0);

        List<DataPoint2> points = series.getPoints();
        // Sized to the point count; no entry is assigned in this method before the array reaches
        // PieChartLayout4.
        ColorValue[] colors = (ColorValue[]) SystemArray.toArray(SystemArray.createInstance(TypeHelper.getType(ColorValue.class), points.size()));
        double[] values = new double[points.size()];
        for (int i = 0; i < points.size(); i++)
        {
            values[i] = points.get_Item(i).getValue();
        }

        String[] labels = new String[points.size()];
        double sum = 0;

        // Totals absolute values, so negative points still count toward the whole.
        for (int i = 0; i < points.size(); i++)
        {
            sum += MathUtil.abs(points.get_Item(i).getValue());
        }

        // A zero total, from no points or from all values being zero, ends the method before any
        // bounds change or layout happens.
        if (sum == 0)
            return;

        for (int i = 0; i < points.size(); i++)
        {
            // The percent keeps the sign of the value: values 3 and -1 give a total of 4 and
            // percents of 0.75 and -0.25.
            double value = points.get_Item(i).getValue();
            double percent = 0;
            if (sum != 0)
                percent = value / sum;

            labels[i] = buildDataLabelText(series, i, percent, context);
        }

        // This bounds object belongs to the plot area layout, and the slice layout below changes
        // it in place.
        Rectangle2 bounds = context.plotArea.layout.getInnerBounds();

        //Prepare geometry
        Rectangle2[] boundToApply = new Rectangle2[]{bounds};
        layoutPieSlices(boundToApply, context);
        boundToApply[0].copyTo(bounds);

        //Apply geometry
        PieChartLayout4 layout = new PieChartLayout4(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(),
                        values, colors, context.getDepthScale(), labels, points);

        // The order matters: chart settings are loaded before the layout runs, and labels are
        // placed only after the slices are laid out.
        layout.loadFromChart(series);
        layout.layout();
        layout.placeLabels(context);
    }

    /**
     * Joins the enabled parts in a fixed order (series name, category, value, percentage) and puts
     * the separator only between parts, never before the first. For example, with category and
     * percentage shown, a category of East and a percent of 0.25 give East, then the separator,
     * then 0.25 formatted with the percent format.
     */
    private static String buildDataLabelText(ChartModel series, int pointIndex, double percent, ChartContext context)
    {
        DataPoint2 point = series.getPoints().get_Item(pointIndex);
        List<CategoryNode> categories = context.getPrimaryCategories();
        AxisContext valueAxis = context.getPrimaryValueAxis();

        DataLabelView dlview = point.getDataLabelView();
        IDataLabelFormat format = dlview.getDataLabel().getDataLabelFormat();
        boolean isDateTimeAxis = false;

        boolean isLinked = format.isNumberFormatLinkedToSource();
        // When the percentage is shown, the category and value text are formatted with an empty
        // format string instead of the label's number format.
        String numberFormat = format.getShowPercentage() ? "" : format.getNumberFormat();
        // An empty or General number format falls back to 0% for the percentage text.
        String percentFormat =
                        "".equals(format.getNumberFormat()) || "General".equals(format.getNumberFormat()) ? "0%" : format.getNumberFormat();

        String seriesName = series.getName();
        // Category text comes from the primary value axis labels at the same index, or is empty
        // when the index is past their end.
        String categoryName = pointIndex < valueAxis.labels.size() ? LabelFormatter.format(valueAxis.labels.get_Item(pointIndex), numberFormat, isDateTimeAxis) : "";

        // With a linked number format, the category label at this index becomes the format string,
        // and that category's visibility flag is passed as the date-time flag.
        if (isLinked)
        {
            String source = pointIndex >= 0 && pointIndex < categories.size() ? categories.get_Item(pointIndex).getLabel() : "";
            boolean isSourceDateTimeAxis = pointIndex >= 0 && pointIndex < categories.size() ? categories.get_Item(pointIndex).isVisible() : false;
            categoryName = pointIndex >= 0 && pointIndex < valueAxis.labels.size() ? LabelFormatter.format(valueAxis.labels.get_Item(pointIndex), source, isSourceDateTimeAxis) : "";
        }

        String value = LabelFormatter.format((Object)point.getValue(), numberFormat, isDateTimeAxis);
        // A linked format also replaces the value text with one formatted by the point's own
        // format code.
        if (isLinked)
        {
            value = LabelFormatter.format((Object)point.getValue(), point.getFormatCode(), false);
        }

        String percentValue = LabelFormatter.format((Object)percent, percentFormat, isDateTimeAxis);
        String separator = LabelFormatter.format(dlview.getDataLabel());

        String dataLabel = "";
        if (format.getShowSeriesName())
        {
            dataLabel = StringHelper.concat(dataLabel, seriesName);
        }

        if (format.getShowCategoryName())
        {
            if (!"".equals(dataLabel))
                dataLabel = StringHelper.concat(dataLabel, separator);

            dataLabel = StringHelper.concat(dataLabel, categoryName);
        }

        if (format.getShowValue())
        {
            if (!"".equals(dataLabel))
                dataLabel = StringHelper.concat(dataLabel, separator);

            dataLabel = StringHelper.concat(dataLabel, value);
        }

        if (format.getShowPercentage())
        {
            if (!"".equals(dataLabel))
                dataLabel = StringHelper.concat(dataLabel, separator);

            dataLabel = StringHelper.concat(dataLabel, percentValue);
        }

        return dataLabel;
    }

    /**
     * Empty because the class holds no state to copy.
     */
    public void copyFrom(ChartLabelLayout2 source)
    {
    }

    /**
     * Returns a fresh instance; with no fields there is nothing to transfer.
     */
    public ChartLabelLayout2 copy()
    {
        ChartLabelLayout2 copy = new ChartLabelLayout2();
        copyFrom(copy);
        return copy;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean equalsTo(ChartLabelLayout2 other)
    {
        // Always true: with no fields, any two instances are equal.
        return true;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Null and objects of other types are unequal, and the same reference is equal; any other
        // instance goes to equalsTo.
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof ChartLabelLayout2))
            return false;

        return equalsTo((ChartLabelLayout2)obj);
    }

    public ChartLabelLayout2()
    {
    }

    /**
     * These override the base class's clone hooks and reuse copy and copyFrom.
     */
    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object arg1)
    {
        copyFrom((ChartLabelLayout2)arg1);
    }
}
