/*
 * Places and draws chart data labels. layoutDataLabels walks a list of label records and reads
 * series and point indices and an anchor point from each. It measures the label, centres it on the
 * anchor and passes the label's bounds to layoutLabel, which converts them to floating point for
 * layoutLabelAt. layoutLabelAt decides whether the label is drawn, builds its text from the series
 * name, category, value and bubble size using the configured formats and separator, stores padded
 * bounds on the label's formatter and draws the text. positionLabel fits a label rectangle into
 * the chart or plot area and applies the label's manual offsets, while computeLabelOrigin derives
 * an anchor near the bottom edge of a point's graphics.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Stateless helpers: every member is static, and the only shared value is LABEL_OFFSET.
 */
class DataLabelLayout {

    /**
     * Distance in pixels between data point marker and its label box.
     */
    private static final int LABEL_OFFSET = 4;

    /**
     * Layouts newly created labels for chart.
     *
     * @param labels         list of labels
     * @param renderingState chart rendering state
     */
    static void layoutDataLabels(List<TextLineInfo> labels, ChartContext renderingState) {
        // The series list is fetched once and passed down, so measureLabel and layoutLabel index
        // the same collection by seriesIndex.
        List<ChartSeriesWrapper> series = (List<ChartSeriesWrapper>) renderingState.getAllSeries();
        for (int i = 0; i < labels.size(); i++) {
            TextLineInfo labelInfo = labels.get_Item(i);
            // The label record's width and height fields carry the series index and the point
            // index, not a size. The bounds location is the anchor point the label is centred on.
            int seriesIndex = labelInfo.getWidth();
            int pointIndex = labelInfo.getHeight();
            PointF point = labelInfo.getBounds().getLocation();
            boolean isExtended = labelInfo.isExtended();
            boolean flag = labelInfo.isFlagged();
            ChartSeriesWrapper seriesW = (ChartSeriesWrapper) renderingState.getAllSeries().get_Item(seriesIndex);
            ChartElementParent p = (ChartElementParent) seriesW.getPoints().get_Item(pointIndex);
            DataLabelView label = p.getLabelView();
            // The size is measured with the wall thickness converted to int, against the primary
            // value axis.
            SizeF labelSize = LabelFormatter.measureLabel(series, seriesIndex, pointIndex,
                    TypeHelper.convertToInt(Float.valueOf(renderingState.getWall().getThickness()), 13), renderingState,
                    renderingState.getPrimaryValueAxis()).copy();
            // By default the label is centred on the anchor: for anchor (100, 50) and size 40 x
            // 20, xx = 80 and yy = 40.
            float xx = point.getX() - labelSize.getWidth() / 2f;
            float yy = point.getY() - labelSize.getHeight() / 2f;
            // Extended labels keep the horizontal centring but sit wholly on one side of the
            // anchor vertically. Flagged ones end at the anchor (yy = 30 in the example) and
            // others start at it (yy = 50).
            if (isExtended) {
                if (flag) {
                    yy = point.getY() - labelSize.getHeight();
                } else {
                    yy = point.getY();
                }
            }
            // The label's bounds are read after this positioning call, so layoutLabel works from
            // the placed rectangle. The record's extra scale is forwarded as the text rotation.
            LabelFormatter.positionLabel(xx, yy, label, labelSize.copy(), renderingState);
            float textRotation = labelInfo.getExtraScale();
            layoutLabel(series, seriesIndex, pointIndex, label.labelFormatter.bounds.copy(), renderingState,
                    renderingState.getPrimaryValueAxis(), textRotation
            );
        }
    }

    /**
     * Computes location of label for the specified data point graphics location.
     *
     * @param x       X coordinate of the data point.
     * @param width   width of the data point graphics.
     * @param y       Y coordinate of the data point.
     * @param height  height of the data point graphics.
     * @param fromTop whether the label is placed above the point.
     * @return coordinates of the data label.
     */
    static PointF computeLabelOrigin(
            float x,
            float width,
            float y,
            float height,
            boolean fromTop) {
        // The anchor is horizontally centred and LABEL_OFFSET pixels above or below y + height.
        // For example, x = 10, width = 20, y = 30, height = 50 gives (20, 76) with fromTop and
        // (20, 84) without.
        float dx = width / 2f;
        float dy = fromTop ? height - LABEL_OFFSET : height + LABEL_OFFSET;
        return new PointF(x + dx, y + dy);
    }

    /**
     * Computes position of label, rotates data label if needed and draws it.
     *
     * @param series         list of series.
     * @param seriesIndex    index of series.
     * @param pointIndex     index of point.
     * @param size           bounds of label.
     * @param renderingState chart rendering state
     */
    static void layoutLabel(
            List<ChartSeriesWrapper> series,
            int seriesIndex,
            int pointIndex,
            Rectangle size,
            ChartContext renderingState,
            AxisRenderer primaryValueAxis,
            float textRotation
    ) {
        // Converts the integer bounds to a RectangleF without change; all layout work happens in
        // layoutLabelAt.
        RectangleF rectangle = new RectangleF(size.getX(), size.getY(), size.getWidth(), size.getHeight());
        layoutLabelAt(series, seriesIndex, pointIndex, rectangle.copy(), renderingState, primaryValueAxis, textRotation);
    }

    /**
     * Decides whether one data point's label is drawn, builds its text and rectangle from
     * coordinates, and draws it. As a side effect it replaces label.labelFormatter.bounds with the
     * padded label box.
     */
    static void layoutLabelAt(
            List<ChartSeriesWrapper> series,
            int seriesIndex,
            int pointIndex,
            RectangleF coordinates,
            ChartContext renderingState,
            AxisRenderer primaryValueAxis,
            float textRotation
    ) {
        ChartSeriesWrapper curSeries = series.get_Item(seriesIndex);
        ChartElementParent dp = (ChartElementParent) curSeries.getPoints().get_Item(pointIndex);
        DataLabelView label = dp.getLabelView();
        // A hidden data label is still drawn when it carries custom text.
        if (!label.getDataLabel().isVisible() && StringHelper.isNullOrEmpty(label.buildTextFrame().getText())) {
            return;
        }
        // dont need to draw label if it can be intersected with chart border
        if (SingleUtils.isNaN(label.getDataLabel().getY())
                && (coordinates.getY() < 0 || coordinates.getBottom() > renderingState.getPlotY() + renderingState.getPlotHeight())) {
            return;
        }

        // For 3D charts the rectangle is first fitted through positionLabel, and the resulting
        // integer bounds replace the incoming coordinates.
        if (ChartTypeCharacterizer.is3DChart(renderingState.getChart().getType())) {
            positionLabel(coordinates.getX(), coordinates.getY(), label, coordinates.getSize().copy(), renderingState);
            Rectangle bounds = label.labelFormatter.bounds.copy();
            coordinates = new RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        }

        boolean isCategoryTypeString;
        List categoryPoints;
        // Axis group 0 reads the primary categories and any other group the secondary ones. A null
        // or empty category collection means categories are not treated as strings.
        if (primaryValueAxis.getAxisGroup() == 0) {
            IChartCategoryCollection nodes = renderingState.getChart().getChartData().getCategories();
            isCategoryTypeString = nodes != null && nodes.size() > 0;
            categoryPoints = renderingState.getPrimaryCategories();
        } else {
            IChartCategoryCollection nodes2 = renderingState.getChart().getChartData().getSecondaryCategories();
            isCategoryTypeString = nodes2 != null && nodes2.size() > 0;
            categoryPoints = renderingState.getSecondaryCategories();
        }

        String numberFormat = label.getDataLabel().getDataLabelFormat().getNumberFormat();
        boolean formatFlag = false;
        // A format linked to source or named General switches each part of the label to the
        // point's or the category's own formats further down.
        boolean useSourceFormat = label.getDataLabel().getDataLabelFormat().isNumberFormatLinkedToSource()
                || "General".equals(label.getDataLabel().getDataLabelFormat().getNumberFormat());

        String seriesValue = curSeries.getName();

        boolean categoryHasSymbols = false;
        String categoryValue;
        // For series plotted by X value, the category part is the point's X value. It is formatted
        // with the label's format, or with the point's own format when source formatting applies.
        if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(curSeries.getSeries().getType())) {
            Double tag = dp.getXValue();
            categoryValue = LabelFormatter.formatValue(tag, numberFormat, formatFlag);
            if (useSourceFormat) {
                categoryValue = LabelFormatter.formatValue(tag, dp.getNumberFormat(), false);
                categoryHasSymbols = LabelFormatter.hasFormatSymbols(tag, dp.getNumberFormat());
            }
        } else if (isCategoryTypeString) {
            // A point index past the end of the category list yields an empty format and a false
            // flag.
            String categoryFormat = pointIndex < categoryPoints.size()
                    ? ((CategoryNode) categoryPoints.get_Item(pointIndex)).getLabel()
                    : "";
            boolean categoryFlag = pointIndex < categoryPoints.size()
                    && ((CategoryNode) categoryPoints.get_Item(pointIndex)).isVisible();
            // With source formatting, the category node's label becomes the number format and its
            // visibility becomes the format flag.
            if (useSourceFormat) {
                numberFormat = categoryFormat;
                formatFlag = categoryFlag;
            }

            // Falls back to the value axis number format when no format is set.
            if (numberFormat == null) {
                numberFormat = primaryValueAxis.getScaling().getNumberFormat();
            }

            if (pointIndex < categoryPoints.size()) {
                // checking category point for a correct value, skip formating and return empty string if a category value is invalid
                Object value = ((CategoryNode) categoryPoints.get_Item(pointIndex)).getValue();
                int axisValueType = AxisValues.classify(value, false);
                Object value1 = ((CategoryNode) categoryPoints.get_Item(pointIndex)).getValue();
                if (axisValueType == -1) {
                    categoryValue = StringHelper.EMPTY;
                } else {
                    categoryValue = LabelFormatter.formatValue(value1, numberFormat, formatFlag);
                }

                if (useSourceFormat) {
                    categoryHasSymbols = LabelFormatter.hasFormatSymbols(value, numberFormat);
                }
            } else {
                categoryValue = StringHelper.EMPTY;
            }
        } else {
            // Without string categories, the category text comes from the value axis values at the
            // same index, and is empty when the index is out of range.
            categoryValue = ((pointIndex >= primaryValueAxis.axisValues.size()) ? StringHelper.EMPTY
                    : LabelFormatter.formatValue(primaryValueAxis.axisValues.get_Item(pointIndex), numberFormat, formatFlag));
            if (pointIndex < primaryValueAxis.axisValues.size() && useSourceFormat) {
                categoryHasSymbols = LabelFormatter.hasFormatSymbols(primaryValueAxis.axisValues.get_Item(pointIndex), numberFormat);
            }
        }

        // adjust number format for value
        AxisRenderer valueAxis = AxisLabelLayout.getAxisByType(primaryValueAxis);
        // On a logarithmic axis the value is converted with toLogValue and no display unit factor
        // is applied. Otherwise it is scaled by the factor, so 2500 with a factor of 0.001 becomes
        // 2.5.
        double val = dp.getValue();
        double num = val;
        if (valueAxis.getScaling().isLogarithmic())
            num = valueAxis.toLogValue(val);
        // recalculate value proportionaly to axis
        double labelValue = num;
        if (!valueAxis.getScaling().isLogarithmic())
            labelValue *= AxisLabelLayout.getDisplayUnitFactor(valueAxis);

        String valueLabel = LabelFormatter.formatValue(Double.valueOf(labelValue), numberFormat, formatFlag);
        boolean valueHasSymbols = false;
        // Source formatting uses the point's linked format when the series default label format is
        // linked to source, and the point's format otherwise. The symbol check always uses the
        // point's format.
        if (useSourceFormat) {
            String sourceNumberFormat;
            if (label.getDataLabel().getParentSeries().getLabels().getDefaultDataLabelFormat().isNumberFormatLinkedToSource()) {
                sourceNumberFormat = dp.getLinkedNumberFormat();
            } else {
                sourceNumberFormat = dp.getFormat();
            }
            valueLabel = LabelFormatter.formatValue(Double.valueOf(labelValue), sourceNumberFormat, false);
            valueHasSymbols = LabelFormatter.hasFormatSymbols(Double.valueOf(labelValue), dp.getFormat());
        }

        // adjust number format for bubble value
        String bubbleSizeLabel = LabelFormatter.formatValue(Double.valueOf(dp.getBubbleSize()), numberFormat, formatFlag);
        // With source formatting, the already formatted bubble size string is formatted again with
        // the point's percent format.
        if (useSourceFormat) {
            String percentFormat = dp.getPercentFormat();
            bubbleSizeLabel = LabelFormatter.formatValue(bubbleSizeLabel, percentFormat, false);
        }

        // Parts are joined with a comma unless the label format sets a non-empty separator.
        String separator = ",";
        if (!StringHelper.isNullOrEmpty(label.getDataLabel().getDataLabelFormat().getSeparator())) {
            separator = label.getDataLabel().getDataLabelFormat().getSeparator();
        }

        TextFont font = label.getStyle();
        ColorValue labelColor = label.getColorCollector().getColorValue();

        int rotation = TypeHelper.convertToInt(Float.valueOf(label.getRotation()), 13);
        SizeF legendKeySize = ChartLayoutHelper.getLabelBoxSize(renderingState).copy();

        // From here on the text rectangle works in whole pixels.
        int x = TypeHelper.convertToInt(Float.valueOf(coordinates.getX()), 13),
                y = TypeHelper.convertToInt(Float.valueOf(coordinates.getY()), 13),
                width = TypeHelper.convertToInt(Float.valueOf(coordinates.getWidth()), 13),
                height = TypeHelper.convertToInt(Float.valueOf(coordinates.getHeight()), 13);
        IDataLabelFormat dLblFormat = label.getDataLabel().getDataLabelFormat();
        // The stored label box grows by 3 pixels at top and bottom, and at left and right only
        // when a legend key is shown. For example, x = 50, y = 20, width = 60, height = 14 gives
        // (47, 17, 66, 20) with a key and (50, 17, 60, 20) without.
        int padding = 3;
        int boundsX = dLblFormat.getShowLegendKey() ? (x - padding) : x;
        int boundsY = y - padding;
        int boundsWidth = dLblFormat.getShowLegendKey() ? (width + 2 * padding) : width;
        label.labelFormatter.bounds = new Rectangle(boundsX, boundsY, boundsWidth, height + 2 * padding);
        label.labelFormatter.refreshLayout();
        // The legend key sits at the unpadded top-left corner with the chart's label box size. The
        // text rectangle is then shifted right and narrowed by the key's width.
        if (dLblFormat.getShowLegendKey()) {
            RectangleF legendKeyBounds = new RectangleF(
                    coordinates.getX(),
                    coordinates.getY(), legendKeySize.getWidth(), legendKeySize.getHeight()).copy();
            ChartLayoutHelper.layoutDataLabel(legendKeyBounds, curSeries, dp);
            x += TypeHelper.convertToInt(Float.valueOf(legendKeySize.getWidth()), 13);
            width -= TypeHelper.convertToInt(Float.valueOf(legendKeySize.getWidth()), 13);
        }

        String text = StringHelper.EMPTY;
        // Custom text replaces the generated text entirely. Otherwise the enabled parts are
        // appended in the order series name, category, value, bubble size, with a separator only
        // when some text precedes it. So with series name off, category Q1 and value 10 the result
        // is Q1,10.
        if (StringHelper.isNullOrEmpty(label.buildTextFrame().getText())) {
            if (dLblFormat.getShowSeriesName()) {
                text = StringHelper.concat(text, seriesValue);
            }

            if (dLblFormat.getShowCategoryName()) {
                if (!StringHelper.isNullOrEmpty(text)) {
                    text = StringHelper.concat(text, separator);
                }
                text = StringHelper.concat(text, categoryValue);
            }

            if (dLblFormat.getShowValue()) {
                if (!StringHelper.isNullOrEmpty(text)) {
                    text = StringHelper.concat(text, separator);
                }
                text = StringHelper.concat(text, valueLabel);
            }

            // Bubble size is appended only for bubble chart series, even when the format asks for
            // it.
            if (dLblFormat.getShowBubbleSize() && ChartTypeCharacterizer.isChartTypeBubble(curSeries.getSeries().getType())) {
                if (!StringHelper.isNullOrEmpty(text)) {
                    text = StringHelper.concat(text, separator);
                }
                text = StringHelper.concat(text, bubbleSizeLabel);
            }
        } else {
            text = label.buildTextFrame().getText();
        }

        Rectangle textRect = new Rectangle(x, y, width, height);
        // The label color is registered with the color collector only when the category or value
        // text was formatted with format symbols.
        if (categoryHasSymbols || valueHasSymbols) {
            ColorValue.getCollector().register(labelColor);
        }
        // Text is drawn in the unpadded rectangle, after the legend key shift, using the label's
        // rotation and the caller's text rotation.
        TextRenderer.drawTextShape(RectangleF.fromRectangle(textRect).copy(), text, rotation, font, labelColor.copy(),
                1, 2, renderingState, textRotation
        );
    }

    /**
     * Calculates data label location from the desired location and the
     * space available in the plot area.
     *
     * @param x              desired location by X coordinate.
     * @param y              desired location by Y coordinate.
     * @param label          data label to position.
     * @param size           size of data label.
     * @param renderingState chart rendering state
     */
    private static void positionLabel(float x, float y, DataLabelView label, SizeF size, ChartContext renderingState) {
        // A label at its origin keeps the requested position, rounded half up, and its floored
        // size. Only its width is cut so the right edge does not pass the chart's right edge:
        // chart x 0 and width 400 with label x 380 and width 40 gives width 20.
        if (label.isAtOrigin()) {
            label.labelFormatter.bounds = new Rectangle(ChartValueHelper.roundHalfUpToInt(x), ChartValueHelper.roundHalfUpToInt(y),
                    ChartValueHelper.floorToInt(size.getWidth()), ChartValueHelper.floorToInt(size.getHeight()));
            float right = ((float) label.labelFormatter.bounds.getX()) + label.labelFormatter.bounds.getWidth();
            float actualRight = renderingState.getChart().getX() + renderingState.getChart().getWidth();
            if (right > actualRight) {
                label.labelFormatter.bounds.setWidth(TypeHelper.convertToInt(
                        Float.valueOf(label.labelFormatter.bounds.getWidth() - (right - actualRight)), 13));
            }
        } else {
            float axisRectangleLeft;
            // A negative coordinate is replaced by the plot origin on that axis.
            if (x >= 0) {
                axisRectangleLeft = x;
            } else {
                axisRectangleLeft = renderingState.getPlotX();
            }
            float axisRectangleTop;
            if (y >= 0) {
                axisRectangleTop = y;
            } else {
                axisRectangleTop = renderingState.getPlotY();
            }
            // A label that would cross the plot's right or bottom edge is moved back so it ends on
            // that edge: plot x 10, width 300 and a label 50 wide at x 280 gives left 260.
            float left = (axisRectangleLeft + size.getWidth() <= renderingState.getPlotX() + renderingState.getPlotWidth())
                    ? axisRectangleLeft
                    : (renderingState.getPlotWidth() - size.getWidth() + renderingState.getPlotX());

            float top = (axisRectangleTop + size.getHeight() <= renderingState.getPlotY() + renderingState.getPlotHeight())
                    ? axisRectangleTop
                    : (renderingState.getPlotHeight() - size.getHeight() + renderingState.getPlotY());
            // The manual offsets are fractions of the plot size.
            float labelOffsetX = label.getDataLabel().getX();
            float labelOffsetY = label.getDataLabel().getY();

            // Bar charts flip the vertical offset when the value axis is reversed, and the
            // horizontal offset when the category axis is reversed. Column charts below do the
            // opposite.
            if (ChartTypeCharacterizer.isChartTypeBar(label.getOwner().getChart().getType())) {
                if ((label.getOwner().getPrimaryValueAxis().getScaling() != null) && label.getOwner().getPrimaryValueAxis().getScaling().isPlotOrderReversed()) {
                    labelOffsetY *= -1;
                }
                if ((label.getOwner().getPrimaryCategoryAxis().getScaling() != null) && label.getOwner().getPrimaryCategoryAxis().getScaling().isPlotOrderReversed()) {
                    labelOffsetX *= -1;
                }
            }

            if (ChartTypeCharacterizer.isChartTypeColumn(label.getOwner().getChart().getType())) {
                if ((label.getOwner().getPrimaryValueAxis().getScaling() != null) && label.getOwner().getPrimaryValueAxis().getScaling().isPlotOrderReversed()) {
                    labelOffsetX *= -1;
                }
                if ((label.getOwner().getPrimaryCategoryAxis().getScaling() != null) && label.getOwner().getPrimaryCategoryAxis().getScaling().isPlotOrderReversed()) {
                    labelOffsetY *= -1;
                }
            }

            // Offsets are added after rounding: an X offset of 0.1 on a 300-pixel-wide plot moves
            // the label 30 pixels right.
            label.labelFormatter.bounds = new Rectangle(
                    TypeHelper.convertToInt(Float.valueOf(ChartValueHelper.roundHalfUpToInt(left) + renderingState.getPlotWidth() * labelOffsetX), 13),
                    ChartValueHelper.roundHalfUpToInt(top) + TypeHelper.convertToInt(Float.valueOf(renderingState.getPlotHeight() * labelOffsetY), 13),
                    ChartValueHelper.floorToInt(size.getWidth()), ChartValueHelper.floorToInt(size.getHeight())
            );
        }
    }

}
