/*
 * Places axis tick marks and axis labels around a chart plot area: short tick segments at a point,
 * category labels stacked down the plot height, value labels spread across the plot width, and
 * labels set around a circle. Each label path formats an axis value through formatCellValue, or
 * through LabelFormatter when multi-level labels apply. It picks a text colour, maps the value to
 * a pixel coordinate inside the viewport, and hands a box to drawText, drawAxisLabel or a
 * rotated-text renderer. The value path also writes the text layout slot's position and extent
 * before drawing, and calls finish on that layout at the end.
 */
package com.belvovio.signature.internal.charts.render.core;

import com.belvovio.signature.internal.charts.render.core.drawing.common.AngleConverter;
import com.belvovio.signature.internal.charts.render.core.drawing.common.FormulaCasting;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.charts.render.core.drawing.common.graphics.state.RenderEntry;
import java.util.ArrayList;

/**
 * Rendering of axis tick marks and axis labels.
 */
final class MathUtil {
    /**
     * Fraction of one axis step used as the closeness threshold when thinning value labels; with a
     * step of 10, neighbours less than 9.8 apart count as too close.
     */
    private static double defaultRatio = 0.98;
    private static double epsilon = 1e-010;
    private static float minStep = 0.01f;
    private static float gapSize = 1.9f;
    private static float tickPadding = 2.2f;

    /**
     * Draws up to two tick segments at the (top, left) point, chosen by axis kind and by whether
     * the sibling axis is mirrored. Kind 0 draws both sides. Kind 1 draws the negative side, or
     * the positive side when reversed, and a mirrored sibling flips that choice. Kind 3 starts
     * from the positive side and otherwise follows the same rules. Any other kind draws nothing.
     */
    private static void drawTickMarks(RenderContext3 context, ChartAxis axis, boolean isReversed,
                                      final float top, final float left, PlotArea viewport) {
        // In kinds 1 and 3 this axis's mirrored flag is read, so the sibling must be non-null for
        // those kinds.
        ChartAxis oppositeAxis = getSiblingAxis(axis);
        boolean drawNegative = false;
        boolean drawPositive = false;
        switch (axis.getKind()) {
            case 0:
                drawNegative = true;
                drawPositive = true;
                break;

            // Case trace: not reversed and not mirrored gives negative only; reversed gives
            // positive only; mirrored and not reversed gives positive; mirrored and reversed gives
            // negative.
            case 1:
                drawNegative = true;
                if (isReversed) {
                    drawNegative = false;
                    drawPositive = true;
                }
                if (oppositeAxis.mirrored) {
                    if (isReversed) {
                        drawNegative = true;
                        drawPositive = false;
                    } else {
                        drawNegative = false;
                        drawPositive = true;
                    }
                }
                break;

            // Case trace: not reversed gives positive; reversed gives negative; mirrored and not
            // reversed gives negative; mirrored and reversed gives positive.
            case 3:
                drawPositive = true;
                if (isReversed) {
                    drawPositive = false;
                    drawNegative = true;
                }
                if (oppositeAxis.mirrored) {
                    if (!isReversed) {
                        drawNegative = true;
                        drawPositive = false;
                    } else {
                        drawNegative = false;
                        drawPositive = true;
                    }
                }
                break;

            default:
                break;
        }
        // The negative segment runs forward from top by the axis extent and the positive one runs
        // back to top, so kind 0 yields one segment of twice the extent centred on the point.
        if (drawNegative) {
            axis.getRenderer().drawLine(top, left,
                    top + axis.getExtent(), left);
        }
        if (drawPositive) {
            axis.getRenderer().drawLine(top - axis.getExtent(), left,
                    top, left);
        }
    }

    /**
     * Lays out category labels along the viewport height, one box per axis value, beside the
     * viewport on the side given by axis.position. Labels are drawn only when position is not 0,
     * so with position 0 nothing is drawn and left stays 0.
     */
    private static void drawCategoryLabels(RenderContext3 context, ChartAxis xAxis,
                                           boolean Horizontal, final float top, PlotArea viewport) throws Exception {
        ArrayList axisCollection = xAxis.values;
        Chart chart = xAxis.getChart();
        float left = 0;
        float labelTickOffset = xAxis.getFormatSettings().getOffset();
        // The alignment code starts at 8 and is switched to 7 in the two branches that place
        // labels after their anchor: right of the viewport, or after top when Horizontal is set.
        int horizontalAlignment = 8;
        if (xAxis.position == 1) {
            // Position 1 ends the label box labelTickOffset before the viewport's left edge; with
            // left 100, width 40 and offset 5 the box starts at 55.
            left = (viewport.getLeft() - xAxis.width - labelTickOffset);
        } else if (xAxis.position == 2) {
            left = viewport.getRight() + labelTickOffset;
            horizontalAlignment = 7;
        } else if (xAxis.position == 3) {
            if (!Horizontal) {
                left = top - labelTickOffset - xAxis.width;
            } else {
                left = top + labelTickOffset;
                horizontalAlignment = 7;
            }
        }
        FormatSettings formatSettings = xAxis.getFormatSettings();
        ArrayList seriesCollection;
        ArrayList[] groupLayers;
        // Group index 0 reads the primary items and item layers; every other group reads the
        // secondary items and group layers.
        if (xAxis.getGroupIndex() == 0) {
            seriesCollection = chart.getSeriesCollection().getPrimaryItems();
            groupLayers = chart.getSeriesCollection().getItemLayers();
        } else {
            seriesCollection = chart.getSeriesCollection().getSecondaryItems();
            groupLayers = chart.getSeriesCollection().getGroupLayers();
        }
        boolean isMultiLevel = false;
        // Multi-level labels need at least one series; they are also switched on whenever group
        // layers exist, even if the format does not ask for them.
        isMultiLevel = formatSettings.isMultiLevel() && seriesCollection.size() > 0;
        if (groupLayers != null && groupLayers.length > 0 && seriesCollection.size() > 0) {
            isMultiLevel = true;
        }
        int firstPixel = 0;
        // Axis bounds are truncated to int before the block count is computed.
        int start = (int) xAxis.getMin();
        int end = (int) xAxis.getMax();
        int categories = xAxis.getCount();
        int numberOfBlocks;
        // A visible value axis or auto-scaling counts both ends, so a difference of 4 gives 5
        // blocks. Otherwise the raw difference is used and raised to 1 when it is 0, which keeps
        // the division below from hitting zero.
        if (chart.getValueAxis().isVisible() || chart.isAutoScale()) {
            numberOfBlocks = diffDates(categories, start, end, xAxis.getChart().getCulture()) + 1;
        } else {
            numberOfBlocks = diffDates(categories, start, end, xAxis.getChart().getCulture());
            if (numberOfBlocks == 0) {
                numberOfBlocks = 1;
            }
        }
        // Height of one category block in pixels; a 300-pixel viewport with 5 blocks gives 60.
        double pixelsPerTick = (double) viewport.getHeight() / numberOfBlocks;
        double s2 = 0;
        for (int i = 0; i < axisCollection.size(); i++) {
            // Offset along the height is the value's difference from max times the block height,
            // so the max value itself gets offset 0.
            s2 = pixelsPerTick * diffDates(categories, AngleConverter.asDouble(xAxis.values.get(i)), end, xAxis.getChart().getCulture());
            float startX = (float) s2;
            // Staggered or auto-scaled axes put labels in the middle of a category block
            if (xAxis.isStaggered() || chart.isAutoScale()) {
                startX += (float) (pixelsPerTick / 2);
            }
            float translatedValue = 0;
            // A zero offset lands at the viewport top when reversed and at its bottom otherwise.
            if (xAxis.isReversed()) {
                translatedValue = viewport.getTop() + startX;
            } else {
                translatedValue = viewport.getTop() + viewport.getHeight() - startX;
            }
            // Centres a box of axis height on the mapped coordinate.
            float x = translatedValue - xAxis.height / 2;
            // Only every labelInterval-th index gets a label, so an interval of 3 labels indices
            // 0, 3, 6, and so on; the interval must be non-zero or the modulo throws.
            if (xAxis.position != 0 && (i % xAxis.getLabelInterval()) == 0) {
                String cachedText = "";
                Color fillColor = formatSettings.getTextColor();
                if (!isMultiLevel) {
                    cachedText = formatCellValue(xAxis, xAxis.values.get(i));
                    fillColor = LabelFormatter.formatColor(xAxis.values.get(i), formatSettings.getFormatCode(), fillColor, xAxis);
                } else {
                    String parentTitle = "";
                    int index = 0;
                    // Multi-level text takes its label and hidden flag from the first series item
                    // for every category.
                    String label = ((CellNode) seriesCollection.get(index)).getLabel();
                    boolean isHidden = ((CellNode) seriesCollection.get(index)).isHidden();
                    cachedText = LabelFormatter.formatLabel(chart.getFormatProvider(), xAxis.values.get(i), label,
                            isHidden, chart.getCulture());
                    fillColor = LabelFormatter.formatColor(xAxis.values.get(i), label, fillColor, xAxis);
                }
                // The same box feeds drawTextBox and then drawText, with the axis width and height
                // as its size.
                RectangleF2 box = new RectangleF2(left, x, xAxis.width, xAxis.height);
                drawTextBox(xAxis, cachedText, box);
                drawText(context, PlotArea.fromRectangle(box), cachedText, formatSettings.getRotation(),
                        FormulaCasting.cast(formatSettings.getFontName(), TextOptions.class),
                        formatSettings.getFont(), fillColor, horizontalAlignment, 1, chart.isLandscape());
            }
        }
    }

    /**
     * Lays out value labels across the viewport width, above or below it by axis.position. Values
     * that crowd a neighbour are dropped, the rest are mapped linearly between min and max, and
     * each label is drawn in a style chosen by its rotation. An empty viewport returns before the
     * text layout is touched.
     */
    static void drawValueLabels2(RenderContext3 context, ChartAxis axis, boolean Rotation3D,
                                 float top, PlotArea viewport, ChartOptions chartOptions) throws Exception {
        if (LabelBuilder.isEmpty(viewport)) {
            return;
        }
        // With a sibling axis, the anchor moves past the sibling's thickness plus the tick offset:
        // down for position 1 and up for position 2. A thickness of 12 and an offset of 3 shift it
        // by 15.
        if (axis.sibling != null) {
            if (axis.position == 1) {
                top += (float) (axis.sibling.bounds.getThickness() + axis.getTickOffset());
            } else if (axis.position == 2) {
                top -= (float) (axis.sibling.bounds.getThickness() + axis.getTickOffset());
            }
        }
        Chart chart = axis.getChart();
        TextLayout textLayout = axis.getLayout();
        float left = 0;
        float labelTickOffset = axis.getFormatSettings().getOffset();
        // The label offset grows by the same amount, so an offset of 5 becomes 20 in that example.
        if (axis.sibling != null) {
            labelTickOffset += (float) (axis.sibling.bounds.getThickness() + axis.getTickOffset());
        }
        // Position 1 places labels below the viewport bottom and sets the slot position at their
        // far edge. Position 2 places them above the top and sets the slot one slot-size before
        // the label row. Position 3 uses the anchor, and the side depends on Rotation3D.
        if (axis.position == 1) {
            left = (viewport.getBottom() + labelTickOffset);
            textLayout.getBody().slot.setPosition((int) (left + axis.height));
        } else if (axis.position == 2) {
            left = (viewport.getTop() - labelTickOffset - axis.height);
            textLayout.getBody().slot.setPosition((int) left - textLayout.getBody().slot.getSize());
        } else if (axis.position == 3) {
            if (Rotation3D) {
                left = top - labelTickOffset - axis.height;
                textLayout.getBody().slot.setPosition((int) left - textLayout.getBody().slot.getSize());
            } else {
                left = top + labelTickOffset;
                textLayout.getBody().slot.setPosition((int) (left + axis.height));
            }
        }
        // The extent is derived from the slot span after the position has been set.
        textLayout.getBody().slot.setExtent(viewport.getRight() - textLayout.getBody().slot.getSpan());
        FormatSettings formatSettings = axis.getFormatSettings();
        // The options must hold at least one point entry. A null entry gives an empty parent title
        // and visible true, and it turns multi-level labels off.
        DataPoint customPoint = chartOptions.getPoints().get(0);
        String parentTitle = customPoint != null ? customPoint.getText() : "";
        boolean isVisible = customPoint != null ? customPoint.isVisible() : true;
        boolean isMultiLevel = false;
        isMultiLevel = formatSettings.isMultiLevel() && customPoint != null;
        ArrayList cachedValues = axis.values;
        // In log scale, min, max and step are moved into log space for positioning, while each
        // value is turned back with fromLog for formatting.
        double min = axis.isLogScale() ? axis.toLog(axis.getMin()) : axis.getMin();
        double max = axis.isLogScale() ? axis.toLog(axis.getMax()) : axis.getMax();
        double step = axis.isLogScale() ? axis.toLog(axis.getStep()) : axis.getStep();
        // The three final lists stay aligned by index: value for positioning, text, and colour.
        DoubleList finalValues = new DoubleList(cachedValues.size(), 0);
        ArrayList finalLabels = new ArrayList();
        ArrayList finalColors = new ArrayList();
        for (int i = 0; i < cachedValues.size(); i++) {
            double currentValue = AngleConverter.asNumber(cachedValues.get(i));
            double valueToCompare = axis.isLogScale() ? axis.fromLog(currentValue) : currentValue;
            // Skip a value that lies closer than one step to its neighbour
            if (!((i) - 1 > 0
                    ? Math.abs(LabelBuilder.difference(currentValue, AngleConverter.asNumber(cachedValues.get(i - 1)))) <
                    step * defaultRatio
                    : (i) + 1 < cachedValues.size() &&
                    Math.abs(LabelBuilder.difference(currentValue, AngleConverter.asNumber(cachedValues.get(i + 1)))) <
                            step * defaultRatio)) {
                // The closeness test compares a value with the previous one only from index 2 on;
                // indices 0 and 1 are compared with the next value instead. Either way, a gap
                // below step times 0.98 drops the value.
                String finalLabel = "";
                Color fillColor = formatSettings.getTextColor();
                // Linear values are scaled by ten to the layout's decimal count before formatting,
                // so 1.5 with 2 decimals is formatted as 150; log values keep their fromLog form.
                double cachedValue = axis.isLogScale() ? valueToCompare
                                                       : valueToCompare * Math.pow(10, axis.getLayout().getDecimals());
                if (isMultiLevel) {
                    finalLabel = LabelFormatter.formatLabel(chart.getFormatProvider(), cachedValue, parentTitle,
                            isVisible, chart.getCulture());
                    fillColor = LabelFormatter.formatColor(cachedValue, parentTitle, fillColor, axis);
                } else {
                    finalLabel = formatCellValue(axis, cachedValue);
                    fillColor = LabelFormatter.formatColor(cachedValue, formatSettings.getFormatCode(), fillColor, axis);
                }
                "0%".equals(formatSettings.getFormatCode());
                // The unscaled value, still in log space when log scale is on, is what gets mapped
                // to a pixel.
                finalValues.add(currentValue);
                finalLabels.add(finalLabel);
                finalColors.add(fillColor);
            }
        }
        // Maps max to the viewport left and min to its right. With left 10, width 200, min 0 and
        // max 100, a value of 25 lands at 10 + (-75 / -100) * 200 = 160. Min equal to max leaves a
        // zero divisor.
        if (!axis.isReversed()) {
            for (int i = 0; i < finalValues.size(); i++) {
                double value = finalValues.get(i);
                float translatedValue = 0;
                translatedValue = (float) (viewport.getLeft() +
                        (value - max) / (min - max) * viewport.getWidth());
                if (axis.position != 0) {
                    String finalLabel = (String) finalLabels.get(i);
                    Color fillColor = (Color) finalColors.get(i);
                    // Text is measured unrotated, at angle 0, inside a 10000 by 10000 box; the
                    // measured height then centres the ±90 boxes.
                    SizeF3 boxPadding = new SizeF3(10000.0F, 10000.0F);
                    SizeF2 textSize = TextMeasurer2.measureRotatedTextInRect(context,
                            finalLabel, 0, formatSettings.getFont(),
                            boxPadding, 1, 1, 0, chart.isLandscape());
                    // Rotation 0 centres a box of axis width on the mapped x. Rotations of ±90
                    // centre on half the measured text height. Any other angle goes to
                    // drawAxisLabel with an anchor point and the measured size.
                    if (formatSettings.getRotation() == 0) {
                        drawText(context,
                                PlotArea.fromRectangle(new RectangleF2(
                                translatedValue - axis.width / 2, left, axis.width, axis.height)),
                                finalLabel, formatSettings.getRotation(),
                                FormulaCasting.cast(formatSettings.getFontName(), TextOptions.class),
                                formatSettings.getFont(), fillColor, 1, 1, chart.isLandscape());
                    } else if (formatSettings.getRotation() == 90) {
                        RectangleF2 box = new RectangleF2(
                                translatedValue - textSize.getHeight() / 2, left, axis.width, axis.height);
                        // For +90, axis alignment 0 gives code 8 and alignment 3 gives code 7; the
                        // -90 branch swaps these, and other alignments keep 1.
                        int horizontalAlignment = 1;
                        if (axis.getAlignment() == 0) {
                            horizontalAlignment = 8;
                        } else if (axis.getAlignment() == 3) {
                            horizontalAlignment = 7;
                        }
                        drawText(context, PlotArea.fromRectangle(box),
                                finalLabel, formatSettings.getRotation(),
                                FormulaCasting.cast(formatSettings.getFontName(), TextOptions.class),
                                formatSettings.getFont(), fillColor, horizontalAlignment, 1, chart.isLandscape());
                    } else if (formatSettings.getRotation() == -90) {
                        RectangleF2 box = new RectangleF2(
                                translatedValue - textSize.getHeight() / 2, left, axis.width, axis.height);
                        int horizontalAlignment = 1;
                        if (axis.getAlignment() == 0) {
                            horizontalAlignment = 7;
                        } else if (axis.getAlignment() == 3) {
                            horizontalAlignment = 8;
                        }
                        drawText(context, PlotArea.fromRectangle(box),
                                finalLabel, formatSettings.getRotation(),
                                FormulaCasting.cast(formatSettings.getFontName(), TextOptions.class),
                                formatSettings.getFont(), fillColor, horizontalAlignment, 1, chart.isLandscape());
                    } else {
                        drawAxisLabel(chart.getGraphics(), finalLabel, new PointF2(translatedValue, left),
                                new SizeF3(textSize.getWidth(), textSize.getHeight()), formatSettings.getRotation(),
                                formatSettings.getFont(), fillColor, axis.getAlignment());
                    }
                }
            }
        } else {
            // Reversed axes walk the kept values backwards and map min to the left edge; in the
            // example above, 25 lands at 10 + (-25 / -100) * 200 = 60.
            for (int i = finalValues.size() - 1; i >= 0; i--) {
                double value = finalValues.get(i);
                float translatedValue = 0;
                translatedValue = (float) (viewport.getLeft() +
                        (min - value) / (min - max) * viewport.getWidth());
                if (axis.position != 0) {
                    String finalLabel = (String) finalLabels.get(i);
                    Color fillColor = (Color) finalColors.get(i);
                    SizeF3 boxPadding = new SizeF3(10000.0F, 10000.0F);
                    SizeF2 textSize = TextMeasurer2.measureRotatedTextInRect(context, finalLabel,
                            0, formatSettings.getFont(), boxPadding,
                            1, 1, 0, chart.isLandscape());
                    if (formatSettings.getRotation() == 0) {
                        drawText(context, PlotArea.fromRectangle(new RectangleF2(
                                translatedValue - axis.width / 2, left, axis.width, axis.height)),
                                finalLabel, formatSettings.getRotation(),
                                FormulaCasting.cast(formatSettings.getFontName(), TextOptions.class),
                                formatSettings.getFont(), fillColor, 1, 1, chart.isLandscape());
                    } else if (formatSettings.getRotation() == 90) {
                        RectangleF2 box = new RectangleF2(
                                translatedValue - textSize.getHeight() / 2, left, axis.width, axis.height);
                        int horizontalAlignment = 1;
                        if (axis.getAlignment() == 0) {
                            horizontalAlignment = 8;
                        } else if (axis.getAlignment() == 3) {
                            horizontalAlignment = 7;
                        }
                        drawText(context, PlotArea.fromRectangle(box),
                                finalLabel, formatSettings.getRotation(),
                                FormulaCasting.cast(formatSettings.getFontName(), TextOptions.class),
                                formatSettings.getFont(), fillColor, horizontalAlignment, 1, chart.isLandscape());
                    } else if (formatSettings.getRotation() == -90) {
                        RectangleF2 box = new RectangleF2(
                                translatedValue - textSize.getHeight() / 2, left, axis.width, axis.height);
                        int horizontalAlignment = 1;
                        if (axis.getAlignment() == 0) {
                            horizontalAlignment = 7;
                        } else if (axis.getAlignment() == 3) {
                            horizontalAlignment = 8;
                        }
                        drawText(context, PlotArea.fromRectangle(box),
                                finalLabel, formatSettings.getRotation(),
                                FormulaCasting.cast(formatSettings.getFontName(), TextOptions.class),
                                formatSettings.getFont(), fillColor, horizontalAlignment, 1, chart.isLandscape());
                    } else {
                        drawAxisLabel(chart.getGraphics(), finalLabel, new PointF2(translatedValue, left),
                                new SizeF3(textSize.getWidth(), textSize.getHeight()), formatSettings.getRotation(),
                                formatSettings.getFont(), fillColor, axis.getAlignment());
                    }
                }
            }
        }
        // Finish runs after every kept label has been drawn, and it follows the slot updates made
        // above.
        textLayout.finish();
    }

    /**
     * Draws category labels around a circle centred in the area, with a radius of half the area
     * width plus the label offset. It returns early for an empty area, a disabled axis or label
     * position 3.
     */
    static void drawRadialLabels(RenderContext3 context, AxisContext2 axisContext, ChartAxis axis, PlotArea area)
            throws Exception {
        if (LabelBuilder.isEmpty(area)) {
            return;
        }
        if (!axis.isEnabled()) {
            return;
        }
        boolean visibleLabels = axis.getLabelPosition() != 3;
        if (!visibleLabels) {
            return;
        }
        Chart chart = axis.getChart();
        FormatSettings formatSettings = axis.getFormatSettings();
        axisContext.getItem(0);
        ArrayList seriesCollection;
        if (axis.getGroupIndex() == 0) {
            seriesCollection = chart.getSeriesCollection().getPrimaryItems();
            chart.getSeriesCollection().getItemLayers();
        } else {
            seriesCollection = chart.getSeriesCollection().getSecondaryItems();
            chart.getSeriesCollection().getGroupLayers();
        }
        float labelAlignmentOffset = axis.getFormatSettings().getOffset();
        // The tick count splits a full turn, so 8 ticks give π/4 per step.
        int MarkerSharp = ScaleFactory.countTicks(axisContext.getItems());
        double deltaAngle = (Math.PI * 2) / MarkerSharp;
        double s2 = deltaAngle;
        double centerX = area.getLeft() + area.getWidth() / 2.0;
        double centerY = area.getTop() + area.getHeight() / 2.0;
        PointF2 origin = new PointF2((float) centerX, (float) centerY);
        // Starting one step past π/2 puts index 0 at exactly π/2, the top of the circle. Later
        // indices move to smaller angles, or to larger ones on a reversed axis.
        double currentAngle = Math.PI / 2 + s2;
        double offsetArcLength = area.getWidth() / 2.0;
        // Labels are thinned out so that about 50 of them are drawn around the circle
        int MaxLabels = 50;
        // Stride through the ticks, using integer division inside. For 8 ticks: 8/2/50 is 0, so
        // 8-(-1)=9, then 9/2.0/50=0.09, which ceils to a stride of 1. For 200 ticks:
        // 199/2.0/50=1.99, which ceils to 2.
        int MinDiff = (int) Math.ceil(((MarkerSharp - ((MarkerSharp / 2) / MaxLabels - 1)) / 2.0) /
                MaxLabels);
        s2 = MinDiff;
        for (int ii = 0; ii < MarkerSharp; ii += s2) {
            double baseAngle = currentAngle - (ii + 1) * deltaAngle;
            double beta = baseAngle;
            if (axis.isReversed()) {
                beta = currentAngle + (ii - 1) * deltaAngle;
            }
            String finalLabel = "";
            Color fillColor = formatSettings.getTextColor();
            SizeF3 boxPadding = new SizeF3(axis.width, axis.height);
            // Multi-level text uses the series item at the same index. An index past the series or
            // the values gives an empty label, hidden false, or the empty colour.
            if (formatSettings.isMultiLevel() && seriesCollection.size() > 0) {
                String parentTitle = "";
                int index = 0;
                String label = ii < seriesCollection.size() ? ((CellNode) seriesCollection.get(ii)).getLabel() :
                        "";
                boolean isHidden = ii < seriesCollection.size() ? ((CellNode) seriesCollection.get(ii)).isHidden() :
                        false;
                finalLabel = ii < axis.values.size() ? LabelFormatter.formatLabel(chart.getFormatProvider(), axis.values.get
                        (ii), label, isHidden,
                        chart.getCulture()) : "";
                fillColor = ii < axis.values.size() ? LabelFormatter.formatColor(axis.values.get(ii), label, fillColor,
                        axis) : Color.getEmpty();
            } else {
                finalLabel = ii < axis.values.size() ? formatCellValue(axis, axis.values.get(ii)) : "";
                fillColor = ii < axis.values.size() ? LabelFormatter.formatColor(axis.values.get(ii), formatSettings
                        .getFormatCode(), fillColor, axis) : Color.getEmpty();
            }
            Font2 font = formatSettings.getFont();
            int alpha = formatSettings.getRotation();
            SizeF2 textSize = TextMeasurer2.measureRotatedTextInRect(chart.getGraphics(), finalLabel, alpha,
                    font, boxPadding, 1, 1, formatSettings.getPadding(),
                    chart.isLandscape());
            // Polar offset from the centre; y is subtracted when the box is placed because screen
            // y grows downward.
            double dx = (offsetArcLength + labelAlignmentOffset) * Math.cos(beta);
            double dy = (offsetArcLength + labelAlignmentOffset) * Math.sin(beta);
            // Shift the label box so that it stays outside the circle
            double a = (axis.isReversed() ? -1 : 1) * beta / Math.PI * 180;
            if ((a >= -135) && (a <= -45)) {
                dx = (float) (dx + (a - (-45)) * textSize.getWidth() / 90.0);
            } else if ((a <= -225) && (a >= -270)) {
                dx = (float) (dx - (a - (-315)) * textSize.getWidth() / 90.0);
            } else if ((a <= 90) && (a >= 45)) {
                dx = (float) (dx - (a - 45) * textSize.getWidth() / 90.0);
            } else if ((a <= -135) && (a >= -225)) {
                dx -= textSize.getWidth();
            }
            // Vertical shift uses the unreversed base angle. From -45 to 45, dy grows from 0 to
            // the full text height, with half the height at 0. From -135 to -225 it grows the same
            // way. The two remaining bands add the full height.
            double b = baseAngle / Math.PI * 180;
            if ((b >= -225) && (b <= -135)) {
                dy = (float) (dy - (b - (-135)) * textSize.getHeight() / 90.0);
            } else if ((b >= -45) && (b <= 45)) {
                dy = (float) (dy + (b + 45) * textSize.getHeight() / 90.0);
            } else if (((b <= -225) && (b >= -270)) || ((b <= 90) && (b >= 45))) {
                dy += textSize.getHeight();
            }
            // The box corner is truncated to whole pixels.
            PlotArea textBox = new PlotArea((int) (centerX + dx), (int) (centerY - dy),
                    textSize.getWidth(), textSize.getHeight());
            boolean isNullOrEmpty = LabelBuilder.hasText(finalLabel);
            ArrayList lines = LabelBuilder.splitLines(finalLabel, formatSettings.getFontStyle(),
                    formatSettings.getFontName(), false);
            // Split lines are drawn by the label renderer only for rotations of 0 or ±90; other
            // angles, or no lines, fall back to drawText.
            if (lines.size() > 0 && (Math.abs(formatSettings.getRotation()) == 90 ||
                    formatSettings.getRotation() == 0)) {
                // The entry captured before any moveBy or setScale is passed back to addEntry once
                // this label has been rendered.
                RenderEntry currentEntry = context.getEntry();
                RectangleF2 box = LabelBuilder.toRectangle(textBox);
                // For ±90 the box is rebuilt around the origin with width and height swapped: a 20
                // by 60 box at (100, 200) becomes (-30, -10, 60, 20) after moving to (110, 230).
                if (formatSettings.getRotation() != 0) {
                    float originX = box.getX() + box.getWidth() / 2.0F;
                    float originY = box.getY() + box.getHeight() / 2.0F;
                    box = new RectangleF2(-box.getHeight() / 2.0F, -box.getWidth() / 2.0F,
                            box.getHeight(), box.getWidth());
                    context.moveBy(originX, originY);
                    context.setScale((float) -formatSettings.getRotation());
                }
                int horizontalAlignment = 1;
                int verticalAlignment = 1;
                // Each split line becomes a run in the buffer, with alignment code 1 mapped to
                // offsets on both axes.
                TextBuffer textBuffer = new TextBuffer();
                LabelBuilder.addRuns(lines, textBuffer, formatSettings.getFont(), fillColor, new StyleFlags());
                TextPoint2 point = new TextPoint2();
                point.setOffsetX(TextMeasurer2.mapAlignment(horizontalAlignment));
                point.setOffsetY(TextMeasurer2.mapAlignment(verticalAlignment));
                AxisLabelRenderer renderer = new AxisLabelRenderer(box, point, textBuffer, formatSettings.getFont(),
                        isNullOrEmpty);
                renderer.options = FormulaCasting.cast(formatSettings.getFontName(), TextOptions.class);
                // The renderer takes the text options from the font name and the warning callback
                // from the chart's auto-fit options.
                renderer.warningCallback = chart.getAutoFitOptions().getWarningCallback();
                renderer.render(context, chart.isLandscape());
                context.addEntry(currentEntry);
            } else {
                drawText(context, textBox, finalLabel, alpha,
                        FormulaCasting.cast(formatSettings.getFontName(), TextOptions.class),
                        font, fillColor, 1, 1, chart.isLandscape());
            }
        }
    }
}
