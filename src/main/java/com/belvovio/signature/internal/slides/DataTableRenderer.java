/*
 * Draws a chart's data table: a grid under the plot with category labels across its columns and
 * one row per series, holding the series name, an optional legend key and the point values.
 * renderDataTable drives the work. It computes a plot depth, orders the series, then draws
 * borders, category labels and series rows in that order. Each drawing step rebuilds the same
 * table geometry from the data table's fill style, line style and min index. When axes are at
 * right angles and the horizontal axis is not reversed, drawing goes through depth-aware paths;
 * otherwise flat line and text helpers are used.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.CharExtensions;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;

/**
 * Renders the data table for charts (if present).
 */
class DataTableRenderer {
    /**
     * Draws the data table.
     *
     * @param isHorizontallyReversed
     *            Determines whether the horizontal axis is reversed.
     * @param chartLayout
     *            The chart layout.
     */
    static void renderDataTable(boolean isHorizontallyReversed, ChartLayout chartLayout) {
        byte rotationX = chartLayout.getChart().getRotation3D().getRotationX();
        // The table is skipped entirely when the chart has no data table or when its X rotation is
        // negative.
        if (!chartLayout.getChart().hasDataTable() || rotationX < 0) {
            return;
        }

        IRotation3D rotation3D = chartLayout.getChart().getRotation3D();
        // The depth percentage is read as an unsigned 16-bit value; for example, wall depth 100 at
        // 150 percent gives a plot depth of 150.
        float plotDepth = chartLayout.getWall().getDepth()
                * ((rotation3D.getDepthPercents() & 0xFFFF) / 100f);
        // Gap depth is taken from the group of the first series only, so the chart data must hold
        // at least one series when a table is drawn.
        int gapDepth = chartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth();
        // The gap widens the depth by its own percentage; for example, 150 with a gap depth of 50
        // becomes 225.
        plotDepth += plotDepth * ((gapDepth & 0xFFFF) / 100f);

        float plotLeft = 0;

        // Series are ordered by the same helper used for plotting, so table rows follow the
        // horizontal reversal. This one list sets both the number of horizontal separators and the
        // rows drawn in drawLegendEntries.
        List<LegendEntryBuilder> seriesBuilders = ChartLayoutHelper.orderSeriesForPlot(true, isHorizontallyReversed, chartLayout.getDataTable().getSeries(), chartLayout);

        // The call order sets the painting order: borders first, then category labels, then series
        // rows.
        drawDataTableBorders(chartLayout, isHorizontallyReversed, seriesBuilders, plotDepth);
        drawAxisLabels(chartLayout, isHorizontallyReversed, plotLeft, plotDepth);
        drawLegendEntries(chartLayout, isHorizontallyReversed, seriesBuilders, plotLeft, plotDepth);
    }

    /**
     * Draws the data table borders.
     *
     * @param chartLayout
     *            The chart layout.
     * @param isHorizontallyReversed
     *            Determines whether the horizontal axis is reversed.
     * @param seriesBuilders
     *            The series builders.
     * @param plotDepth
     *            The depth of the plot.
     */
    private static void drawDataTableBorders(ChartLayout chartLayout, boolean isHorizontallyReversed,
                                             List<LegendEntryBuilder> seriesBuilders, float plotDepth) {
        DataTable chartDataTable = (DataTable) chartLayout.getChart().getChartDataTable();
        // Nothing is drawn unless at least one of the outline, horizontal or vertical borders is
        // enabled.
        if (!chartDataTable.hasBorderOutline()
                && !chartDataTable.hasBorderHorizontal()
                && !chartDataTable.hasBorderVertical()) {
            return;
        }

        IRotation3D rotation3D = chartLayout.getChart().getRotation3D();

        //get table layout
        Size2 borderSize = chartLayout.getDataTable().getLineStyle().copy();
        int innerX, innerY, innerWidth, innerHeight;
        innerX = chartLayout.getDataTable().fillStyle.getX();
        innerY = chartLayout.getDataTable().fillStyle.getY();
        innerWidth = chartLayout.getDataTable().fillStyle.getWidth();
        // The outer height is the line-style height plus the min index. The min index is the
        // offset from the table top down to the series rows.
        innerHeight = borderSize.getHeight() + chartLayout.getDataTable().getMinIndex();
        // For example, a fill style at (100, 400) with width 500, a line style of 80 by 120 and a
        // min index of 30 give an outer rectangle of (100, 400, 500, 150).
        Rectangle2 outerRectangle = new Rectangle2(innerX, innerY, innerWidth, innerHeight);
        // The inner rectangle covers the series rows and extends left by the line-style width,
        // where series names and keys are drawn. With the numbers above it is (20, 430, 580, 120).
        Rectangle2 innerRectangle = new Rectangle2(innerX - borderSize.getWidth(), innerY + chartLayout.getDataTable().getMinIndex(), innerWidth + borderSize.getWidth(), borderSize.getHeight());

        //draw the table borders
        if (chartDataTable.hasBorderOutline()) {
            GraphicsPath2 outerPath = new GraphicsPath2();
            try {
                // The top edge is added only when multi-level category labels and categories both
                // exist; otherwise the outline stays open at the top.
                if (chartLayout.getPrimaryLevels() != null
                        && chartLayout.getPrimaryLevels().length > 0
                        && (chartLayout.getPrimaryCategories().size() > 0))                    //there are level labels - draw the top line
                {
                    outerPath.addLine(outerRectangle.getRight(),
                            outerRectangle.getTop(),
                            outerRectangle.getLeft(),
                            outerRectangle.getTop());
                }
                // The left, bottom and right edges follow, running down, across and back up.
                outerPath.addLine(outerRectangle.getX(),
                        outerRectangle.getY(),
                        outerRectangle.getX(),
                        outerRectangle.getBottom());
                outerPath.addLine(outerRectangle.getX(),
                        outerRectangle.getBottom(),
                        outerRectangle.getRight(),
                        outerRectangle.getBottom());
                outerPath.addLine(outerRectangle.getRight(),
                        outerRectangle.getBottom(),
                        outerRectangle.getRight(),
                        outerRectangle.getY());
                // The series area is added as a closed rectangle in the same path, so a single
                // outline call draws both shapes.
                outerPath.addRectangle(innerRectangle.copy());

                // The depth-aware outline is used only with right-angle axes and an unreversed
                // horizontal axis. Otherwise both full rectangles are drawn flat, in the resolved
                // text color and the table's format.
                if (!isHorizontallyReversed && rotation3D.getRightAngleAxes()) {
                    chartLayout.getDataTable().drawOutline(outerPath, 0, plotDepth);
                } else {
                    ColorValue color = chartLayout.getDataTable().resolveTextColor().copy();
                    LineRenderer.drawRectangle(color.copy(), ColorValue.EMPTY.copy(),
                            chartLayout, RectangleF2.fromRectangle(outerRectangle).copy(),
                            (Format) chartDataTable.getFormat());
                    LineRenderer.drawRectangle(color.copy(), ColorValue.EMPTY.copy(),
                            chartLayout, RectangleF2.fromRectangle(innerRectangle).copy(),
                            (Format) chartDataTable.getFormat());
                }
            } finally {
                if (outerPath != null) {
                    outerPath.dispose();
                }
            }
        }

        if (chartDataTable.hasBorderHorizontal()) {
            // Row height splits the line-style height evenly among the series. For example, 120
            // over 4 series gives 30, so separators fall 30, 60 and 90 below the inner top.
            float rowHeight = (float) chartLayout.getDataTable().getLineStyle().getHeight() / seriesBuilders.size();
            // Starting at 1 draws only the separators between rows; the top and bottom edges
            // belong to the outline.
            for (int i = 1; i < seriesBuilders.size(); i++) {
                GraphicsPath2 path = new GraphicsPath2();
                try {
                    float left = innerRectangle.getLeft();
                    float top = innerRectangle.getTop() + (rowHeight * i);
                    float right = innerRectangle.getRight();
                    float bottom = top;
                    path.addLine(left, top, right, bottom);

                    if (!isHorizontallyReversed && rotation3D.getRightAngleAxes()) {

                        chartLayout.getDataTable().drawOutline(path, 0, plotDepth);
                    } else {
                        LineRenderer.drawPath(chartLayout.getDataTable().resolveTextColor().copy().copy(),
                                chartLayout, path, (LineFormat) chartDataTable.getFormat().getLine(), null);
                    }
                } finally {
                    if (path != null) {
                        path.dispose();
                    }
                }
            }
        }

        if (chartDataTable.hasBorderVertical()) {
            //compute the column width
            int maxPointCount = ChartLayout.getMaxPointCount(chartLayout.getAllSeries());
            // Columns split the fill-style width by the largest point count over all series. With
            // width 500 and 5 points, columns are 100 wide and separators fall 100 to 400 past
            // innerX.
            float colWidth = (float) innerWidth / maxPointCount;
            for (int j = 1; j < maxPointCount; j++) {
                GraphicsPath2 path = new GraphicsPath2();
                try {
                    float left = innerX + (colWidth * j);
                    // Vertical separators span the full outer height, crossing both the category
                    // label band and the series rows.
                    float top = outerRectangle.getTop();
                    float right = left;
                    float bottom = top + innerHeight;
                    path.addLine(left, top, right, bottom);

                    if (!isHorizontallyReversed && rotation3D.getRightAngleAxes()) {
                        chartLayout.getDataTable().drawOutline(path, 0, plotDepth);
                    } else {
                        LineRenderer.drawPath(chartLayout.getDataTable().resolveTextColor().copy().copy(), chartLayout, path, (LineFormat) chartDataTable.getFormat().getLine(), null);
                    }
                } finally {
                    if (path != null) {
                        path.dispose();
                    }
                }
            }
        }
    }

    /**
     * Draws the axis labels.
     *
     * @param chartLayout
     *            The chart layout.
     * @param isHorizontallyReversed
     *            Determines whether the horizontal axis is reversed.
     * @param plotLeft
     *            Left border of the plot.
     * @param plotDepth
     *            Depth of the plot.
     */
    private static void drawAxisLabels(ChartLayout chartLayout, boolean isHorizontallyReversed, float plotLeft, float plotDepth) {
        IRotation3D rotation3D = chartLayout.getChart().getRotation3D();
        float rotX = rotation3D.getRotationX();

        //get table layout
        Size2 borderSize = chartLayout.getDataTable().getLineStyle().copy();
        int innerX, innerY, innerWidth, innerHeight;
        innerX = chartLayout.getDataTable().fillStyle.getX();
        innerY = chartLayout.getDataTable().fillStyle.getY();
        innerWidth = chartLayout.getDataTable().fillStyle.getWidth();
        innerHeight = borderSize.getHeight() + chartLayout.getDataTable().getMinIndex();
        Rectangle2 outerRectangle = new Rectangle2(innerX, innerY, innerWidth, innerHeight);
        Rectangle2 innerRectangle;
        innerRectangle = new Rectangle2(innerX - borderSize.getWidth(), innerY + chartLayout.getDataTable().getMinIndex(), innerWidth + borderSize.getWidth(), borderSize.getHeight());

        // offset chooses the label formatting. At 0, categories are formatted as numbers through
        // the value axis. It becomes 1, giving category-label formatting, when the value axis
        // crosses at its maximum or multi-level labels exist, provided categories exist.
        int offset = 0;
        int maxPointCount = ChartLayout.getMaxPointCount(chartLayout.getAllSeries());
        List<CategoryNode> categoryNodes;
        List[] categoryLevels;
        categoryNodes = chartLayout.getPrimaryCategories();
        categoryLevels = chartLayout.getPrimaryLevels();
        if (chartLayout.getPrimaryValueAxis().isCrossingAtMax() && categoryNodes.size() > 0)
        {
            offset = 1;
        }
        if (categoryLevels != null && categoryLevels.length > 0 && (categoryNodes.size() > 0)) //there are level labels
        {
            offset = 1;
        }
        float colWidth = (float) innerWidth / maxPointCount;

        //compute the category labels
        SizeF2 maximumTextSize = SizeF2.EMPTY.copy();
        // maxLabelHeight only grows during the loop, so each label box starts below the largest
        // height measured so far.
        int maxLabelHeight = 0;
        //draw the category labels

        for (int i = 0; i < maxPointCount; i++) {
            int index = i;
            // In reverse plot order column i shows category maxPointCount - 1 - i; with 5 columns,
            // column 0 shows category 4.
            if (chartLayout.getPrimaryValueAxis().getAxis().isPlotOrderReversed()) {
                //series are plotted in reverse order => category labels should follow this pattern
                index = maxPointCount - i - 1;
            }

            String label = StringExtensions.EMPTY;
            // Columns beyond the last category get an empty label, but a text box is still drawn
            // for them.
            if (index <= chartLayout.getPrimaryCategories().size() - 1) {
                CategoryNode categoryNode = (CategoryNode) categoryNodes.get_Item(index);

                if (offset == 0) {
                    label = NumberFormatter.formatValue(categoryNode.getValue(), chartLayout.getPrimaryValueAxis());
                } else {
                    String category = index < categoryNodes.size() ? categoryNode.getLabel() : StringExtensions.EMPTY;
                    boolean isCategory = index < categoryNodes.size() && categoryNode.isVisible();
                    label = LabelFormatter.formatLabel(categoryNode.getValue(), category, isCategory);
                }
            }

            if (!StringExtensions.isNullOrEmpty(label)) {
                // Only the label's first character is measured. Its width, times the axis
                // resolution and divided by 300, is the candidate height.
                SizeF2 newSize = DataTableLayout.measureText(
                        CharExtensions.toString(label.charAt(0)), chartLayout.getDataTable()).copy();
                int heightPixels = TypeHelper.castToInt(Float.valueOf(newSize.getWidth() * chartLayout.getPrimaryValueAxis().getResolution() / 300f), 13);
                if (heightPixels > maxLabelHeight) {
                    maxLabelHeight = heightPixels;
                    // The size of the first character that set a new maximum is kept, so the box
                    // can be narrowed in the rotated case below.
                    newSize.copyTo(maximumTextSize);
                }
            }

            RectangleF2 rrect = new RectangleF2(innerX + (i * colWidth),
                    innerY + maxLabelHeight,
                    colWidth,
                    chartLayout.getDataTable().getMaxIndex());

            if (!isHorizontallyReversed && rotation3D.getRightAngleAxes()) {
                //narrow the text box according to the rotation
                float dW = maximumTextSize.getWidth() * (180 - MathUtil.abs(rotX)) / 180;
                ChartRenderer.drawTextShape(new RectangleF2(rrect.getX() + (dW / 2), rrect.getY(), rrect.getWidth() - dW, rrect.getHeight()).copy(), label, 0,
                        chartLayout.getDataTable().getTextStyle(),
                        chartLayout.getDataTable().resolveThemeColor().copy(), 1, 2, chartLayout, plotDepth);
            } else {
                TextMeasurer3.fitShapeToBox(rrect.copy(), label, 0, chartLayout.getDataTable().getTextStyle(),
                        chartLayout.getDataTable().resolveThemeColor().copy(), 1, 2, chartLayout);
            }
        }

        //draw the level label rows
        if (categoryLevels != null && categoryLevels.length > 0 && (chartLayout.getPrimaryCategories().size() > 0)) {
            // If no label was measured, a single character is measured so that the level rows
            // still get a nonzero height.
            if (SizeF2.areEqual(maximumTextSize, SizeF2.EMPTY)) //recalculate the label row height
            {
                DataTableLayout.measureText("a", chartLayout.getDataTable()).copyTo(maximumTextSize);
                maxLabelHeight = TypeHelper.castToInt(Float.valueOf(maximumTextSize.getWidth() * chartLayout.getPrimaryValueAxis().getResolution() / 300f), 13);

            }

            AxisRenderer ar = chartLayout.getPrimaryValueAxis();
            float rlevelsy = innerRectangle.getTop();
            // Level rows start at the top of the series area, from the outer left edge, or from
            // the right edge when plot order is reversed. drawLabelRows then draws them upwards.
            float rlevelsx = !chartLayout.getPrimaryValueAxis().getAxis().isPlotOrderReversed()
                    ? outerRectangle.getLeft() : outerRectangle.getRight();

            PointF2 rlevels = new PointF2(rlevelsx, rlevelsy); //starting position for multi-level labels;
            drawLabelRows(categoryLevels, rlevels, maxLabelHeight, colWidth, 2,
                    outerRectangle.copy(), ar, chartLayout, plotDepth);
        }
    }

    /**
     * Utility method for drawing label rows. Each row is measured and its labels are drawn one after another,
     * starting from the given point; the rows are drawn upwards.
     *
     * @param labelRows
     *            The "Array" of labels to be drawn.
     * @param startPoint
     *            Starting position.
     * @param rowHeight
     *            Height of each row.
     * @param colWidth
     *            Width of each column.
     * @param hAlign
     *            Horizontal alignment.
     * @param clipRect
     *            Rectangle whose half height limits the measured label size.
     * @param categoryAxis
     *            The axis whose plot order the labels follow.
     * @param chartLayout
     *            Requesting chart layout.
     */
    static void drawLabelRows(List<CategoryNode>[] labelRows, PointF2 startPoint, float rowHeight, double colWidth, int hAlign, Rectangle2 clipRect, AxisRenderer categoryAxis, ChartLayout chartLayout, float plotDepth) {
        // The font size stays 0 for both measuring and drawing.
        int fontSize = 0;
        float y = startPoint.getY();
        ChartDataBuilder b = chartLayout.getDataTable();
        float xOffset;
        // Each row is measured against one column width and half the clip rectangle's height.
        SizeF2 refSize = new SizeF2((float) colWidth, clipRect.getHeight() / 2.0F);
        for (int i = 0; i < labelRows.length; i++) {
            List<CategoryNode> nextRow = labelRows[i];
            // All entries of a row share one measured box size, so every label in the row gets the
            // same width and height.
            Size2 rowSize = DataTableLayout.measureEntries(nextRow, fontSize, b, refSize.copy()).toSize();
            xOffset = startPoint.getX();
            for (int j = 0; j < nextRow.size(); j++) {
                CategoryNode categoryNode = (CategoryNode) nextRow.get_Item(j);
                String label = LabelFormatter.formatLabel(categoryNode.getValue(), categoryNode.getLabel(), categoryNode.isVisible());
                // A label covers as many columns as its node's span; for example, a span of 3 with
                // 100-wide columns gives 300.
                float labelWidth = (float) (NumberFormatter.getSpan(categoryNode) * colWidth);
                float labelX;
                // The shared box is centered on the label's span. With xOffset 0, span width 300
                // and row width 80, labelX is 110. In reverse order the span runs left of xOffset,
                // giving -190.
                if (!categoryAxis.getAxis().isPlotOrderReversed()) {
                    //series are plotted in normal order => labels should follow this pattern
                    labelX = (float) (xOffset + labelWidth / 2.0 - rowSize.getWidth() / 2.0);
                } else {
                    //series are plotted in reverse order => labels should follow this pattern
                    labelX = (float) (xOffset - labelWidth / 2.0 - rowSize.getWidth() / 2.0);
                }
                // Boxes sit just above y, so each row is drawn upward from the current line.
                float labelY = y - rowSize.getHeight();
                RectangleF2 rect = RectangleF2.fromRectangle(Rectangle2.containsRectangle(new RectangleF2(labelX, labelY, rowSize.getWidth(), rowSize.getHeight()).copy())).copy();
                ChartRenderer.drawTextShape(rect,
                        label, fontSize, b.getTextStyle(), b.resolveThemeColor().copy(), 1,
                        hAlign, chartLayout, plotDepth);
                // xOffset moves past the span in the plot direction, so the next label starts
                // where this one ends.
                if (!categoryAxis.getAxis().isPlotOrderReversed()) {
                    //series are plotted in normal order => labels should follow this pattern
                    xOffset += labelWidth;
                } else {
                    //series are plotted in reverse order => labels should follow this pattern
                    xOffset -= labelWidth;
                }
            }
            // The next row moves up by the passed row height plus this row's measured height.
            y -= rowHeight + rowSize.getHeight();
        }
    }

    /**
     * Draws the series entries of the data table.
     *
     * @param chartLayout
     *            The chart layout.
     * @param isHorizontallyReversed
     *            Determines whether the horizontal axis is reversed.
     * @param seriesBuilders
     *            The series builders.
     * @param plotLeft
     *            Left border of the plot.
     * @param plotDepth
     *            Depth of the plot.
     */
    private static void drawLegendEntries(ChartLayout chartLayout, boolean isHorizontallyReversed, List<LegendEntryBuilder> seriesBuilders, float plotLeft, float plotDepth) {
        // A null or empty series list draws nothing; this also keeps the row-height division from
        // running with zero rows.
        if (seriesBuilders == null || (seriesBuilders.size() == 0)) {
            return;
        }
        IRotation3D rotation3D = chartLayout.getChart().getRotation3D();

        SizeF2 labelBoxSize = ChartLayoutHelper.getLabelBoxSize(chartLayout).copy();
        Size2 borderSize = chartLayout.getDataTable().getLineStyle().copy();
        // This is the same even split used by the horizontal borders, so text rows line up between
        // the separators.
        float rowHeight = (float) borderSize.getHeight() / seriesBuilders.size();

        int innerX, innerY, innerWidth;
        innerX = chartLayout.getDataTable().fillStyle.getX();
        innerY = chartLayout.getDataTable().fillStyle.getY();
        innerWidth = chartLayout.getDataTable().fillStyle.getWidth();

        Rectangle2 innerRectangle = new Rectangle2(innerX - borderSize.getWidth(), innerY + chartLayout.getDataTable().getMinIndex(),
                innerWidth + borderSize.getWidth(), borderSize.getHeight());

        TextFont textStyle = chartLayout.getDataTable().getTextStyle();

        // The column width matches the vertical border spacing, so values are centered between
        // those lines.
        float columnWidth = (float) innerWidth / ChartLayout.getMaxPointCount(chartLayout.getAllSeries());
        for (int i = 0; i < seriesBuilders.size(); i++) {
            LegendEntryBuilder entryBuilder = seriesBuilders.get_Item(i);
            ChartSeriesWrapper series = entryBuilder.getEntryFill();
            float rowY = innerRectangle.getTop() + (i * rowHeight);
            float keyOffset = 0.0F;
            // When the key is shown it is drawn 4 units inside the series area's left edge, and
            // the name is pushed right by the key width plus 4.
            if (chartLayout.getChart().getChartDataTable().getShowLegendKey()) {
                RectangleF2 labelRectangle = new RectangleF2(innerRectangle.getLeft() + 4.0F, rowY, labelBoxSize.getWidth(), rowHeight);
                if (isHorizontallyReversed || (!rotation3D.getRightAngleAxes())) {
                    ChartLayoutHelper.drawSeriesGraphic(labelRectangle.copy(), entryBuilder, chartLayout);
                } else {
                    drawLegendKey(chartLayout, labelRectangle.copy(), entryBuilder, plotDepth);
                }

                keyOffset = labelBoxSize.getWidth() + 4.0F;
            }
            String text = series.getName();

            //measure the text
            SizeF2 textSize = TextMeasurer3.measureSingleLineText(text, chartLayout.getDataTable().measureTextSize()).copy();
            // The name starts at the series area's left edge plus the key offset and is centered
            // vertically. For example, rowY 430, row height 30 and text height 10 give y = 440.
            PointF2 textPoint = new PointF2(innerX - borderSize.getWidth() + keyOffset,
                    rowY + rowHeight / 2 - textSize.getHeight() / 2);

            if (isHorizontallyReversed || (!rotation3D.getRightAngleAxes())) {
                TextMeasurer3.fitShapeToBox(new RectangleF2(textPoint.copy(), textSize.copy()), text,
                        0, textStyle, chartLayout.getDataTable().resolveThemeColor().copy(), 1, 2, chartLayout);
            } else {
                ChartRenderer.drawTextShape(new RectangleF2(textPoint.copy(), textSize.copy()), text, 0, textStyle,
                        chartLayout.getDataTable().resolveThemeColor().copy(), 2, 2, chartLayout, plotDepth);
            }

            //measure the value text items
            for (int j = 0; j < series.getPoints().size(); j++) {
                // In reverse plot order column j shows point size - 1 - j, while the x position
                // still comes from j.
                int pointIndex = j;
                if (chartLayout.getPrimaryValueAxis().getAxis().isPlotOrderReversed()) {
                    //series are plotted in reverse order => points should follow this pattern
                    pointIndex = series.getPoints().size() - j - 1;
                }

                DataPoint2 point = (DataPoint2) series.getPoints().get_Item(pointIndex);
                // A hidden point is skipped, but its column stays empty because the x position is
                // taken from j, not from a count of drawn values.
                if (point.isHidden()) {
                    continue;
                }

                String category = point.getCategory();
                double val = point.getValue();
                String shape = LabelFormatter.formatLabel(val, category, false);

                // textSize is overwritten with the value text's size; the name's size is no longer
                // needed.
                TextMeasurer3.measureSingleLineText(shape, chartLayout.getDataTable().measureTextSize()).copyTo(textSize);

                // The value is centered in column j. For example, innerX 100, column width 100, j
                // = 2 and text width 40 give x = 330.
                PointF2 textPoint2 = new PointF2(innerX + j * columnWidth + columnWidth / 2 - (textSize.getWidth() / 2),
                        rowY + rowHeight / 2 - textSize.getHeight() / 2);
                //draw the text
                if (isHorizontallyReversed || (!rotation3D.getRightAngleAxes())) {
                    TextMeasurer3.fitShapeToBox(new RectangleF2(textPoint2.copy(), textSize.copy()), shape,
                            0, textStyle, chartLayout.getDataTable().resolveThemeColor().copy(), 1, 2, chartLayout);
                } else {
                    ChartRenderer.drawTextShape(new RectangleF2(textPoint2.copy(), textSize.copy()), shape, 0, textStyle,
                            chartLayout.getDataTable().resolveThemeColor().copy(), 1, 2, chartLayout, plotDepth);
                }
            }
        }
    }

    /**
     * Draws the legend key.
     *
     * @param chartLayout
     *            The chart layout.
     * @param rectangle
     *            The rectangle.
     * @param seriesBuilder
     *            The series builder.
     * @param plotDepth
     *            The depth of the plot.
     */
    private static void drawLegendKey(ChartLayout chartLayout, RectangleF2 rectangle, LegendEntryBuilder seriesBuilder, float plotDepth) {
        // The entry index picks the key's form. Index 2 draws a horizontal connector through the
        // middle of the box, and index 1 draws a shape chosen by the series chart type. Other
        // values draw nothing.
        if (seriesBuilder.getEntryIndex() == 2) {
            PointF2 p1 = new PointF2(rectangle.getX(), rectangle.getY()
                    + rectangle.getHeight() / 2);
            PointF2 p2 = new PointF2(rectangle.getRight(), rectangle.getY()
                    + rectangle.getHeight() / 2);
            GraphicsPath2 path = new GraphicsPath2();
            try {
                path.addLine(p1.copy(), p2.copy());
                // The connector uses the marker's color and the marker series' line and fill
                // formats.
                ColorValue c1 = seriesBuilder.getEntryMarker().getColor().copy();
                LineFormat seriesSymbLineFormat = (LineFormat) seriesBuilder.getEntryMarker().getSeries().getFormat().getLine();
                FillFormat seriesSymbFillFormat = (FillFormat) seriesBuilder
                        .getEntryMarker().getSeries().getFormat().getFill();
                ChartRenderer.drawConnector(c1.copy(),
                        ColorValue.EMPTY.copy(),
                        chartLayout,
                        path,
                        seriesSymbLineFormat,
                        seriesSymbFillFormat,
                        1f, plotDepth);
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }
        } else if (seriesBuilder.getEntryIndex() == 1) {
            ChartSeriesWrapper serie = seriesBuilder.getEntryFill();
            ChartSeriesWrapper serie1 = seriesBuilder.getEntryFill();

            if (ChartTypeCharacterizer.isChartTypeBubble(serie.getSeries().getType())) {
                float bubbleWidth, bubbleHeight;
                // A bubble key is a square with the legend symbol size on each side, at the box's
                // left edge and vertically centered.
                bubbleWidth = bubbleHeight = (chartLayout.getLegend()).getSymbolSize();
                RectangleF2 bubbleRectangle = new RectangleF2(rectangle.getX(), rectangle.getY()
                        + ((rectangle.getHeight() - bubbleHeight) / 2), bubbleWidth, bubbleHeight);
                GraphicsPath2 path = new GraphicsPath2();
                try {
                    path.addBounds(bubbleRectangle.copy());
                    // Both the series fill-and-line rendering and its default rendering are
                    // applied to the same path.
                    serie.renderFillAndLine(path, plotDepth);
                    serie.renderFillAndLineDefault(path, plotDepth);
                } finally {
                    if (path != null) {
                        path.dispose();
                    }
                }
            } else if (ChartTypeCharacterizer.isChartTypeLine(serie.getSeries().getType())) {
                // A line through the middle of the box is drawn only when the series line's fill
                // type is not 0.
                if (serie
                        .getSeries().getFormat().getLine().getFillFormat().getFillType() != 0) {
                    GraphicsPath2 path = new GraphicsPath2();
                    try {
                        path.addLine(rectangle.getX(), rectangle.getY()
                                + rectangle.getHeight() / 2, rectangle.getX()
                                + rectangle.getWidth(), rectangle.getY()
                                + rectangle.getHeight() / 2);
                        serie.renderFillAndLineDefault(path, plotDepth);
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                }
                // A marker is drawn at the box center unless the marker's symbol value is 4.
                if (serie1.getSeries().getMarker().getSymbol()
                        != 4) {
                    float centerX, centerY, length;
                    centerX = rectangle.getX() + rectangle.getWidth() / 2;
                    centerY = rectangle.getY() + rectangle.getHeight() / 2;

                    // Marker length is the marker size capped at half the box height, and size 0
                    // falls back to half the height. For example, with box height 20, size 7 gives
                    // 7 and size 15 gives 10.
                    if (serie1.getSeries().getMarker().getSize()
                            == 0) {
                        length = rectangle.getHeight() * 0.5f;
                    } else if (serie1.getSeries().getMarker().getSize()
                            <= rectangle.getHeight() * 0.5f) {
                        length = serie1.getSeries().getMarker().getSize();
                    } else {
                        length = rectangle.getHeight() * 0.5f;
                    }
                    serie1.getMarker().draw(centerX, centerY, length);
                }

            } else if (!ChartTypeCharacterizer.isChartTypeStock(serie.getSeries().getType())) {
                // Stock series get no key. Other types get a box as wide as the key box and as
                // tall as the legend symbol size, vertically centered, whose left edge lies half a
                // width left of the key box.
                float boxWidth, boxHeight;
                boxWidth = rectangle.getWidth();
                boxHeight = (chartLayout.getLegend()).getSymbolSize();
                RectangleF2 boxRectangle = new RectangleF2(rectangle.getX() - (boxWidth / 2), rectangle.getY()
                        + (rectangle.getHeight() / 2) - (boxHeight / 2), boxWidth, boxHeight);
                GraphicsPath2 path = new GraphicsPath2();
                try {
                    path.addRectangle(boxRectangle.copy());
                    serie.renderFillAndLine(path, plotDepth);
                    serie.renderFillAndLineDefault(path, plotDepth);
                } finally {
                    if (path != null) {
                        path.dispose();
                    }
                }
            }
        }
    }
}
