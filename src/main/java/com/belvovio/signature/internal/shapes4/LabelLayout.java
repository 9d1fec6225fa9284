/*
 * Sizes and places the plot area of a pie-style chart so that the ellipse and its data labels fit,
 * then draws the sectors and labels. renderDataLabels builds the colours, absolute values and
 * label strings, and passes them to computePlotArea. computePlotArea runs computeLabelBounds
 * first, because that step stores each label's rectangle in its format's fill field, and
 * measureLabels then reads those rectangles to find how far labels overflow. fitRotatedBounds
 * reshapes a PlotArea held in a one-element array to the projected ellipse and sets the chart's
 * depth ratio; applyPadding and computePlotArea both call it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.shapes4.drawing.core.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.shapes4.drawing.core.util.ListUtil;
import java.util.ArrayList;

final class LabelLayout {

    /**
     * Shrinks the plot area for chart types 45 and 48 only, with a padding that grows with the
     * chart's smaller side.
     */
    static void applyPadding(final Chart chart, final PlotArea[] plotArea)
            throws Exception {
        // An area with no positive width or height is left untouched.
        if (plotArea[0].getWidth() <= 0 || plotArea[0].getHeight() <= 0) return;
        if (chart.getType() != 45 && chart.getType() != 48) return;

        int minDim = chart.getWidth();
        if (chart.getHeight() < minDim) minDim = chart.getHeight();
        // Padding is 6 at a smaller side of 70 and 20 at 300: (300 - 70) * 14 / 230 = 14, plus 6.
        final int padding = 6 + LabelBuilder.castToInt((double) ((minDim - 70) * 14.0F / 230.0F));

        // With inset on, padding is removed here and again in the first branch of
        // fitRotatedBounds, so each side can lose it twice.
        if (chart.getPlotArea().isInsetEnabled()) {
            plotArea[0].setX(plotArea[0].getX() + padding);
            plotArea[0].setY(plotArea[0].getY() + padding);
            plotArea[0].setWidth(plotArea[0].getWidth() - 2 * padding);
            plotArea[0].setHeight(plotArea[0].getHeight() - 2 * padding);
        }

        // fitRotatedBounds is always called here, whether or not inset was applied.
        fitRotatedBounds(plotArea, chart, padding);
    }

    /**
     * Fits the plot area to the projected pie ellipse for the chart's rotation and depth.
     */
    static void fitRotatedBounds(final PlotArea[] plotArea, final Chart chart,
                                 final int padding) {
        // 1/7 (as a float) divided by cos(10 degrees)
        final double scale = 0.1428571492433548 / Math.cos(0.17453292519943295);
        // The same factor f = sin(rotation) + scale * depth% / 100 * cos(rotation) is used by both
        // projections below: width times f gives the ellipse height, and height divided by f gives
        // the width that fits.
        final double rad = chart.getRotation() * Math.PI / 180.0;
        final double expandedW = plotArea[0].getWidth() * (Math.sin(rad) + scale * chart.getDepthPercent() / 100.0 * Math.cos(rad));
        final double expandedH = plotArea[0].getHeight() / (Math.sin(rad) + scale * chart.getDepthPercent() / 100.0 * Math.cos(rad));

        // The projected height fits, so the area keeps its width (minus padding) and its height is
        // cut to width * f, centred vertically. For example, at rotation 90 f is 1, so a 200 by
        // 100 area goes to the else branch: width becomes 100, and X moves right by 100 - 50 = 50.
        if (expandedW <= plotArea[0].getHeight()) {
            plotArea[0].setX(plotArea[0].getX() + padding);
            plotArea[0].setY(plotArea[0].getY() + padding);
            plotArea[0].setWidth(plotArea[0].getWidth() - 2 * padding);
            plotArea[0].setHeight(plotArea[0].getHeight() - 2 * padding);

            // Recomputed from the width after padding, because expandedW used the width before
            // padding.
            final double tmpH = plotArea[0].getWidth() * (Math.sin(rad) + scale * chart.getDepthPercent() / 100.0 * Math.cos(rad));
            plotArea[0].setY(LabelBuilder.roundToInt((double) (plotArea[0].getY() + plotArea[0].getHeight() / 2.0f - tmpH / 2.0)));
            plotArea[0].setHeight(LabelBuilder.roundToInt(tmpH));
        } else {
            plotArea[0].setX(LabelBuilder.roundToInt((double) (plotArea[0].getX() + plotArea[0].getWidth() / 2.0f - expandedH / 2.0)));
            plotArea[0].setWidth(LabelBuilder.roundToInt(expandedH));
        }

        // The depth ratio is the depth part of f scaled by the final width, over the final height,
        // so it matches the shape just set.
        chart.setDepthRatio((float) (plotArea[0].getWidth() * scale * chart.getDepthPercent()
                / 100.0 * Math.cos(rad) / plotArea[0].getHeight()));
    }

    /**
     * Renders the pie sectors and their data labels after computing a bounding
     * plot area.
     */
    static void renderDataLabels(final RenderContext renderContext,
                                 final Chart chart) throws Exception {

        // Only the first series is rendered.
        final ChartSeries series = (ChartSeries) chart.getChartData().getSeries().get(0);
        final ItemCollection shapes = series.getPoints();

        // Each point's fill colour is set before it is read back, from the series palette by point
        // index when vary-colours is on, otherwise from the series fill.
        final Color[] colors = new Color[shapes.getCount()];
        for (int i = 0; i < shapes.getCount(); ++i) {
            final DrawingShape sector = shapes.getItem(i);
            if (series.isVaryColors()) {
                sector.getFillStyle().setColor(chart.getPalette(series.getPaletteIndex()).getColor(i));
            } else {
                sector.getFillStyle().setColor(series.getFill().getColor());
            }
            colors[i] = sector.getFillStyle().getColor();
        }

        // Sectors are sized by absolute values, so negative values still take up their share.
        final double[] values = new double[shapes.getCount()];
        for (int i = 0; i < shapes.getCount(); ++i) {
            values[i] = Math.abs(shapes.getItem(i).getValue());
        }

        final String[] labelTexts = new String[shapes.getCount()];
        double total = 0.0;
        for (int i = 0; i < shapes.getCount(); ++i) {
            total += Math.abs(shapes.getItemAt(i).getValue());
        }
        // Each label gets its fraction of the absolute total, for example 25 of 100 gives 0.25; a
        // zero total gives 0 and avoids dividing by zero.
        for (int i = 0; i < shapes.getCount(); ++i) {
            final double pct = shapes.getItem(i).getValue();
            labelTexts[i] = buildLabelText(series, i,
                    total == 0.0 ? 0.0 : Math.abs(pct) / total);
        }

        // innerArea is the chart's own innerBounds object, so the type 48 trim of 5 at the top and
        // bottom changes the chart directly.
        PlotArea innerArea = chart.getPlotArea().innerBounds;
        if (chart.getType() == 48) {
            innerArea.setY(innerArea.getY() + 5);
            innerArea.setHeight(innerArea.getHeight() - 10);
        }

        // The returned area is copied into innerBounds before category labels are applied, so they
        // see the fitted bounds.
        final PlotArea plotArea = computePlotArea(renderContext, series, innerArea, values, colors, labelTexts);
        chart.getPlotArea().innerBounds = new PlotArea(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight());
        CategoryLabelFactory.apply(renderContext, chart.getPlotArea());
        // A second PieLayout is built for drawing, because the one in computePlotArea was
        // positioned on the area before fitting.
        final PieLayout pieElement = new PieLayout(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight(), values, colors,
                chart.getStartAngle(), labelTexts, shapes);
        pieElement.loadFromChart(series);
        pieElement.draw(renderContext);
        pieElement.drawLabels(renderContext, series);
    }

    /**
     * Joins up to four parts with the label separator, in this order: series name when isShowValue
     * is set, category when isShowSeriesName is set, value when isShowLeaderLines is set, and
     * percentage when isShowLegendKey is set.
     */
    private static String buildLabelText(final ChartSeries series,
                                         final int pointIndex, final double rawValue) {
        final Chart chart = series.getChart();
        final DrawingShape shape = series.getPoints().getItem(pointIndex);
        final ArrayList nodes = chart.getChartData().getCategoryNodes();
        final Axis2 axis = chart.getCategoryAxis();
        final DataLabelFormat fontOptions = shape.getShadowEffect();
        final boolean bold = fontOptions.isVisible();
        final boolean italic = fontOptions.isWrapText();
        // With isShowLegendKey set, category and value are formatted with an empty format string.
        final String numberFormat = fontOptions.isShowLegendKey() ? "" : fontOptions.getNumberFormat();
        // The percentage uses "0%" when the label's number format is empty, and that same format
        // otherwise.
        final String percentFormat = "".equals(fontOptions.getNumberFormat()) ? "0%" : fontOptions.getNumberFormat();
        final String seriesNameText = series.getName();
        // A point with no matching axis value gets an empty category.
        String categoryText = pointIndex < axis.values.size()
                ? LabelLayout3.format(chart.getCulture(), axis.values.get(pointIndex), numberFormat, bold, chart.getFormatOptions())
                : "";
        // With isWrapText set, the category is formatted again with the format and
        // linked-to-source flag of the matching category node.
        if (italic) {
            final String labelText = (pointIndex >= 0 && pointIndex < nodes.size())
                    ? ((LayoutNode2) nodes.get(pointIndex)).getNumberFormat() : "";
            final boolean leaderLines = pointIndex >= 0 && pointIndex < nodes.size()
                    ? ((LayoutNode2) nodes.get(pointIndex)).isLinkedToSource() : false;
            categoryText = (pointIndex >= 0 && pointIndex < axis.values.size())
                    ? LabelLayout3.format(chart.getCulture(), axis.values.get(pointIndex), labelText, leaderLines, chart.getFormatOptions())
                    : "";
        }
        String valueLabel = LabelLayout3.format(chart.getCulture(), Double.valueOf(shape.getValue()), numberFormat, bold, chart.getFormatOptions());
        // Likewise the value then uses the point's own number format and linked-to-source flag.
        if (italic) {
            valueLabel = LabelLayout3.format(chart.getCulture(), Double.valueOf(shape.getValue()), shape.getNumberFormat(),
                    shape.isLinkedToSource(), chart.getFormatOptions());
        }
        final String percentText = LabelLayout3.format(chart.getCulture(), Double.valueOf(rawValue), percentFormat, bold, chart.getFormatOptions());
        final String sep = fontOptions.getSeparator();
        fontOptions.getLayout().getAngle();
        fontOptions.getSpacing();
        fontOptions.getScaleX();
        fontOptions.getScaleY();
        // A separator is added only after text that is not empty, so unselected parts leave no
        // leading separator; series name "S" and value "10" give "S" + separator + "10".
        String text = "";
        if (fontOptions.isShowValue()) {
            text += seriesNameText;
        }
        if (fontOptions.isShowSeriesName()) {
            if (!"".equals(text)) {
                text += sep;
            }
            text += categoryText;
        }
        if (fontOptions.isShowLeaderLines()) {
            if (!"".equals(text)) {
                text += sep;
            }
            text += valueLabel;
        }
        if (fontOptions.isShowLegendKey()) {
            if (!"".equals(text)) {
                text += sep;
            }
            text += percentText;
        }
        return text;
    }

    /**
     * Computes the available plot area for a pie chart, accounting for label
     * sizes and adjusting position/size to prevent overlap.
     */
    static PlotArea computePlotArea(final RenderContext renderContext,
                                    final ChartSeries series, final PlotArea plotArea, final double[] values, final Color[] colors, final String[] labelTexts) throws Exception {
        // Returns the area that remains for the pie once overflowing labels are allowed for.
        final Chart chart = series.getChart();
        final ItemCollection shapes = series.getPoints();
        // This layout is used only to measure labels against the area as given.
        final PieLayout pieElement = new PieLayout(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight(), values, colors,
                chart.getStartAngle(), labelTexts, shapes);
        pieElement.loadFromChart(series);

        new PlotArea();
        // adjustedArea is the same object as plotArea, so the caller's area is narrowed in place;
        // each setter below reads only a field that is not yet changed.
        PlotArea adjustedArea = plotArea;
        // Must run before measureLabelsIn, since it stores the label rectangles that
        // measureLabelsIn reads; the returned list is not used.
        computeLabelBounds(renderContext, pieElement);

        // Without auto layout, the area comes back with no label or ellipse fitting.
        if (series.getChart().getPlotArea().isAutoLayout()) {
            final SizeF3 labelSize = measureLabelsIn(plotArea, series);
            // Overflow is capped at 30% of each side: width 400 with overflow 150 is cut to 120,
            // giving X + 120 and width 400 - 240 = 160.
            if (labelSize.getWidth() > plotArea.getWidth() * 0.3f) {
                labelSize.setWidth(plotArea.getWidth() * 0.3f);
            }
            if (labelSize.getHeight() > plotArea.getHeight() * 0.3f) {
                labelSize.setHeight(plotArea.getHeight() * 0.3f);
            }
            adjustedArea.setX(plotArea.getX() + (int) labelSize.getWidth());
            adjustedArea.setWidth(plotArea.getWidth() - 2 * (int) labelSize.getWidth());
            adjustedArea.setY(plotArea.getY() + (int) labelSize.getHeight());
            adjustedArea.setHeight(plotArea.getHeight() - 2 * (int) labelSize.getHeight());

            final PlotArea[] adjustedAreaArr = {adjustedArea};
            // Zero padding here, so only the ellipse fitting applies.
            fitRotatedBounds(adjustedAreaArr, chart, 0);
            adjustedArea = adjustedAreaArr[0];
        }
        return adjustedArea;
    }

    /**
     * Computes the bounding rectangles for each pie sector label.
     */
    private static ArrayList computeLabelBounds(final RenderContext renderContext,
                                                final PieLayout pieElement) throws Exception {
        final StringFormat2 stringFormat = new StringFormat2();
        stringFormat.setAlignment(1);
        stringFormat.setLineAlignment(1);

        final Chart chart = pieElement.getLabelCollection().getChart();

        // The total of the layout's values; renderDataLabels passes absolute values, so this
        // matches the fractions used for the label text.
        double total = 0.0;
        final double[] values = pieElement.getValues();
        for (final double value : values) {
            total += value;
        }

        ArrayList boundRects = new ArrayList<>();
        for (final SectorShape2 sector : pieElement.getSlices()) {
            // Sectors that are null or have empty labels add no rectangle.
            if (sector != null && sector.getLabel().length() >= 1) {
                final DrawingShape shape = sector.getEffectStyle();
                final ChartSeries labelSeries = shape.getFrame().getSeries();
                final DataLabelFormat tag = shape.getShadowEffect();

                double percentValue;
                if (total == 0.0) {
                    percentValue = 0.0;
                } else {
                    percentValue = Math.abs(shape.getValue()) / total;
                }

                // The width passed to measureLabel depends only on bold text: 17.5% of chart width
                // when bold, 20% otherwise; for a 400-wide chart that is 70 or 80.
                float radiusPct;
                if (chart.getPlotArea().isAutoLayout()) {
                    if (tag.getLayout().getTextProperties().isBold()) {
                        radiusPct = chart.getWidth() * 0.175F;
                    } else {
                        radiusPct = chart.getWidth() * 0.2F;
                    }
                } else if (tag.getLayout().getTextProperties().isBold()) {
                    radiusPct = chart.getWidth() * 0.175F;
                } else {
                    radiusPct = chart.getWidth() * 0.2F;
                }

                // Full chart height is passed as the height limit.
                final float arcHeight = chart.getHeight();
                final SizeF3 sz = PieSeriesRenderer.measureLabel(renderContext, chart.getChartData(), labelSeries.getLabelSettings(),
                        shape.getIndex(), percentValue, radiusPct, arcHeight, 0.0);

                RectangleF2.getEmpty();
                float angle;
                PointF2 position;
                switch (tag.getLabelPosition()) {
                    // Position 1 centres the label on the sector point for 0.25.
                    case 1: {
                        final float[] anglePtr = {0.0F};
                        position = sector.positionAt(0.25F, anglePtr);
                        angle = anglePtr[0];
                        position.setX(position.getX() - sz.getWidth() / 2.0F);
                        position.setY(position.getY() - sz.getHeight() / 2.0F);
                        break;
                    }
                    // Position 3 uses the point for 0.5 and pulls the label back along its
                    // direction: left by width * cos when the angle is in the right half, up by
                    // height * sin when it is between 0 and 180.
                    case 3: {
                        final float[] anglePtr = {0.0F};
                        position = sector.positionAt(0.5F, anglePtr);
                        angle = anglePtr[0];
                        final double rad = angle * Math.PI / 180.0;
                        if (angle > 270.0F || angle < 90.0F) {
                            position.setX(position.getX() - (float) (sz.getWidth() * Math.cos(rad)));
                        }
                        if (angle > 0.0F && angle < 180.0F) {
                            position.setY(position.getY() - (float) (sz.getHeight() * Math.sin(rad)));
                        }
                        break;
                    }
                    // Other positions use the point for 0.5 and slide the label so it lies outside
                    // the sector.
                    default: {
                        final float[] anglePtr = {0.0F};
                        position = sector.positionAt(0.5F, anglePtr);
                        angle = anglePtr[0];
                        // From 67.5 to 112.5 degrees the left shift grows from 0 to the full
                        // width; at 90 it is 22.5 * w / 45 = w / 2, so the label is centred. From
                        // 247.5 to 292.5 it shrinks back to 0.
                        if (angle > 67.5D && angle < 112.5D) {
                            position.setX((float) (position.getX() - (angle - 67.5D) * sz.getWidth() / 45.0D));
                        } else if (angle >= 112.5D && angle <= 247.5D) {
                            position.setX(position.getX() - sz.getWidth());
                        } else if (angle > 247.5D && angle < 292.5D) {
                            position.setX((float) (position.getX() - sz.getWidth() + (angle - 247.5D) * sz.getWidth() / 45.0D));
                        }
                        // Vertically, 0 to 180 moves down by the sector's label offset; 180 to 225
                        // moves up by h / 2 to h; 225 to 315 moves up by h; 315 to 360 moves up by
                        // h down to h / 2.
                        if (angle >= 0.0F && angle <= 180.0F) {
                            position.setY(position.getY() + sector.getLabelOffset());
                        } else if (angle < 225.0F && angle > 180.0F) {
                            position.setY(position.getY() - (angle - 135.0F) * sz.getHeight() / 90.0F);
                        } else if (angle >= 225.0F && angle <= 315.0F) {
                            position.setY(position.getY() - sz.getHeight());
                        } else if (angle > 315.0F && angle <= 360.0F) {
                            position.setY(position.getY() - sz.getHeight() + (angle - 315.0F) * sz.getHeight() / 90.0F);
                        }
                        break;
                    }
                }
                final RectangleF2 rect = new RectangleF2(position, sz);
                // A copy is stored in the label format's fill so measureLabels can read it later.
                tag.fill =
                        new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
                ListUtil.add(boundRects, rect);
            }
        }
        return boundRects;
    }

    /**
     * Only label positions 0, 4 and 9 are counted; the result is the largest overflow past
     * plotArea, width across left and right, height across top and bottom.
     */
    private static SizeF3 measureLabels(final RectangleF2 plotArea, final ChartSeries series) {
        SizeF3 sz = new SizeF3(0.0F, 0.0F);
        for (int i = 0; i < series.getPoints().getCount(); ++i) {
            final DataLabelFormat fontOptions = series.getPoints().getItem(i).getShadowEffect();
            if (fontOptions.getLabelPosition() == 0
                    || fontOptions.getLabelPosition() == 4
                    || fontOptions.getLabelPosition() == 9) {
                final SizeF3[] szArr = {sz};
                expandExtent(plotArea, fontOptions.fill, szArr);
                sz = szArr[0];
            }
        }
        return sz;
    }

    private static SizeF3 measureLabelsIn(final PlotArea plotArea, final ChartSeries series) {
        return measureLabels(
                new RectangleF2(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight()), series);
    }

    /**
     * Grows max[0] in place, never shrinks it; a null or empty label rectangle is ignored.
     */
    private static void expandExtent(final RectangleF2 outel, final RectangleF2 inel, final SizeF3[] max) {
        if (inel == null || inel.isEmpty()) {
            return;
        }
        // For example, an outer left of 10 and a label left of 4 give an overflow of 6, kept if
        // larger than the width so far.
        if (inel.getLeft() < outel.getLeft()) {
            final float diff = outel.getLeft() - inel.getLeft();
            if (diff > max[0].getWidth()) {
                max[0].setWidth(diff);
            }
        }
        if (inel.getRight() > outel.getRight()) {
            final float diff = inel.getRight() - outel.getRight();
            if (diff > max[0].getWidth()) {
                max[0].setWidth(diff);
            }
        }
        // Top and bottom overflows are kept in the height, separate from the width.
        if (inel.getTop() < outel.getTop()) {
            final float diff = outel.getTop() - inel.getTop();
            if (diff > max[0].getHeight()) {
                max[0].setHeight(diff);
            }
        }
        if (inel.getBottom() > outel.getBottom()) {
            final float diff = inel.getBottom() - outel.getBottom();
            if (diff > max[0].getHeight()) {
                max[0].setHeight(diff);
            }
        }
    }

}
