/*
 * Lays out and draws a pie chart from the chart's first series. renderPieChart assigns slice
 * colors and takes absolute point values. It builds each slice's label from that slice's share of
 * the total and fits the legend area's plot rectangle with layoutPieArea. It then halves large
 * explosions for the duration of drawing and hands everything to a RadialLayout. formatDataLabel
 * composes a label either from the series name, category, value and percentage joined by the
 * separator, or from a placeholder template. applyInnerPadding is a separate entry point that
 * insets a plot area for two chart types when the legend is enabled.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PlotArea;

import java.util.ArrayList;

final class PieChartRenderer {

    /**
     * Shrinks the rectangle in plotAreaRef[0] in place; it returns untouched for a rectangle with
     * no width or height, for chart types other than 45 and 48, or when the legend is disabled.
     */
    static void applyInnerPadding(ChartModel chart, PlotArea[] plotAreaRef, ChartOptions series)
            throws Exception {
        final int padding = 4;

        if (plotAreaRef[0].getWidth() <= 0 || plotAreaRef[0].getHeight() <= 0) {
            return;
        }

        if (chart.getChartType() != 45 && chart.getChartType() != 48) {
            return;
        }

        if (!chart.getLegendArea().isEnabled()) {
            return;
        }

        // The padding is four units on every side: a 200 by 100 area at (0,0) becomes 192 by 92 at
        // (4,4).
        plotAreaRef[0].setX(plotAreaRef[0].getX() + padding);
        plotAreaRef[0].setY(plotAreaRef[0].getY() + padding);
        plotAreaRef[0].setWidth(plotAreaRef[0].getWidth() - 2 * padding);
        plotAreaRef[0].setHeight(plotAreaRef[0].getHeight() - 2 * padding);

        // Custom padding adds a percentage of six units per side when the layout target is 4 or 0;
        // an offsetXPercent of 50 gives round(3.0) = 3, taking 6 more from the width.
        if (series.isCustomPadding() && (series.getPlotLayout().getLayoutTarget() == 4
                || series.getPlotLayout().getLayoutTarget() == 0)) {
            int offsetX = MathUtils2.roundToInt((double) (chart.getOffsetXPercent() / 100f * 6f));
            int offsetY = MathUtils2.roundToInt((double) (chart.getOffsetYPercent() / 100f * 6f));
            plotAreaRef[0].setX(plotAreaRef[0].getX() + offsetX);
            plotAreaRef[0].setY(plotAreaRef[0].getY() + offsetY);
            plotAreaRef[0].setWidth(plotAreaRef[0].getWidth() - 2 * offsetX);
            plotAreaRef[0].setHeight(plotAreaRef[0].getHeight() - 2 * offsetY);
        }
    }

    /**
     * Insets the rectangle by 3/400 of each dimension, cuts it to the pie's projected proportions
     * and stores the derived vertical scale on the chart; the rectangle object is changed in
     * place.
     */
    private static void layoutPieArea(PlotArea[] plotAreaRef, ChartModel chart) {
        // For a width of 400 the offset is round(3.0) = 3, so x grows by 3 and the width drops to
        // 394.
        int offsetX = MathUtils2.roundToInt((double) (plotAreaRef[0].getWidth() / 400f * 3f));
        int offsetY = MathUtils2.roundToInt((double) (plotAreaRef[0].getHeight() / 400f * 3f));
        plotAreaRef[0].setX(plotAreaRef[0].getX() + offsetX);
        plotAreaRef[0].setY(plotAreaRef[0].getY() + offsetY);
        plotAreaRef[0].setWidth(plotAreaRef[0].getWidth() - 2 * offsetX);
        plotAreaRef[0].setHeight(plotAreaRef[0].getHeight() - 2 * offsetY);

        double maxPieSize = 0.1428571492433548 / Math.cos(0.17453292519943295);
        // The first slice angle is converted from degrees to radians.
        double rotationAngle = chart.getFirstSliceAngle() * 3.141592653589793 / 180.0;
        // ps1 is the height that matches the full width, and ps2 is the width that matches the
        // full height; both use the sine of the angle plus the depth-weighted cosine term.
        double ps1 = plotAreaRef[0].getWidth() * (Math.sin(rotationAngle) + maxPieSize
                * chart.getDepthPercent() / 100.0 * Math.cos(rotationAngle));
        double ps2 = plotAreaRef[0].getHeight()
                / (Math.sin(rotationAngle) + maxPieSize * chart.getDepthPercent() / 100.0 * Math.cos(rotationAngle));

        // Whichever fits is used and centred on the other axis: at 90 degrees the cosine term
        // vanishes in the sum, so a width of 300 and a height of 400 at y 0 give ps1 = 300, y =
        // 200 - 150 = 50, and a height of 300.
        if (ps1 <= plotAreaRef[0].getHeight()) {
            plotAreaRef[0].setY(MathUtils2.truncateToInt(
                    plotAreaRef[0].getY() + plotAreaRef[0].getHeight() / 2.0F - ps1 / 2.0));
            plotAreaRef[0].setHeight(MathUtils2.truncateToInt(ps1));
        } else {
            plotAreaRef[0].setX(MathUtils2.truncateToInt(
                    plotAreaRef[0].getX() + plotAreaRef[0].getWidth() / 2.0F - ps2 / 2.0));
            plotAreaRef[0].setWidth(MathUtils2.truncateToInt(ps2));
        }

        // The scale is the depth term times the width divided by the final height, so it is zero
        // when the depth percent is zero.
        chart.setScale((float) (plotAreaRef[0].getWidth() * maxPieSize * chart.getDepthPercent() / 100.0 *
                Math.cos(rotationAngle) / (double) plotAreaRef[0].getHeight()));
    }

    /**
     * Draws only the first series; it returns before any drawing when the series has no points or
     * all its values are zero.
     */
    static void renderPieChart(RenderingContext context, ChartModel chart)
            throws Exception {
        ChartOptions series = (ChartOptions) chart.getSeriesCollection().getItems().get(0);
        SeriesCollection2 points = series.getSeriesCollection();

        Color[] pointColors = new Color[points.getCount()];
        // The palette supplies one color per point for the chart's palette index.
        Color[] colorPalette = chart.getDataSource().getPalette().getColors(chart.getPaletteIndex(), points.getCount());

        for (int pointIndex = 0; pointIndex < points.getCount(); pointIndex++) {
            DataPoint point = points.getPointAt(pointIndex);
            // With vary-colors on, each slice takes the palette color at its position; otherwise
            // every slice takes the series format color. The array records whatever color ends up
            // in the point's fill.
            if (series.isVaryColors()) {
                point.getFill().setColor(colorPalette[pointIndex]);
            } else {
                point.getFill().setColor(series.getSeriesFormat().getColor());
            }

            pointColors[pointIndex] = point.getFill().getColor();
        }

        // Slice sizes use absolute values, so -2 and 2 draw the same.
        double[] values = new double[points.getCount()];
        for (int i = 0; i < points.getCount(); i++) {
            values[i] = Math.abs(points.getPointAt(i).getValue());
        }

        String[] labels = new String[points.getCount()];
        double sum = 0.0;

        for (int i = 0; i < points.getCount(); i++) {
            sum += Math.abs(points.getItemAt(i).getValue());
        }

        // A zero sum returns before the graphics state or the layout is touched, but the point
        // colors have already been assigned by then.
        if (sum == 0.0) {
            return;
        }

        // Values 1 and 3 give a sum of 4 and label shares of 0.25 and 0.75.
        for (int i = 0; i < points.getCount(); i++) {
            double value = Math.abs(points.getPointAt(i).getValue());
            double percentage = 0.0;
            if (sum != 0.0) {
                percentage = value / sum;
            }

            labels[i] = formatDataLabel(series, i, percentage);
        }

        // The plot rectangle is the legend area's own object, so the setters in layoutPieArea
        // change it on the chart itself.
        PlotArea plotArea = chart.getLegendArea().plotArea;
        PlotArea[] plotAreaRef = new PlotArea[]{plotArea};

        layoutPieArea(plotAreaRef, chart);
        plotArea = plotAreaRef[0];

        // Large explosions are halved while drawing and restored afterwards.
        double explosionFactor = 0.5;
        // An explosion of 3.0 is saved and drawn as 1.5; a value of 1.0 or less is left alone, and
        // its saved value is not written.
        for (int i = 0; i < points.getCount(); i++) {
            DataPoint point = points.getPointAt(i);
            if (point.getExplosionSettings().isExplosionEnabled() &&
                    point.getExplosionSettings().getExplosion().getValue() > 1.0) {
                point.getExplosionSettings().getExplosion().savedValue =
                        point.getExplosionSettings().getExplosion().getValue();
                point.getExplosionSettings().getExplosion().setValue(
                        point.getExplosionSettings().getExplosion().getValue() * explosionFactor);
            }
        }

        // The state captured here is handed back through addEntry after drawing.
        com.belvovio.signature.internal.vendor.office.cells.runtime.lang.drawing.drawing2d.GraphicsState entry = context.getEntry();
        context.setVisible(4, true);

        // The layout receives the fitted rectangle, the absolute values, the colors, the labels,
        // the chart scale and the points.
        RadialLayout layout = new RadialLayout(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight(), values, pointColors, chart.getScale(), labels, points);
        try {
            layout.loadFromChart(series);
            layout.render(context);
            layout.drawLabels(context, series);
        } finally {
            if (layout != null) {
                layout.release();
            }
        }

        // A point is restored only when its saved value is non-zero; points whose saved value is
        // zero keep their current explosion.
        for (int i = 0; i < points.getCount(); i++) {
            DataPoint point = points.getPointAt(i);
            if (point.getExplosionSettings().isExplosionEnabled() &&
                    point.getExplosionSettings().getExplosion().savedValue != 0.0) {
                point.getExplosionSettings().getExplosion().setValue(
                        point.getExplosionSettings().getExplosion().savedValue);
            }
        }

        context.addEntry(entry);
    }

    /**
     * Builds the label text for one point; a hidden label yields an empty string.
     */
    private static String formatDataLabel(ChartOptions series, int pointIndex, double percentage) {
        String value;
        ChartModel chart = series.getChart();
        SeriesCollection2 points = series.getSeriesCollection();
        DataPoint point = points.getPointAt(pointIndex);
        ArrayList dataPoints = chart.getSeriesCollection().getNodes();
        Axis categoryAxis = chart.getValueAxis();

        if (PieChartLayout.isHiddenLabel(point)) {
            return "";
        }

        ChartDataLabelText labels = point.getLabel();
        String seriesName = series.getSeriesName();
        String category;
        boolean sourceLinked = labels.isCustomText();

        // Showing the percentage is treated like custom text, which switches category and value
        // formatting to the source-linked path.
        sourceLinked = labels.isShowPercentage() ? true : sourceLinked;
        String numberFormat = labels.isShowPercentage() ? "" : labels.getNumberFormat();
        // That path formats the category with the matching data node's name and displayed flag; an
        // index beyond the categories uses the chart's category name instead.
        if (sourceLinked) {
            String name = pointIndex >= 0 && pointIndex < dataPoints.size() ? ((CellNode) dataPoints.get(pointIndex)).getName() : "";
            boolean isDisplayed = pointIndex >= 0 && pointIndex < dataPoints.size() ? ((CellNode) dataPoints.get(pointIndex)).isDisplayed() : false;
            category = pointIndex >= 0 && pointIndex < categoryAxis.categories.size() ? LabelFormatter.format(chart.getFormatting(), (Object) categoryAxis.categories.get(pointIndex), name, isDisplayed, chart.getLocale()) : chart.getCategoryName();
        } else {
            // Otherwise the label's number format and its show-category flag go to the formatter.
            category = pointIndex < 0 || pointIndex >= categoryAxis.categories.size() ? chart.getCategoryName() : LabelFormatter.format(chart.getFormatting(), categoryAxis.categories.get(pointIndex), numberFormat, labels.isShowCategoryName(), chart.getLocale());
        }

        boolean valueLinked = labels.isCustomText();
        valueLinked = labels.isShowPercentage() ? true : valueLinked;
        String valueFormat = labels.isShowPercentage() ? "" : labels.getNumberFormat();
        // Linked values use the point's own format code and source-linked flag; other values use
        // the label's number format.
        value = valueLinked ? LabelFormatter.format(chart.getFormatting(), Double.valueOf(point.getValue()), point.getFormatCode(), point.isSourceLinked(),
                chart.getLocale()) : LabelFormatter.format(chart.getFormatting(), Double.valueOf(point.getValue()), valueFormat, labels.isSourceLinked(), chart.getLocale());

        String percentText;
        // Custom text, an empty format or the General format fall back to a plain 0% format;
        // otherwise the label's own format is applied to the share.
        if (labels.isCustomText() || "".equals(labels.getNumberFormat()) || "General".equals(labels.getNumberFormat())) {
            percentText = LabelFormatter.format(chart.getFormatting(), Double.valueOf(percentage), "0%", false, chart.getLocale());
        } else {
            String formatStr = "".equals(labels.getNumberFormat()) ? "0%" : labels.getNumberFormat();
            percentText = LabelFormatter.format(chart.getFormatting(), Double.valueOf(percentage), formatStr, labels.isSourceLinked(),
                    chart.getLocale());
        }

        // Without a template, the shown parts join in the order series name, category, value,
        // percentage, with the separator added only once the result is non-empty; showing just the
        // category and the value with ", " gives the category, a comma and space, and then the
        // value.
        String sep = labels.getSeparator();
        String result = "";
        if (labels.getTemplate() == null) {
            if (labels.isShowSeriesName()) {
                result = result + seriesName;
            }

            if (labels.isShowCategoryName()) {
                if (!"".equals(result)) {
                    result = result + sep;
                }

                result = result + category;
            }

            if (labels.isShowValue()) {
                if (!"".equals(result)) {
                    result = result + sep;
                }

                result = result + value;
            }

            if (labels.isShowPercentage()) {
                if (!"".equals(result)) {
                    result = result + sep;
                }

                result = result + percentText;
            }
        } else {
            String templateResult;
            String labelText = "";
            // With label shapes, each shape name has at most one placeholder kind replaced,
            // checked in the order series name, category, value, percentage, and the names are
            // concatenated; the replacement goes through setName, so the shapes keep the
            // substituted text.
            if (labels.hasShapes()) {
                for (int j = 0; j < labels.getShapes().getCount(); ++j) {
                    ShapeProperties shape = labels.getShapes().getItem(j);
                    if (shape.getName().indexOf("[SERIES NAME]") >= 0) {
                        shape.setName(com.belvovio.signature.internal.vendor.office.cells.runtime.lang.StringUtil.replace(shape.getName(), "[SERIES NAME]", seriesName));
                    } else if (shape.getName().indexOf("[CATEGORY NAME]") >= 0) {
                        shape.setName(com.belvovio.signature.internal.vendor.office.cells.runtime.lang.StringUtil.replace(shape.getName(), "[CATEGORY NAME]", category));
                    } else if (shape.getName().indexOf("[VALUE]") >= 0) {
                        shape.setName(com.belvovio.signature.internal.vendor.office.cells.runtime.lang.StringUtil.replace(shape.getName(), "[VALUE]", value));
                    } else if (shape.getName().indexOf("[PERCENTAGE]") >= 0) {
                        shape.setName(com.belvovio.signature.internal.vendor.office.cells.runtime.lang.StringUtil.replace(shape.getName(), "[PERCENTAGE]", percentText));
                    }

                    labelText = labelText + shape.getName();
                }
                templateResult = labelText;
            } else {
                // A plain template also replaces only the first placeholder kind found, and
                // [XVALUE] and [YVALUE] are checked after the other three; an empty template gives
                // an empty label.
                labelText = labels.getTemplate();
                if ("".equals(labelText)) {
                    templateResult = "";
                } else {
                    if (labelText.indexOf("[SERIES NAME]") >= 0) {
                        labelText = com.belvovio.signature.internal.vendor.office.cells.runtime.lang.StringUtil.replace(labelText, "[SERIES NAME]", seriesName);
                    } else if (labelText.indexOf("[CATEGORY NAME]") >= 0) {
                        labelText = com.belvovio.signature.internal.vendor.office.cells.runtime.lang.StringUtil.replace(labelText, "[CATEGORY NAME]", category);
                    } else if (labelText.indexOf("[VALUE]") >= 0) {
                        labelText = com.belvovio.signature.internal.vendor.office.cells.runtime.lang.StringUtil.replace(labelText, "[VALUE]", value);
                    } else if (labelText.indexOf("[XVALUE]") >= 0) {
                        labelText = com.belvovio.signature.internal.vendor.office.cells.runtime.lang.StringUtil.replace(labelText, "[XVALUE]", category);
                    } else if (labelText.indexOf("[YVALUE]") >= 0) {
                        labelText = com.belvovio.signature.internal.vendor.office.cells.runtime.lang.StringUtil.replace(labelText, "[YVALUE]", value);
                    }
                    templateResult = labelText;
                }
            }
            result = templateResult;
        }
        return result;
    }
}
