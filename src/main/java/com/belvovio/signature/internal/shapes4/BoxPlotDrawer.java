/*
 * Draws one box-and-whisker column for a series and then lays out and renders its data labels.
 * computeDataLabels takes the series' points and drops those of kind 3. It derives the minimum,
 * quartiles, median, mean and 1.5-IQR fences, maps them to y positions, and paints the box,
 * whiskers, caps, median line, an optional mean cross, and inner or outlier markers. It returns
 * label entries for chosen points and for added quartile, median and mean points, as Object arrays
 * whose first four slots drawDataLabels unpacks for drawDataLabel. measureLabel must run on a
 * point before drawDataLabel, because it stores the padded size in label.labelSize, and drawing
 * centers the text box with that size.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.StringBuilderUtil;
import com.belvovio.signature.internal.drawing.StringUtil;
import com.belvovio.signature.internal.drawing.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.drawing.model.state.GraphicsState;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Internal class.
 */
final class BoxPlotDrawer {
    /**
     * Returns an empty list when there are no categories or the series' cluster index is not
     * found. Otherwise it draws into renderContext as a side effect and returns one
     * Object[]{options, point, bounds, axis, null} per shown label. It changes the options' point
     * list: kind-3 points are removed, the order is reversed, and the synthetic statistic points
     * are appended near the end. baseY acts as the pixel y of value zero, since every value maps
     * to baseY minus its share of the axis range times the plot height.
     */
    static ArrayList computeDataLabels(RenderContext3 renderContext, ChartOptions options, PlotArea plotArea, float baseY, double zeroLevel, int stackIndex) throws Exception {
        int direction = options.getOrientation();
        int seriesNumber = options.getSeriesIndex();
        Chart chart = options.getChart();
        AxisContext2 collection = chart.getSeriesCollection();
        int totalItems = collection.getCount();
        ArrayList items = new ArrayList();
        // With no categories the method returns before anything is drawn.
        if (options.getCategories().getCount() == 0) {
            return items;
        }
        int itemCount;
        ChartAxis primaryAxis;
        ChartAxis secondaryAxis;
        // Orientation 1 takes the value and series axes and counts items of kind 1. Any other
        // orientation uses the category and depth axes and kind 2. itemCount is the number of box
        // columns sharing the plot width.
        if (direction == 1) {
            primaryAxis = chart.getValueAxis();
            secondaryAxis = chart.getSeriesAxis();
            itemCount = collection.countItems(1, seriesNumber);
        } else {
            primaryAxis = chart.getCategoryAxis();
            secondaryAxis = chart.getDepthAxis();
            itemCount = collection.countItems(2, seriesNumber);
        }
        double minimum = 0;
        double q12 = 0;
        double median = 0;
        double allOutliers = 0;
        double maximum = 0;
        double mean = 0;
        ArrayList pointList = options.getPointCollection().getPointList();
        // Walking backwards lets remove(i) run without skipping the element that shifts into slot
        // i.
        for (int i = pointList.size() - 1; i >= 0; i--) {
            if (((DataPoint) pointList.get(i)).getKind() == 3) {
                pointList.remove(i);
            }
        }
        // The rest of the method reads values[0] as the minimum and the last value as the maximum,
        // so it relies on the list running from lowest to highest after this reversal.
        Collections.reverse(pointList);
        double[] values = new double[pointList.size()];
        int length = values.length;
        // allOutliers first holds the running sum for the mean. The same variable is then
        // overwritten with the third quartile.
        for (int index = 0; index < pointList.size(); index++) {
            values[index] = ((DataPoint) pointList.get(index)).getValue();
            allOutliers += values[index];
        }
        mean = allOutliers / length;
        minimum = values[0];
        maximum = values[length - 1];
        // With fewer than four values the quartiles are picked by index. For length 3: q12 =
        // values[0], median = values[1], allOutliers = values[2]. For length 2: values[0],
        // values[1], values[1]. For length 1, all three are values[0].
        if (length < 4) {
            q12 = values[length / 4];
            median = values[length / 2];
            allOutliers = values[length - length / 4 - 1];
        } else {
            // quartiles are interpolated between neighbouring sorted values
            boolean inclusive = options.getSeriesLayout().getQuartileCalculation() == 0;
            // Each position is (n+1)p - 1 used as a zero-based fractional index. For n = 7 this
            // gives 1.0, 3.0 and 5.0, so indices 1, 3 and 5 are taken as they are. For n = 4 it
            // gives 0.25, 1.5 and 2.75, e.g. Q1 = v0 + 0.25*(v1 - v0). The idx + 1 lookup stays in
            // range for every n of at least 4.
            double q1pos = 0.25 * (length + 1) - 1;
            int q1idx = (int) q1pos;
            q12 = values[q1idx] + (q1pos - q1idx) * (values[q1idx + 1] - values[q1idx]);
            // When quartile calculation is not 0, Q1 moves up (and Q3 further below moves down) by
            // half the gap to the next value. With n = 7, v1 = 2 and v2 = 4, Q1 becomes 3.
            if (!inclusive) {
                q12 += (values[q1idx + 1] - values[q1idx]) / 2.0;
            }
            double medianPos = 0.5 * (length + 1) - 1.0;
            int medianIdx = (int) medianPos;
            median = values[medianIdx] + (medianPos - medianIdx) * (values[medianIdx + 1] - values[medianIdx]);
            double q3pos = 0.75 * (length + 1) - 1.0;
            int q3idx = (int) q3pos;
            allOutliers = values[q3idx] + (q3pos - q3idx) * (values[q3idx + 1] - values[q3idx]);
            if (!inclusive) {
                allOutliers -= (values[q3idx + 1] - values[q3idx]) / 2.0;
            }
        }
        // Fences sit 1.5 IQR outside the quartiles. With Q1 = 2 and Q3 = 6, iqr is 4, fenceLow is
        // -4 and fenceHigh is 12. Values beyond the fences count as outliers in the marker loop.
        double iqr = allOutliers - q12;
        double fenceHigh = allOutliers + 1.5 * iqr;
        double fenceLow = q12 - 1.5 * iqr;
        double axisOrigin = secondaryAxis.isLogarithmic() ? LabelBuilder.toLog(secondaryAxis.getOrigin()) : secondaryAxis.getOrigin();
        if (secondaryAxis.isLogarithmic()) {
            zeroLevel = secondaryAxis.fromScale(zeroLevel);
        }
        // This is the position of the series among the clustered columns. A result of -1 returns
        // the empty list before anything has been drawn.
        int clusterIdx = collection.indexOfItemByTypes(options, direction, new int[]{seriesNumber});
        if (clusterIdx == -1) {
            return items;
        }
        // Gap and overlap arrive as percentages and become fractions, so 150 becomes 1.5.
        float gapPct = options.getGapPercent() / 100.0f;
        float overlapPct = options.getOverlapPercent() / 100.0f;
        double slotWidth = (double) plotArea.getWidth() / itemCount;
        int valueIdx = options.getSeriesNumber();
        double axisRange = secondaryAxis.getMaximum() - secondaryAxis.getMinimum();
        // Each statistic maps to pixel y = baseY - value / axisRange * height. With a range of 100
        // and a height of 200, a value of 25 sits 50 pixels above baseY, so larger values get
        // smaller y.
        float minimumY = baseY - (float) (minimum / axisRange * plotArea.getHeight());
        float q1Y = baseY - (float) (q12 / axisRange * plotArea.getHeight());
        float medianY = baseY - (float) (median / axisRange * plotArea.getHeight());
        float q3Y = baseY - (float) (allOutliers / axisRange * plotArea.getHeight());
        float maximumY = baseY - (float) (maximum / axisRange * plotArea.getHeight());
        float meanY = baseY - (float) (mean / axisRange * plotArea.getHeight());
        // Slot width is plot width / (n - gap*(n-1)) / (1 + overlap). With width 300, three
        // columns and no gap or overlap, slotSize is 100.
        float slotSize = (float) (plotArea.getWidth() / (itemCount - gapPct * (itemCount - 1)) / (1.0f + overlapPct));
        float slotGap = slotSize * gapPct;
        float slotOverlap = slotSize * overlapPct;
        float innerSpacing = 0.0f;
        // A 10% spacing between columns appears only when there is more than one column; a single
        // column uses its whole slot.
        if (itemCount > 1) {
            innerSpacing = slotSize * 0.1f;
        }
        float columnWidth = slotSize - innerSpacing;
        // The columns are centered as a group and then offset by clusterIdx. Continuing width 300
        // with three columns: innerSpacing is 10 and columnWidth is 90. The first left edge is
        // (300 - 270 + 10) / 2 = 20 plus the plot x, and each further column moves 100 to the
        // right.
        float columnLeft = (plotArea.getWidth() - (columnWidth * itemCount) + innerSpacing) / 2.0f + ((columnWidth + innerSpacing) * clusterIdx) + (float) (plotArea.getX());
        DataPoint firstPoint = options.getPointCollection().getPointAt(0);
        float columnCenter = columnLeft + columnWidth / 2.0f;
        // Whisker caps span 30% of the column width, centered on the column.
        float capSize = columnWidth * 0.3f;
        SeriesLayoutProperties plotProps = options.getSeriesLayout();
        ColorConverter colorConverter = new ColorConverter();
        Color boxColor = colorConverter.convert(firstPoint.getSeriesFormat().getColorValue());
        Pen2 clrPen = new Pen2(boxColor);
        // The box runs from Q3 at the top (smaller y) down to Q1, so q1Y - q3Y is positive when Q3
        // exceeds Q1. The first point's label bounds start as this box and may later be replaced
        // by an outlier marker's rectangle.
        RectangleF2 boxRect = new RectangleF2(columnLeft, q3Y, columnWidth, q1Y - q3Y);
        firstPoint.getLabelBounds().setBounds(boxRect);

        renderContext.fillEllipse(clrPen, (float) boxRect.getX(), (float) boxRect.getY(), (float) boxRect.getWidth(), (float) boxRect.getHeight());

        // Each of these calls passes two end points. The caps and the median line use equal y
        // values. The whiskers use equal x values, joining Q1 to the minimum and Q3 to the
        // maximum.
        renderContext.fillRect(clrPen, columnCenter - capSize / 2.0f, minimumY, columnCenter + capSize / 2.0f, minimumY);

        renderContext.fillRect(clrPen, columnCenter - capSize / 2.0f, maximumY, columnCenter + capSize / 2.0f, maximumY);

        renderContext.fillRect(clrPen, columnCenter, q1Y, columnCenter, minimumY);

        renderContext.fillRect(clrPen, columnCenter, q3Y, columnCenter, maximumY);
        renderContext.fillRect(clrPen, (float) boxRect.getX(), medianY, (float) boxRect.getRight(), medianY);
        // The mean marker is two calls across an 8 by 8 pixel square centered on the mean. The y
        // coordinates are swapped between the two calls, so the strokes cross.
        if (plotProps.getShowMeanMarker()) {
            renderContext.fillRect(clrPen, columnCenter - 4.0f, meanY - 4.0f, columnCenter + 4.0f, meanY + 4.0f);
            renderContext.fillRect(clrPen, columnCenter - 4.0f, meanY + 4.0f, columnCenter + 4.0f, meanY - 4.0f);
        }

        SizeF3 labelSize = SizeF3.empty();
        RectangleF2 labelRect = RectangleF2.empty();
        Object textColor = null;
        // The marker pass runs only when inner or outlier points are enabled in the series layout.
        if (plotProps.getShowInnerPoints() || plotProps.getShowOutlierPoints()) {

            // Only interior indices are visited. Indices 0 and length-1 belong to the minimum and
            // maximum labels added after this loop.
            for (int i = 1; i < values.length - 1; i++) {
                double pointVal = values[i];
                // An outlier is shown by the outlier flag alone. A non-outlier needs the inner
                // flag and must differ from both the minimum and maximum values, so duplicates of
                // the extremes get no marker.
                boolean isOutlier = pointVal > fenceHigh || pointVal < fenceLow;
                boolean shouldShow = isOutlier ? options.getSeriesLayout().getShowOutlierPoints() : (options.getSeriesLayout().getShowInnerPoints() || i == 0 && i == length - 1) && pointVal != minimum && pointVal != maximum;
                if (shouldShow) {
                    // Each marker is a 4 by 4 square centered on the column at the value's y.
                    float markerY = baseY - (float) (pointVal / axisRange * plotArea.getHeight());
                    RectangleF2 markerRect = new RectangleF2(columnCenter - 2, markerY - 2, 4.0f, 4.0f);

                    renderContext.drawPoint(clrPen, markerRect);
                    // Only values outside the box replace the first point's label bounds, so the
                    // last such marker drawn is the one kept.
                    if (pointVal < q12 || pointVal > allOutliers) {
                        firstPoint.getLabelBounds().setBounds(markerRect);
                    }
                    DataPoint dataPoint = (DataPoint) pointList.get(i);
                    labelSize = measureLabel(renderContext, primaryAxis, options, dataPoint);
                    // The label starts at the marker's right edge and is vertically centered on
                    // the marker's top edge.
                    RectangleF2 labelBounds = new RectangleF2(markerRect.getRight(), markerRect.getTop() - labelSize.getHeight() / 2.0f, labelSize.getWidth(), labelSize.getHeight());
                    if (dataPoint.getLabel().isShown()) {

                        ListUtil.add(items, (Object) new Object[]{options, dataPoint, labelBounds, primaryAxis, null});
                    }
                }
            }
        }
        // The minimum label sits right of the lower cap, centered on minimumY. If its bottom falls
        // below baseY it is lifted by the overshoot: a bottom of 510 with baseY 500 moves it up
        // 10.
        DataPoint lowPoint = (DataPoint) pointList.get(0);
        labelSize = measureLabel(renderContext, primaryAxis, options, lowPoint);
        RectangleF2 lowBounds = new RectangleF2(columnCenter + capSize / 2.0f, minimumY - labelSize.getHeight() / 2.0f, labelSize.getWidth(), labelSize.getHeight());
        if (lowBounds.getBottom() > baseY) {
            lowBounds.setY(lowBounds.getY() - (lowBounds.getBottom() - (float) (baseY)));
        }
        if (lowPoint.getLabel().isShown()) {

            ListUtil.add(items, (Object) new Object[]{options, lowPoint, lowBounds, primaryAxis, null});
        }
        // The maximum label is placed the same way at the upper cap, with no shift.
        DataPoint highPoint = (DataPoint) pointList.get(pointList.size() - 1);
        labelSize = measureLabel(renderContext, primaryAxis, options, highPoint);
        RectangleF2 highBounds = new RectangleF2(columnCenter + capSize / 2.0f, maximumY - labelSize.getHeight() / 2.0f, labelSize.getWidth(), labelSize.getHeight());
        if (highPoint.getLabel().isShown()) {

            ListUtil.add(items, (Object) new Object[]{options, highPoint, highBounds, primaryAxis, null});
        }
        // The writer is attached to the chart and later given each synthetic point at category
        // index categoryCount + j, so those points follow the real categories.
        PointWriter pointDrawer = new PointWriter(chart.getRenderOptions());
        pointDrawer.attach(chart.getChart());
        Series activeSeries = chart.getChart().getNSeries().get(valueIdx);
        ChartPointCollection pointSource = activeSeries.getChartPoints();
        int categoryCount = options.getCategories().getCount();
        // Falls back to the category count when the series has no chart points or none at all.
        int totalDataPoints = pointSource != null && pointSource.getCount() != 0 ? pointSource.getCount() : categoryCount;
        // extra points carrying the quartile, median and mean labels
        SeriesCollection seriesPoints = new SeriesCollection(chart, options);
        seriesPoints.getItemByValue(q12);
        seriesPoints.getItemByValue(median);
        seriesPoints.getItemByValue(allOutliers);
        seriesPoints.getItemByValue(mean);
        // Appends to the options' point collection only the points beyond those already present.
        // With 5 categories, 4 new points and 5 existing data points, 4 are added; if 9 points
        // already exist, none are. Each value is wrapped again as a Double before the point is
        // added.
        for (int j = 0; j < categoryCount + seriesPoints.getCount() - totalDataPoints; j++) {
            seriesPoints.getItemAt(j).setValue(Double.valueOf(seriesPoints.getItemAt(j).getValue()));
            options.getPointCollection().addPoint((DataPoint) seriesPoints.getItemAt(j));
        }
        // positions[j] pairs with point j on the assumption that the collection keeps the order of
        // the four getItemByValue calls: Q1, median, Q3, mean.
        float[] positions = {q1Y, medianY, q3Y, meanY};
        for (int j = 0; j < seriesPoints.getCount(); j++) {
            DataPoint specialPoint = (DataPoint) seriesPoints.getItemAt(j);
            pointDrawer.addPoint(activeSeries, specialPoint, categoryCount + j);
            labelSize = measureLabel(renderContext, primaryAxis, options, specialPoint);
            // These labels start at the box's right edge and are centered on their statistic's y.
            RectangleF2 specialBounds = new RectangleF2(boxRect.getRight(), positions[j] - labelSize.getHeight() / 2.0f, labelSize.getWidth(), labelSize.getHeight());
            if (specialPoint.getLabel().isShown()) {
                // The last point, the mean, is labelled only when the mean marker is drawn. Its
                // label then starts at the column center instead of the box edge.
                if (j == seriesPoints.getCount() - 1) {
                    if (!plotProps.getShowMeanMarker()) {
                        continue;
                    }
                    specialBounds.setX(columnCenter);
                }

                ListUtil.add(items, (Object) new Object[]{options, specialPoint, specialBounds, primaryAxis, null});
            }
        }
        return items;
    }

    /**
     * Builds the same text that drawDataLabel will draw and returns the size of its bounding box
     * after rotation; a hidden label yields an empty size. As side effects it rewrites the label's
     * runs and label text and stores the padded, unrotated size in label.labelSize.
     */
    static SizeF3 measureLabel(RenderContext3 renderContext, ChartAxis chartAxis, ChartOptions options, DataPoint point) throws Exception {
        Chart chart = options.getChart();
        PointLabel label = point.getLabel();

        if (!label.isShown()) {
            return SizeF3.empty();
        }

        boolean zero = true;
        boolean isPositive = true;
        if (chartAxis.getAxisType() == 0) {
            zero = chart.getSeriesCollection().isSorted;
            chart.getSeriesCollection().getPrimaryItems();
        } else {
            isPositive = chart.getSeriesCollection().isSynced;
            chart.getSeriesCollection().getSecondaryItems();
            if (!chart.getCategoryAxis().isReversed() && isPositive) {
                chart.getSeriesCollection().getRootItems();
            }
        }
        String format = label.getNumberFormat();
        boolean isMaxAllAreas = label.isSourceLinked();
        boolean highlightPoint = label.isCustomText();
        String outStr;
        String seriesName = options.getSeriesName();

        String categoryName = "";
        Object categoryVal = point.getCategory();
        // Category text uses the label's number format. With custom text it uses the point's
        // custom category and series formats instead. cgatMax records whether the category matches
        // the custom category format, which later turns the runs red.
        categoryName = LabelFormatter.format(chart.getFormatProvider(), categoryVal, format, isMaxAllAreas, chart.isLocalized());
        boolean cgatMax = false;
        if (highlightPoint) {
            categoryName = LabelFormatter.format(chart.getFormatProvider(), categoryVal, point.getCustomCategory(), point.getCustomSeries(), chart.isLocalized());
            cgatMax = LabelFormatter.matches(categoryVal, point.getCustomCategory());
        }

        double val = point.getValue();
        // The value is read against the sibling axis. A logarithmic axis converts it through
        // toScale; a linear one scales it by 10 to the axis power, so 2.5 with power 3 becomes
        // 2500.
        ChartAxis sibling = MathUtil.getSiblingAxis(chartAxis);
        val = sibling.isLogarithmic() ? sibling.toScale(val) : val;
        double actualVal = val;
        if (!sibling.isLogarithmic()) {
            int power = sibling.getLogSettings().getPower();
            actualVal = val * Math.pow(10, power);
        }

        String value = "";
        boolean downSize = false;
        boolean upSize = false;
        boolean reformat = false;
        // downSize and upSize carry the same match result, and reformat carries the isLess result.
        // Both feed the run color chosen further down.
        if (highlightPoint) {
            value = LabelFormatter.format(chart.getFormatProvider(), actualVal, point.getCustomFormat1(), point.getCustomFormat2(), chart.isLocalized());
            downSize = LabelFormatter.matches(actualVal, point.getCustomFormat1());
            reformat = LabelFormatter.isLess(actualVal, point.getCustomFormat1());
            upSize = downSize;
        } else {
            value = LabelFormatter.format(chart.getFormatProvider(), actualVal, format, isMaxAllAreas, chart.isLocalized());
            downSize = LabelFormatter.matches(actualVal, format);
            reformat = LabelFormatter.isLess(actualVal, format);
            upSize = downSize;
        }
        // A raw value, when present, replaces the formatted value text.
        if (point.hasRawValue()) {
            value = StringBuilderUtil.toText(point.getRawValue());
        }

        String percent = LabelFormatter.format(chart.getFormatProvider(), point.getPercentage(), format, isMaxAllAreas, chart.isLocalized());
        if (highlightPoint) {
            percent = LabelFormatter.format(chart.getFormatProvider(), point.getPercentage(), point.getCustomFormat3(), point.getCustomFormat4(), chart.isLocalized());
        }
        String separator = label.getSeparator();
        Font2 font = label.getStyle().getFont();
        Color color = label.getStyle().getColor();
        int hAlign = label.getHorizontalAlignment();
        int vAlign = label.getVerticalAlignment();
        // The layout box starts at 20% of the chart width by 50% of the chart height.
        double width = chart.getWidth() * 0.2F;
        double height = chart.getHeight() * 0.5F;
        // For a rotated label, the remainder modulo 90 picks the width rule. A remainder of 0 or
        // beyond 86 takes the near-right-angle branch; above 55 the width scales by |sin|,
        // otherwise by |cos|. At 45 degrees the width becomes about 0.707 of 20% of the chart
        // width; at 60 degrees it uses sin 60, about 0.866.
        double mod = label.getRotation() % 90;
        if (label.getRotation() != 0) {
            double theta = label.getRotation() * Math.PI / 180;

            if (Math.abs(mod) > 86 || mod == 0) // at or near a right angle
            {
                width = height;
                height = width;
            } else if (Math.abs(mod) > 55)
            {
                width = chart.getWidth() * 0.2F * Math.abs(Math.sin(theta));
            } else {
                width = chart.getWidth() * 0.2F * Math.abs(Math.cos(theta));
            }
        }
        // An unwrapped label gets an effectively unbounded width of 10000 for layout.
        if (!label.isWrapped()) {
            width = 10000;
        }
        SizeF3 layoutSize = new SizeF3((float) (width), (float) (height));

        String text = "";
        // When data labels are absent or disabled, the stored label text is cleared first; the
        // default branch below sets it again.
        if (label.getDataLabels() == null || !label.getDataLabels().enabled) {
            label.setLabelText(null);
        }
        SizeF2 size = SizeF2.empty();
        // There are three sources of text. No custom text builds the text from the show flags.
        // Custom text with shapes uses the existing runs. Plain custom text substitutes
        // placeholders in one string.
        if (label.getCustomText() == null) {

            label.getRuns().clear();
            Color backColor;
            // Run color is red when the value matches its format and is shown, or the category
            // matches and is shown. It is white when isLess holds and the value is shown.
            // Otherwise it is the style color.
            if ((upSize && label.isShowValue()) || (cgatMax && label.isShowCategory())) {
                backColor = Color.getRed();
            } else if (reformat && label.isShowValue()) {
                backColor = Color.getWhite();
            } else {
                backColor = label.getStyle().getColor();
            }
            // Parts join in the order series, category, value, percent, with the separator only
            // before a part that follows non-empty text. Series "S", value "5" and separator ", "
            // give "S, 5". An empty series name means the category gets no leading separator.
            if (label.isShowSeries()) {
                text += seriesName;

                label.getRuns().add(seriesName, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
            }
            if (label.isShowCategory()) {
                if (!StringUtil.isEqual(text, "")) {
                    text += separator + categoryName;
                    label.getRuns().add(separator + categoryName, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                } else {
                    text += categoryName;
                    label.getRuns().add(categoryName, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                }
            }
            if (label.isShowValue()) {
                if (!StringUtil.isEqual(text, "")) {
                    text += separator + value;
                    label.getRuns().add(separator + value, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                } else {
                    text += value;
                    label.getRuns().add(value, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                }
            }
            if (label.isShowPercent()) {
                if (!StringUtil.isEqual(text, "")) {
                    text += separator + percent;
                    label.getRuns().add(separator + percent, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                } else {
                    text += percent;
                    label.getRuns().add(percent, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                }
            }
            label.setLabelText(text);

            LabelBuilder.hasLineBreaks(text);
            // Vertical or stacked text is measured as rotated text. Otherwise the colored runs are
            // replaced by one run in the style color and measured through AxisLabelRenderer.
            if (label.isVerticalText() || label.isStacked()) {

                size = TextMeasurer2.measureRotatedTextInRect(label.getStyle().getRenderer().getContext(), text, 255, label.getStyle().getFont(), layoutSize, label.getHorizontalAlignment(), label.getVerticalAlignment(), label.getPaddingX(), chart.isLandscape());
            } else {

                label.getRuns().clear();
                label.getRuns().add(text, label.getStyle().getFont(), label.getStyle().getColor(), label.getStyle().getFontSize(), 2);
                TextAlignment2 alignment2 = new TextAlignment2();
                alignment2.setHorizontal(TextMeasurer2.mapAlignment(hAlign));
                alignment2.setVertical(TextMeasurer2.mapAlignment(vAlign));
                RectangleF2 rcLayout = new RectangleF2(0, 0, layoutSize.getWidth(), layoutSize.getHeight());
                AxisLabelRenderer renderer = new AxisLabelRenderer(rcLayout, alignment2, label.getRuns(), label.getStyle().getFont(), LabelBuilder.hasLineBreaks(text));
                renderer.layoutMode = label.getLayoutMode();
                renderer.warningCallback = chart.getRenderOptions().getWarningCallback();
                RectangleF2 rcDraw = null;
                rcDraw = renderer.measure(label.getStyle().getRenderer().getContext(), chart.isLandscape());
                // Rounds by adding 0.5 and truncating, so 12.4 becomes 12 and 12.5 becomes 13.
                size = new SizeF2((int) (rcDraw.getWidth() + 0.5), (int) (rcDraw.getHeight() + 0.5));
            }
        } else if (label.hasShapes())
        {

            String fullText = "";
            // Each run gets at most one placeholder kind replaced, checked in the order series,
            // category, value, x value, y value. [XVALUE] takes the category text and [YVALUE] the
            // value text.
            for (int i = 0; i < label.getRuns().getCount(); i++) {
                RunInfo runInfo = label.getRuns().getItem(i);
                if (runInfo.getName().indexOf("[SERIES NAME]") >= 0) {
                    runInfo.setName(StringUtil.replace(runInfo.getName(), "[SERIES NAME]", seriesName));
                } else if (runInfo.getName().indexOf("[CATEGORY NAME]") >= 0) {
                    runInfo.setName(StringUtil.replace(runInfo.getName(), "[CATEGORY NAME]", categoryName));
                } else if (runInfo.getName().indexOf("[VALUE]") >= 0) {
                    runInfo.setName(StringUtil.replace(runInfo.getName(), "[VALUE]", value));
                } else if (runInfo.getName().indexOf("[XVALUE]") >= 0) {
                    runInfo.setName(StringUtil.replace(runInfo.getName(), "[XVALUE]", categoryName));
                } else if (runInfo.getName().indexOf("[YVALUE]") >= 0) {
                    runInfo.setName(StringUtil.replace(runInfo.getName(), "[YVALUE]", value));
                }
                fullText += runInfo.getName();
            }

            // Shape runs are measured with alignment 1 both ways, whatever the label's own
            // alignment settings are.
            TextAlignment2 alignment2 = new TextAlignment2();
            alignment2.setHorizontal(1);
            alignment2.setVertical(1);
            boolean isMultiLine = LabelBuilder.hasLineBreaks(fullText);
            RectangleF2 rcLayout = new RectangleF2(0, 0, layoutSize.getWidth(), layoutSize.getHeight());
            AxisLabelRenderer renderer = new AxisLabelRenderer(rcLayout, alignment2, label.getRuns(), label.getStyle().getFont(), isMultiLine);
            renderer.layoutMode = label.getLayoutMode();
            renderer.warningCallback = chart.getRenderOptions().getWarningCallback();
            RectangleF2 rcDraw = renderer.measure(label.getStyle().getRenderer().getContext(), chart.isLandscape());
            size = new SizeF2((int) (rcDraw.getWidth() + 0.5), (int) (rcDraw.getHeight() + 0.5));
        } else {

            String str = label.getCustomText();
            // An empty custom string measures as zero and returns before label.labelSize is
            // updated.
            if (StringUtil.isEqual(str, "")) {
                return new SizeF3(0.0f, 0.0f);
            }

            // The same single-placeholder substitution as the shape branch, applied to the whole
            // string.
            if (str.indexOf("[SERIES NAME]") >= 0) {
                str = StringUtil.replace(str, "[SERIES NAME]", seriesName);
            } else if (str.indexOf("[CATEGORY NAME]") >= 0) {
                str = StringUtil.replace(str, "[CATEGORY NAME]", categoryName);
            } else if (str.indexOf("[VALUE]") >= 0) {
                str = StringUtil.replace(str, "[VALUE]", value);
            } else if (str.indexOf("[XVALUE]") >= 0) {
                str = StringUtil.replace(str, "[XVALUE]", categoryName);
            } else if (str.indexOf("[YVALUE]") >= 0) {
                str = StringUtil.replace(str, "[YVALUE]", value);
            }

            if (label.isVerticalText() || label.isStacked()) {
                size = TextMeasurer2.measureRotatedTextInRect(label.getStyle().getRenderer().getContext(), str, 255, label.getStyle().getFont(), layoutSize, label.getHorizontalAlignment(), label.getVerticalAlignment(), label.getPaddingX(), chart.isLandscape());
            } else {
                // Unrotated custom text uses the simpler measurement with the caller's render
                // context and the label's font and alignment.
                size = TextMeasurer2.measureRotatedTextInRectSimple(renderContext, str, 0, font, layoutSize, hAlign, vAlign, chart.isLandscape());
            }
        }
        SizeF3 szRect = new SizeF3(size.getWidth(), size.getHeight());

        // Padding is added on both sides before labelSize is stored; drawDataLabel later centers
        // that size on the label bounds.
        szRect.setWidth(szRect.getWidth() + 2 * LabelFormatter.padding);
        szRect.setHeight(szRect.getHeight() + 2 * LabelFormatter.padding);
        label.labelSize = new SizeF2((int) (szRect.getWidth() + 0.5), (int) (szRect.getHeight() + 0.5));

        // Returns the axis-aligned box of the padded rectangle after rotation: w|cos| + h|sin| by
        // w|sin| + h|cos|. A 40 by 20 box at 90 degrees gives 20 by 40, and at 0 degrees it stays
        // 40 by 20.
        double rad = label.getRotation() * Math.PI / 180;
        int cx = (int)(szRect.getWidth() * Math.abs(Math.cos(rad)) + szRect.getHeight() * Math.abs(Math.sin(rad)) + 0.5);
        int cy = (int)(szRect.getWidth() * Math.abs(Math.sin(rad)) + szRect.getHeight() * Math.abs(Math.cos(rad)) + 0.5);

        return new SizeF3(cx, cy);
    }

    /**
     * Draws each entry from computeDataLabels in list order, reading slots 0 to 3 as options,
     * point, bounds and axis. The fifth slot and the chart parameter are not read.
     */
    static void drawDataLabels(RenderContext3 renderContext, Chart chart, ArrayList dataLabels) throws Exception {
        for (int i = 0; i < dataLabels.size(); i++) {
            Object[] dataLabelArray = (Object[]) dataLabels.get(i);

            ChartOptions options = (ChartOptions) dataLabelArray[0];
            DataPoint point = (DataPoint) dataLabelArray[1];
            RectangleF2 labelRect = (RectangleF2) dataLabelArray[2];
            ChartAxis chartAxis = (ChartAxis) dataLabelArray[3];
            drawDataLabel(renderContext, chartAxis, options, point, labelRect);
        }
    }

    /**
     * Draws one label centered in bounds using the size measureLabel stored, so measureLabel must
     * have run for this point first. Render state saved at the start is restored at the end,
     * undoing translation, rotation and flag changes. A hidden label returns before any state is
     * saved.
     */
    static void drawDataLabel(RenderContext3 renderContext, ChartAxis chartAxis, ChartOptions options, DataPoint point, RectangleF2 bounds) throws Exception {
        Chart chart = options.getChart();
        PointLabel label = point.getLabel();
        if (!label.isShown()) {
            return;
        }

        // The bounds are wrapped in an array so that clampBounds can hand back an adjusted
        // rectangle in slot 0.
        RectangleF2[] bndsConverted = new RectangleF2[]{bounds};
        chart.clampBounds(bndsConverted);
        bounds = bndsConverted[0];
        RectangleF2 rect = new RectangleF2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        GraphicsState save = renderContext.getEntry();
        // When isOutside reports the label outside, flag 4 of the render context is switched off
        // unless getHeight returns 4.
        if (LabelFormatter.isOutside(options, point, label, rect)) {
            if (renderContext.getHeight() != 4) {
                renderContext.setEnabled(4, false);
            }
        }
        float centerX = (float) (rect.getX() + rect.getWidth() / 2);
        float centerY = (float) (rect.getY() + rect.getHeight() / 2);

        // drawRect is the stored labelSize centered on the bounds' center. A 40 by 20 size
        // centered at (100, 50) starts at (80, 40).
        RectangleF2 drawRect = new RectangleF2(centerX - label.labelSize.getWidth() / 2.0f, centerY - label.labelSize.getHeight() / 2.0f, label.labelSize.getWidth(), label.labelSize.getHeight());
        boolean rotated = false;
        // For a rotated label the origin moves to the center and the negated angle is applied.
        // Rectangles built after this point are therefore made relative to that center.
        if (label.getRotation() != 0) {
            rotated = true;

            renderContext.moveBy(centerX, centerY);
            renderContext.setScale((float) -label.getRotation());
        }

        boolean zero = true;
        boolean isPositive = true;
        if (chartAxis.getAxisType() == 0) {
            zero = chart.getSeriesCollection().isSorted;
            chart.getSeriesCollection().getPrimaryItems();
        } else {
            isPositive = chart.getSeriesCollection().isSynced;
            chart.getSeriesCollection().getSecondaryItems();
            if (!chart.getCategoryAxis().isReversed() && isPositive) {
                chart.getSeriesCollection().getRootItems();
            }
        }
        String format = label.getNumberFormat();
        boolean isMaxAllAreas = label.isSourceLinked();
        boolean highlightPoint = label.isCustomText();
        String outStr;
        String seriesName = options.getSeriesName();

        String categoryName = "";
        Object categoryVal = point.getCategory();
        categoryName = LabelFormatter.format(chart.getFormatProvider(), categoryVal, format, isMaxAllAreas, chart.isLocalized());
        boolean cgatMax = false;
        if (highlightPoint) {
            categoryName = LabelFormatter.format(chart.getFormatProvider(), categoryVal, point.getCustomCategory(), point.getCustomSeries(), chart.isLocalized());
            cgatMax = LabelFormatter.matches(categoryVal, point.getCustomCategory());
        }

        double val = point.getValue();
        ChartAxis sibling = MathUtil.getSiblingAxis(chartAxis);
        val = sibling.isLogarithmic() ? sibling.toScale(val) : val;
        double actualVal = val;
        if (!sibling.isLogarithmic()) {
            int power = sibling.getLogSettings().getPower();
            actualVal = val * Math.pow(10, power);
        }

        String value = "";
        boolean downSize = false;
        boolean upSize = false;
        boolean reformat = false;
        if (highlightPoint) {
            value = LabelFormatter.format(chart.getFormatProvider(), actualVal, point.getCustomFormat1(), point.getCustomFormat2(), chart.isLocalized());
            downSize = LabelFormatter.matches(actualVal, point.getCustomFormat1());
            reformat = LabelFormatter.isLess(actualVal, point.getCustomFormat1());
            upSize = downSize;
        } else {
            value = LabelFormatter.format(chart.getFormatProvider(), actualVal, format, isMaxAllAreas, chart.isLocalized());
            downSize = LabelFormatter.matches(actualVal, format);
            reformat = LabelFormatter.isLess(actualVal, format);
            upSize = downSize;
        }
        if (point.hasRawValue()) {
            value = StringBuilderUtil.toText(point.getRawValue());
        }

        String percent = LabelFormatter.format(chart.getFormatProvider(), point.getPercentage(), format, isMaxAllAreas, chart.isLocalized());
        if (highlightPoint) {
            percent = LabelFormatter.format(chart.getFormatProvider(), point.getPercentage(), point.getCustomFormat3(), point.getCustomFormat4(), chart.isLocalized());
        }

        String separator = label.getSeparator();

        Font2 font = label.getStyle().getFont();
        Color color = label.getStyle().getColor();
        int hAlign = label.getHorizontalAlignment();
        int vAlign = label.getVerticalAlignment();
        SizeF3 layoutSize = new SizeF3(label.getMaxWidth(), label.getMaxHeight());
        // A fill and border rectangle is set only when the style bounds have positive width and
        // height. With shiftedByWidth it moves right and narrows by the layout width plus both
        // paddings.
        if (label.getStyle().bounds.getWidth() > 0 && label.getStyle().bounds.getHeight() > 0) {

            RectangleF2 rcFill = new RectangleF2(drawRect.getX(), drawRect.getY(), drawRect.getWidth(), drawRect.getHeight());
            if (label.isShiftedByWidth()) {
                rcFill.setX(rcFill.getX() + (int)(layoutSize.getWidth() + 2 * LabelFormatter.padding));
                rcFill.setWidth(rcFill.getWidth() - (int)(layoutSize.getWidth() + 2 * LabelFormatter.padding));
            }
            if (rotated) {
                rcFill.setX(rcFill.getX() - (int) (centerX));
                rcFill.setY(rcFill.getY() - (int) (centerY));
            }
            // Placement 0 sets the fill and border bounds directly; any other placement goes
            // through LabelFormatter.applyBounds.
            if (label.getPlacement() == 0) {

                label.getStyle().getFillFormat().setBounds(rcFill);
                label.getStyle().getBorderFormat().setBounds(rcFill);
            } else {

                LabelFormatter.applyBounds(renderContext, label, rcFill);
            }
        }

        // Under rotation the draw rectangle is shifted by the truncated center, so a center x of
        // 100.7 subtracts 100.
        if (rotated) {
            drawRect.setX((drawRect.getX() - (int) (centerX)));
            drawRect.setY((drawRect.getY() - (int) (centerY)));
        }

        // The text area is drawRect inset by the padding on every side. A 50 by 20 rectangle with
        // padding 2 gives 46 by 16 at x + 2, y + 2.
        int x = (int) drawRect.getX() + LabelFormatter.padding;
        int y = (int) drawRect.getY() + LabelFormatter.padding;
        int w = (int) drawRect.getWidth() - 2 * LabelFormatter.padding;
        int h = (int) drawRect.getHeight() - 2 * LabelFormatter.padding;
        PlotArea plotArea = new PlotArea(x, y, w, h);
        String text = "";
        if (label.getDataLabels() == null || !label.getDataLabels().enabled) {
            label.setLabelText(null);
        }
        // The text is assembled as in measureLabel, so the drawn text matches the measured text as
        // long as the inputs do not change between the two calls.
        if (label.getCustomText() == null) {
            label.getRuns().clear();
            Color backColor;
            if ((upSize && label.isShowValue()) || (cgatMax && label.isShowCategory())) {
                backColor = Color.getRed();
            } else if (reformat && label.isShowValue()) {
                backColor = Color.getWhite();
            } else {
                backColor = label.getStyle().getColor();
            }
            if (label.isShowSeries()) {
                text += seriesName;

                label.getRuns().add(seriesName, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
            }
            if (label.isShowCategory()) {
                if (!StringUtil.isEqual(text, "")) {
                    text += separator + categoryName;
                    label.getRuns().add(separator + categoryName, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                } else {
                    text += categoryName;
                    label.getRuns().add(categoryName, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                }
            }
            if (label.isShowValue()) {
                if (!StringUtil.isEqual(text, "")) {
                    text += separator + value;
                    label.getRuns().add(separator + value, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                } else {
                    text += value;
                    label.getRuns().add(value, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                }
            }
            if (label.isShowPercent()) {
                if (!StringUtil.isEqual(text, "")) {
                    text += separator + percent;
                    label.getRuns().add(separator + percent, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                } else {
                    text += percent;
                    label.getRuns().add(percent, label.getStyle().getFont(), backColor, label.getStyle().getFontSize(), 2);
                }
            }
            label.setLabelText(text);
            boolean isMultiLine = LabelBuilder.hasLineBreaks(text);
            if (label.isVerticalText() || label.isStacked()) {

                TextMeasurer2.drawRotatedText(renderContext, plotArea, text, 255, label.getStyle().getFont(), label.getStyle().getColor(), label.getHorizontalAlignment(), label.getVerticalAlignment(), label.getPaddingX(), label.getPaddingY());
            } else {

                TextAlignment2 alignment = new TextAlignment2();
                alignment.setHorizontal(TextMeasurer2.mapAlignment(label.getHorizontalAlignment()));
                alignment.setVertical(TextMeasurer2.mapAlignment(label.getVerticalAlignment()));
                AxisLabelRenderer textRunLayout = new AxisLabelRenderer(plotArea, alignment, label.getRuns(), label.getStyle().getFont(), isMultiLine);
                textRunLayout.layoutMode = label.getLayoutMode();
                textRunLayout.warningCallback = chart.getRenderOptions().getWarningCallback();
                textRunLayout.draw(renderContext, chart.isLandscape());

                // Runs are cleared only after drawing the horizontal case; the vertical case
                // leaves them in place.
                label.getRuns().clear();
            }
        } else if (label.hasShapes())
        {

            // Shape-based labels draw their existing runs with the label's alignment, and
            // label.hasAnyText() decides multi-line layout.
            TextAlignment2 alignment = new TextAlignment2();
            alignment.setHorizontal(TextMeasurer2.mapAlignment(label.getHorizontalAlignment()));
            alignment.setVertical(TextMeasurer2.mapAlignment(label.getVerticalAlignment()));
            AxisLabelRenderer textRunLayout = new AxisLabelRenderer(plotArea, alignment, label.getRuns(), label.getStyle().getFont(), label.hasAnyText());
            textRunLayout.layoutMode = label.getLayoutMode();
            textRunLayout.warningCallback = chart.getRenderOptions().getWarningCallback();
            textRunLayout.draw(renderContext, chart.isLandscape());
        } else {

            String str = label.getCustomText();
            if (!StringUtil.isEqual(str, "")) {
                // update strings with custom series/category/value variable words
                if (str.indexOf("[SERIES NAME]") >= 0) {
                    str = StringUtil.replace(str, "[SERIES NAME]", seriesName);
                } else if (str.indexOf("[CATEGORY NAME]") >= 0) {
                    str = StringUtil.replace(str, "[CATEGORY NAME]", categoryName);
                } else if (str.indexOf("[VALUE]") >= 0) {
                    str = StringUtil.replace(str, "[VALUE]", value);
                } else if (str.indexOf("[XVALUE]") >= 0) {
                    str = StringUtil.replace(str, "[XVALUE]", categoryName);
                } else if (str.indexOf("[YVALUE]") >= 0) {
                    str = StringUtil.replace(str, "[YVALUE]", value);
                }

                // Custom text is drawn red when the category or value matches its custom format.
                if (cgatMax || upSize) {
                    color = Color.getRed();
                }

                if (!label.isVerticalText() && !label.isStacked()) {
                    StringFormat2 stringFormat = new StringFormat2(StringFormat2.getDefault());
                    stringFormat.setAlignment(TextMeasurer2.mapAlignment(hAlign));
                    stringFormat.setLineAlignment(TextMeasurer2.mapAlignment(vAlign));
                    SolidBrush2 brush1 = new SolidBrush2(color);
                    // A rotation of plus or minus 90 sets plotArea's y to its height plus one
                    // before drawing.
                    if (Math.abs(label.getRotation()) == 90) {
                        plotArea.setY(plotArea.getHeight() + 1);
                    }

                    boolean isMultiLine = LabelBuilder.hasLineBreaks(str);
                    // When splitting yields paragraphs they are drawn as runs; when it yields
                    // none, the string is drawn with a brush and string format instead.
                    ArrayList paragraphs = LabelBuilder.splitLines(str, label.getPaddingY(), label.getLayoutMode(), false);
                    if (paragraphs.size() > 0) {
                        // A second saved state brackets the inner rotation, so that rotation is
                        // undone before the outer restore.
                        GraphicsState innerSave = renderContext.getEntry();
                        RectangleF2 rcDraw = new RectangleF2(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight());
                        if (label.getRotation() != 0) {
                            centerX = (float) (rcDraw.getX() + rcDraw.getWidth() / 2);
                            centerY = (float) (rcDraw.getY() + rcDraw.getHeight() / 2);
                            // Rotated drawing uses a box with width and height swapped and
                            // centered on the new origin. A 46 by 16 area becomes x -8, y -23,
                            // size 16 by 46.
                            rcDraw = new RectangleF2(-rcDraw.getHeight() / 2, -rcDraw.getWidth() / 2, rcDraw.getHeight(), rcDraw.getWidth());

                            renderContext.moveBy(centerX, centerY);
                            renderContext.setScale((float) -label.getRotation());
                        }
                        TextBuffer runs = new TextBuffer();

                        LabelBuilder.buildRuns(paragraphs, runs, font, color, new FontStyle2());
                        TextAlignment2 alignment = new TextAlignment2();
                        alignment.setHorizontal(TextMeasurer2.mapAlignment(hAlign));
                        alignment.setVertical(TextMeasurer2.mapAlignment(vAlign));
                        AxisLabelRenderer textRunLayout = new AxisLabelRenderer(rcDraw, alignment, runs, font, isMultiLine);
                        textRunLayout.layoutMode = label.getLayoutMode();
                        textRunLayout.warningCallback = chart.getRenderOptions().getWarningCallback();
                        textRunLayout.draw(renderContext, chart.isLandscape());
                        renderContext.addEntry(innerSave);
                    } else {
                        renderContext.drawStringBrushed(str, font, brush1, plotArea, stringFormat);
                    }
                } else {
                    TextMeasurer2.drawRotatedText(renderContext, plotArea, str, 255, label.getStyle().getFont(), label.getStyle().getColor(), label.getHorizontalAlignment(), label.getVerticalAlignment(), label.getPaddingX(), label.getPaddingY());
                }
            }
        }

        // Restores the state saved before any translation, rotation or flag change in this call.
        renderContext.addEntry(save);
    }
}
