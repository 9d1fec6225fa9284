/*
 * Draws a chart's data grid. The grid has a header row of category labels, optional rows of
 * grouped hierarchy labels, and one row per series showing a legend key, the series name and a
 * formatted value in each column. measureHeight computes the height needed and stores the header
 * height through style.setOffsetY; drawSheet reads that value for its tick lines and label cells,
 * so it must be set before drawing. measureArea and measureMaxText estimate the name area from
 * group labels. drawItemRows, measureList and drawStripes lay out the hierarchy levels, stepping
 * along the axis by each node's leaf count times the column width.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.sheets.engine.core.platform.system.StringUtil;
import com.belvovio.signature.internal.sheets.engine.core.platform.system.ValueConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.sheets.engine.core.platform.system.drawing.StringBuilderUtil;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.sheets.engine.core.platform.system.drawing.support.graphics.state.GraphicsState;
import java.util.ArrayList;
import java.util.List;

final class SheetPainter {
    static void drawSheet(RenderContext3 graphics, RenderContext4 style, int x, int y,
            int width, boolean drawLabels, boolean extraBands) throws Exception {
        // Nothing is drawn for a chart without data or with an empty title.
        if (!style.getOwner().hasData() || style.getOwner().getTitle().isEmpty()) {
            return;
        }
        // Integer arithmetic scales the width of one 'a' by the category text size over 300 and
        // truncates: width 7 and size 100 give 700 / 300 = 2.
        int labelAdvance = TextLayout2.measureText(graphics, "a", style.getFormatter()).getWidth()
                * style.getOwner().getCategoryAxis().getTextFormat().getSize() / 300;
        Chart chart = style.getOwner();
        GraphicsState graphicsEntry = null;
        boolean pushedState = false;
        // The current state entry is saved and setEnabled(4, false) is applied only under this
        // condition. pushedState records that this happened, so the entry is added back at the end
        // only in that case.
        if (chart.getPlotSettings().getLayoutSettings().isActive() && chart.getRenderContext().getHeight() != 4) {
            graphicsEntry = chart.getRenderContext().getEntry();
            pushedState = true;
            chart.getRenderContext().setEnabled(4, false);
        }
        chart.refresh();
        boolean reversed = chart.getCategoryAxis().isReversed();
        SizeF2 fontSize = style.getFontFormat();
        // The header region is the font format height plus offsetX. The series region starts
        // offsetX below y and extends left by the font format width, which leaves room for the
        // series names.
        int labelHeight = fontSize.getHeight() + style.getOffsetX();
        StringBuilderUtil legendSize = LabelLayoutUtils.computeLabelSize(graphics, style.getOwner().getLegend());
        ArrayList seriesLabels = style.getDisposables().collectSeries(true, drawLabels, extraBands);
        PlotArea seriesRegion = new PlotArea(x, y, width, labelHeight);
        PlotArea legendRegion = new PlotArea(x - fontSize.getWidth(), y + style.getOffsetX(), width
                + fontSize.getWidth(), fontSize.getHeight());
        if (style.isSmoothing()) {
            BorderDrawer.strokeBorder(graphics, seriesRegion, style.getSettings());
            BorderDrawer.strokeBorder(graphics, legendRegion, style.getSettings());
        }
        // Series rows share the font format height evenly: height 90 with 3 series gives rows of
        // 30. With no series the division gives infinity, and the row loops do nothing.
        float rowHeight = (float) fontSize.getHeight() / seriesLabels.size();
        if (style.isAntialias()) {
            // Separators go between rows only, so n rows get n - 1 lines.
            for (int row = 1; row < seriesLabels.size(); ++row) {
                BorderDrawer.strokeBorder(graphics,
                        legendRegion.getX(),
                        legendRegion.getY() + row * rowHeight,
                        legendRegion.getRight(),
                        legendRegion.getY() + row * rowHeight,
                        style.getSettings());
            }
        }
        int columnCount = chart.getSeriesData().getSeriesCount();
        Font2 textFont = style.getFormatter();
        Brush2 textBrush = new SolidBrush2(style.getColor());
        // Columns share the width evenly: width 300 with 4 series gives 75 each.
        float columnWidth = (float) width / columnCount;
        Axis2 categoryAxis = chart.getCategoryAxis();
        ChildCollection categoryValues = chart.getSeriesData().getCategories();
        ArrayList seriesHeaders = chart.getSeriesData().getSeriesList();
        ArrayList[] hierarchyLevels = chart.getSeriesData().getSeriesArrays();
        categoryAxis.prepare();
        for (int col = 0; col < columnCount; ++col) {
            if (style.isEnabled()) {
                BorderDrawer.strokeBorder(graphics,
                        x + columnWidth * col,
                        seriesRegion.getY(),
                        x + columnWidth * col,
                        seriesRegion.getY() + style.getOffsetY(),
                        style.getSettings());
            }
            int axisIndex = col;
            // On a reversed axis the columns take items from the right: with 4 columns, col 0
            // shows index 3.
            if (reversed) {
                axisIndex = columnCount - col - 1;
            }
            String categoryText = "";
            // Plain category values are used only when there are no hierarchy arrays. Otherwise
            // the series list supplies the header text. Columns past both lists stay blank.
            if (axisIndex < categoryValues.getCount() && chart.getSeriesData().getSeriesArrays() == null) {
                ItemGroup categoryItem = categoryValues.getItem(axisIndex);
                categoryText = LabelLayout3.format(chart.getCulture(),
                        categoryItem.getValue(),
                        categoryItem.getFormat(),
                        categoryItem.isQuoted(),
                        chart.getFormatSettings());
            } else if (axisIndex < seriesHeaders.size()) {
                LayoutNode2 seriesHeader = (LayoutNode2) seriesHeaders.get(axisIndex);
                categoryText = LabelLayout3.format(chart.getCulture(),
                        seriesHeader.getValue(),
                        seriesHeader.getFormat(),
                        seriesHeader.isQuoted(),
                        chart.getFormatSettings());
            }
            // The cell starts labelAdvance below y, and its height is offsetY minus that advance,
            // so it depends on the offsetY that measureHeight stored.
            RectangleF2 labelCell = new RectangleF2(x + col * columnWidth,
                    y + labelAdvance,
                    columnWidth,
                    style.getOffsetY() - labelAdvance);
            StringFormat2 labelFormat = new StringFormat2(StringFormat2.defaultFormat());
            labelFormat.setAlignment(0);
            labelFormat.setLineAlignment(1);
            graphics.drawStringPointFormatted(categoryText,
                    textFont,
                    textBrush,
                    labelCell,
                    labelFormat);
        }
        // Group rows need hierarchy levels and a non-empty series list. The first node of level 0
        // is read without a check, so that level must hold at least one node.
        if (hierarchyLevels != null && hierarchyLevels.length > 0
                && chart.getSeriesData().getSeriesList().size() > 0) {
            Axis2 groupAxis = chart.getCategoryAxis();
            float groupHeaderHeight = labelAdvance;
            float totalGroupHeight = (hierarchyLevels.length + 1) * groupHeaderHeight;
            LayoutNode2 sampleNode = (LayoutNode2) hierarchyLevels[0].get(0);
            String sampleLabel = LabelLayout3.format(chart.getCulture(),
                    sampleNode.getValue(),
                    sampleNode.getFormat(),
                    sampleNode.isQuoted(),
                    chart.getFormatSettings());
            TextLayout2.measureRotatedBySize(chart.getRenderContext(),
                    sampleLabel,
                    0,
                    textFont,
                    new SizeF2(width, style.getOffsetX()),
                    1,
                    1,
                    chart.isWrapped());
            float startY = y;
            boolean stackDown = false;
            float startX;
            // A reversed axis starts group labels at the right edge, because drawItemRows then
            // steps leftwards.
            float axisStart = reversed ? seriesRegion.getRight() : seriesRegion.getX();
            startX = axisStart;
            // With flatListMode false, each level is placed above the previous one, starting at
            // the top of the series rows.
            drawItemRows(graphics,
                    hierarchyLevels,
                    startX,
                    legendRegion.getY(),
                    groupHeaderHeight,
                    stackDown,
                    groupAxis,
                    columnWidth,
                    style,
                    1,
                    startY,
                    seriesRegion,
                    false);
        }
        for (int row = 0; row < seriesLabels.size(); ++row) {
            SeriesDataFormat seriesLabel = (SeriesDataFormat) seriesLabels.get(row);
            ChartSeries legendSeries = seriesLabel.getChartFormatting();
            // rowOffsetY is the top of this series row: row 2 with rows of 30 sits 60 below the
            // region's top.
            float rowOffsetY = legendRegion.getY() + row * rowHeight;
            float legendShift = 0.0f;
            // When keys are shown, each key is drawn defaultGap from the left edge, and the name
            // is shifted right by the key width plus the gap.
            if (style.isVisible()) {
                RectangleF2 legendCell = new RectangleF2(legendRegion.getX() + LabelLayoutUtils.defaultGap,
                        rowOffsetY,
                        legendSize.getWidth(),
                        rowHeight);
                LabelLayoutUtils.drawLegendEntry(graphics, chart.getLegend(), legendCell, seriesLabel);
                legendShift = legendSize.getWidth() + LabelLayoutUtils.defaultGap;
            }
            String labelText = legendSeries.getName();
            StringBuilderUtil labelSize = TextLayout2.measureTextBounds(graphics, labelText, textFont);
            // The name is centred vertically: a row top of 40, row height 30 and text height 12
            // give y = 40 + 15 - 6 = 49.
            graphics.drawStringAt(labelText,
                    textFont,
                    textBrush,
                    new PointF2(x - fontSize.getWidth() + legendShift,
                            rowOffsetY + rowHeight / 2.0f - labelSize.getHeight() / 2.0f));
            for (int col = 0; col < columnCount; ++col) {
                // Dividers follow every column except the last, so 3 columns get lines at one and
                // two column widths.
                if (style.isEnabled() && col < columnCount - 1) {
                    BorderDrawer.strokeBorder(graphics,
                            x + (col + 1) * columnWidth,
                            rowOffsetY,
                            x + (col + 1) * columnWidth,
                            rowOffsetY + rowHeight,
                            style.getSettings());
                }
                // Columns beyond the series' point count stay empty, which handles series shorter
                // than the column count.
                if (col > legendSeries.getDataPoints().getCount() - 1) {
                    continue;
                }
                int pointIndex = col;
                // Reversal counts back from the series' own point count, not from the column
                // count.
                if (reversed) {
                    pointIndex = legendSeries.getDataPoints().getCount() - col - 1;
                }
                DrawingShape dataPoint = legendSeries.getDataPoints().getPoint(pointIndex);
                // Hidden points and points whose source value reads "#N/A" leave the cell blank.
                // Because && binds tighter than ||, the null check guards only the "#N/A" test.
                if (dataPoint.isHidden() || dataPoint.getSourceValue() != null
                        && ValueConverter.toStringValue(dataPoint.getSourceValue()).equals("#N/A")) {
                    continue;
                }
                String numberFormat = dataPoint.getFormatCode();
                boolean treatAsText = dataPoint.isQuoted();
                String valueText = LabelLayout3.format(chart.getCulture(),
                        Double.valueOf(dataPoint.getValue()),
                        numberFormat,
                        treatAsText,
                        chart.getFormatSettings());
                StringBuilderUtil valueSize = TextLayout2.measureTextBounds(graphics, valueText, textFont);
                float cellX = x + col * columnWidth;
                float cellWidth = columnWidth;
                // Shorten the value until it fits into the cell, dropping a dangling decimal point.
                while (columnWidth - labelAdvance < valueSize.getWidth()
                        && valueText.length() > 0) {
                    // For example, "3.14" becomes "3.1", then "3.", which at once becomes "3". The
                    // loop also stops at an empty string, so a value that never fits is drawn as
                    // nothing. labelAdvance acts as padding in the fit test.
                    valueText = valueText.substring(0, 0 + valueText.length() - 1);
                    if (!StringUtil.isNullOrEmpty(valueText)
                            && valueText.charAt(valueText.length() - 1) == '.') {
                        valueText = valueText.substring(0, 0 + valueText.length() - 1);
                    }
                    valueSize = TextLayout2.measureTextBounds(graphics, valueText, textFont);
                }
                // The text is centred in its column: a column of 80 and text of 30 start 25 into
                // the cell.
                cellX = cellX + (columnWidth / 2.0f - valueSize.getWidth() / 2.0f);
                cellWidth = cellWidth - (columnWidth / 2.0f - valueSize.getWidth() / 2.0f);
                graphics.drawStringFormatted(valueText,
                        textFont,
                        textBrush,
                        new PointF2(cellX, rowOffsetY + rowHeight / 2.0f - valueSize.getHeight() / 2.0f),
                        new StringFormat2(StringFormat2.defaultFormat()));
            }
        }
        // The brush is disposed only after all names and values are drawn with it.
        if (textBrush != null) {
            textBrush.dispose();
        }
        // The entry saved at the start is added back only if it was taken.
        if (chart.getPlotSettings().getLayoutSettings().isActive() && pushedState) {
            chart.getRenderContext().addEntry(graphicsEntry);
        }
    }

    /**
     * Draws each hierarchy level as one row of labels, each centred over the columns its node
     * spans. flatListMode true stacks levels downward from y and false stacks them upward. The
     * label angle is fixed at 0, and rotation is passed on to drawRotatedText. When the axis line
     * is visible, lines mark the start of each node and the end of each level.
     */
    private static void drawItemRows(RenderContext3 graphics, ArrayList[] hierarchyLevels,
            float x, float y, float rowHeight, boolean flatListMode, Axis2 groupAxis,
            double columnWidth, RenderContext4 style, int rotation, float yBase,
            PlotArea seriesRegion, boolean stripedBackground) throws Exception {
        Chart chart = style.getOwner();
        float xPos = x;
        float yPos = y;
        int rotationAngle = 0;
        // Labels are measured against a box one column wide and half the series region high.
        StringBuilderUtil categoryText = new StringBuilderUtil((float) columnWidth,
                seriesRegion.getHeight() / 2.0f);
        for (int level = 0; level < hierarchyLevels.length; ++level) {
            List items = hierarchyLevels[level];
            // Every label in a level uses the level's largest measured size, so the tallest label
            // sets the row height.
            SizeF2 labelSize = measureList(graphics, items, rotationAngle, style, categoryText);
            float currentPos = xPos;
            for (int item = 0; item < items.size(); ++item) {
                float labelX;
                float labelY;
                LayoutNode2 node = (LayoutNode2) items.get(item);
                String displayText = LabelLayout3.format(chart.getCulture(),
                        node.getValue(),
                        node.getFormat(),
                        node.isQuoted(),
                        chart.getFormatSettings());
                // A node with 3 leaves and columnWidth 40 spans 120. Its label is centred at
                // currentPos + 60, or at currentPos - 60 on a reversed axis.
                float span = (float) (AxisLabelLayout.countLeafItems(node) * columnWidth);
                if (!groupAxis.isReversed()) {
                    labelX = currentPos + span / 2.0f - labelSize.getWidth() / 2;
                } else {
                    labelX = currentPos - span / 2.0f - labelSize.getWidth() / 2;
                }
                // In upward mode the label sits its own height above yPos.
                labelY = flatListMode ? yPos : yPos - labelSize.getHeight();
                AxisLabelLayout.drawRotatedText(graphics,
                        PlotArea.fromBounds(new RectangleF2(labelX, labelY,
                                labelSize.getWidth(), labelSize.getHeight())),
                        displayText,
                        rotationAngle,
                        style.getFormatter(),
                        style.getColor(),
                        1,
                        rotation);
                // A line from yBase to yPos marks where this node starts.
                if (groupAxis.getAxisFormat().getLine().isVisible()) {
                    BorderDrawer.strokeBorder(graphics,
                            currentPos,
                            yBase,
                            currentPos,
                            yPos,
                            style.getSettings());
                }
                // drawStripes draws lines from yBase one full level step further out, at the edges
                // of the nodes in node.getTextStyle().
                if (groupAxis.getAxisFormat().getLine().isVisible()) {
                    float divisorY = yPos;
                    float nextY = flatListMode
                            ? yPos + (rowHeight + labelSize.getHeight())
                            : yPos - (rowHeight + labelSize.getHeight());
                    drawStripes(graphics,
                            node.getTextStyle(),
                            currentPos,
                            yBase,
                            nextY,
                            flatListMode,
                            groupAxis,
                            columnWidth);
                }
                if (!groupAxis.isReversed()) {
                    currentPos += span;
                } else {
                    currentPos -= span;
                }
            }
            // After the last node, a closing line marks where the level's span ends.
            if (groupAxis.getAxisFormat().getLine().isVisible()) {
                BorderDrawer.strokeBorder(graphics,
                        currentPos,
                        yBase,
                        currentPos,
                        yPos,
                        style.getSettings());
            }
            // The next level moves by the gap plus this level's label height, down or up according
            // to the mode.
            if (flatListMode) {
                yPos += rowHeight + labelSize.getHeight();
            } else {
                yPos -= rowHeight + labelSize.getHeight();
            }
        }
    }

    /**
     * Returns the largest width and the largest height among the formatted labels, measured at the
     * given angle within cellSize. The two maxima can come from different labels, and an empty
     * list gives 0 by 0.
     */
    static SizeF2 measureList(RenderContext3 graphics, List items, int rotationAngle,
            RenderContext4 style, StringBuilderUtil cellSize) throws Exception {
        Chart chart = style.getOwner();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < items.size(); ++i) {
            LayoutNode2 node = (LayoutNode2) items.get(i);
            SizeF2 size = TextLayout2.measureRotated(graphics,
                    LabelLayout3.format(chart.getCulture(),
                            node.getValue(),
                            node.getFormat(),
                            node.isQuoted(),
                            chart.getFormatSettings()),
                    rotationAngle,
                    style.getFormatter(),
                    cellSize,
                    1,
                    1,
                    chart.isWrapped());
            if (size.getWidth() > maxWidth) {
                maxWidth = size.getWidth();
            }
            if (size.getHeight() > maxHeight) {
                maxHeight = size.getHeight();
            }
        }
        return new SizeF2(maxWidth, maxHeight);
    }

    /**
     * Moves xPos by each node's span before drawing, so every line falls at a node's far edge. The
     * lines are drawn with the axis grid pen.
     */
    private static void drawStripes(RenderContext3 graphics, ChildCollection nodes, float startX,
            float startY, float endY, boolean downward, Axis2 groupAxis, double columnWidth) {
        float xPos = startX;
        for (int i = 0; i < nodes.getCount(); ++i) {
            LayoutNode2 node = (LayoutNode2) nodes.getItem(i);
            float span = (float) (AxisLabelLayout.countLeafItems(node) * columnWidth);
            if (!groupAxis.isReversed()) {
                xPos += span;
            } else {
                xPos -= span;
            }
            BorderDrawer.strokeBorder(graphics,
                    xPos,
                    startY,
                    xPos,
                    endY,
                    groupAxis.getAxisFormat().getGridFormat().getPen());
        }
    }

    /**
     * The width is the widest group label plus 1, plus the legend key width and defaultGap when
     * keys are visible. The height per series is the tallest label rounded plus 2, and the total
     * height is that value times the series collection count.
     */
    static SizeF2 measureArea(RenderContext3 graphics, RenderContext4 style) throws Exception {
        StringBuilderUtil categorySize = measureMaxText(graphics, style);
        int estimatedWidth;
        if (style.isVisible()) {
            estimatedWidth = (int) (LabelLayoutUtils.computeLabelSize(graphics,
                    style.getOwner().getLegend()).getWidth() + categorySize.getWidth());
            estimatedWidth += LabelLayoutUtils.defaultGap;
            ++estimatedWidth;
        } else {
            estimatedWidth = (int) categorySize.getWidth();
            ++estimatedWidth;
            // With no measured label width, the width is 1 plus defaultGap.
            if (categorySize.getWidth() == 0.0f) {
                estimatedWidth += LabelLayoutUtils.defaultGap;
            }
        }
        int estimatedHeight;
        if (categorySize.getHeight() == 0.0f) {
            // Without label heights, the measured height of "A" is rounded, then 1 and defaultGap
            // are added. The +0.5 with truncation rounds non-negative values, so 13.6 gives 14.
            estimatedHeight = (int) (graphics.createLayer("A", style.getFormatter()).getHeight() + 0.5);
            ++estimatedHeight;
            estimatedHeight += LabelLayoutUtils.defaultGap;
        } else {
            estimatedHeight = (int) (categorySize.getHeight() + 0.5);
            estimatedHeight += 2;
        }
        // The width is capped first by the chart maximum and then by the available width minus 20:
        // an estimate of 500, a maximum of 400 and 380 available give 360.
        if (estimatedWidth > style.getOwner().getMaxWidth()) {
            estimatedWidth = style.getOwner().getMaxWidth();
        }
        if (estimatedWidth > style.getOwner().getPlotSettings().getAvailableWidth() - 20) {
            estimatedWidth = style.getOwner().getPlotSettings().getAvailableWidth() - 20;
        }
        return new SizeF2(estimatedWidth, estimatedHeight * style.getOwner().getSeriesCollection().getCount());
    }

    /**
     * Returns the largest width and height over all group labels of the series data, measured
     * through createLayer, or 0 by 0 when there are none.
     */
    private static StringBuilderUtil measureMaxText(RenderContext3 graphics,
            RenderContext4 style) {
        ChartGroupCollection categories = style.getOwner().getSeriesData();
        StringBuilderUtil maxSize = new StringBuilderUtil(0.0f, 0.0f);
        for (int i = 0; i < categories.getCount(); ++i) {
            StringBuilderUtil size = graphics.createLayer(categories.getGroup(i).getLabel(), style.getFormatter());
            if (maxSize.getWidth() < size.getWidth()) {
                maxSize.setWidth(size.getWidth());
            }
            if (maxSize.getHeight() < size.getHeight()) {
                maxSize.setHeight(size.getHeight());
            }
        }
        return maxSize;
    }

    static int measureHeight(RenderContext3 graphics, RenderContext4 style,
            PlotArea bounds) throws Exception {
        Chart chart = style.getOwner();
        int lineHeight = TextLayout2.measureText(graphics, "a", style.getFormatter()).getWidth()
                * style.getOwner().getCategoryAxis().getTextFormat().getSize() / 300;
        int totalHeight = 0 + lineHeight;
        Font2 textFont = style.getFormatter();
        ArrayList seriesNames = chart.getSeriesData().getSeriesList();
        ArrayList[] hierarchyLevels = chart.getSeriesData().getSeriesArrays();
        // Each cell is the bounds width over the series count and half the bounds height. With no
        // series the width is infinite, and the sample "123" is measured instead.
        float cellWidth = (float) bounds.getWidth() / seriesNames.size();
        float cellHeight = bounds.getHeight() / 2.0f;
        StringBuilderUtil categoryText = new StringBuilderUtil(cellWidth, cellHeight);
        SizeF2 labelSize = new SizeF2(0, 0);
        if (seriesNames.size() > 0) {
            for (int i = 0; i < seriesNames.size(); ++i) {
                LayoutNode2 seriesNode = (LayoutNode2) seriesNames.get(i);
                SizeF2 size = TextLayout2.measureRotated(graphics,
                        LabelLayout3.format(chart.getCulture(),
                                seriesNode.getValue(),
                                seriesNode.getFormat(),
                                seriesNode.isQuoted(),
                                chart.getFormatSettings()),
                        0,
                        textFont,
                        categoryText,
                        1,
                        1,
                        chart.isWrapped());
                if (size.getWidth() > labelSize.getWidth()) {
                    labelSize.setWidth(size.getWidth());
                }
                if (size.getHeight() > labelSize.getHeight()) {
                    labelSize.setHeight(size.getHeight());
                }
            }
        } else {
            labelSize = TextLayout2.measureRotated(graphics, "123", 0, textFont, categoryText, 1, 1, chart.isWrapped());
        }
        totalHeight += labelSize.getHeight();
        // The header height (one line advance plus the tallest header label) is stored here for
        // drawSheet's tick lines and label cells.
        style.setOffsetY(totalHeight);
        int hierarchyHeight = 0;
        if (hierarchyLevels != null && hierarchyLevels.length > 0
                && seriesNames.size() > 0) {
            // For example, a line advance of 2 and a header of 16 give 18. Two levels with tallest
            // labels of 14 and 12 then add 4 and 26, for 48.
            totalHeight += lineHeight * hierarchyLevels.length;
            for (int i = 0; i < hierarchyLevels.length; ++i) {
                hierarchyHeight += measureList(graphics, hierarchyLevels[i], 0, style, categoryText).getHeight();
            }
        }
        totalHeight += hierarchyHeight;
        return totalHeight;
    }
}
