/*
 * Lays out a chart axis as a table: the constructor measures legend keys and series names, builds
 * one row layout per series and records the widest label column in maxExtent. layoutAxis must run
 * next; it derives a band width per numeric value from the plot width, builds the stack rows, then
 * sizes the series rows, adding to stackPosition and stackOffset. createGroup then places stack
 * rows and series rows below them in one translated render group, drawing cell border lines from
 * the plot area's outline and border flags. getHeight returns stackOffset, which is only filled in
 * by layoutAxis.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.ArrayList;
import java.util.HashMap;

final class ChartAxisLayout {
    private ChartModel chart;
    private RenderContext4 context;

    private boolean isRotated;
    private ChartAxis axis;
    /**
     * Total height: layoutStacks adds the stack block plus one gap, and layoutBars adds each
     * series row height plus a gap.
     */
    private float stackOffset;
    private float bandWidth;
    /**
     * Sum of stack row heights with a gap between rows; layoutStacks removes the trailing gap, so
     * this ends at the bottom of the last stack row.
     */
    private float stackPosition;
    /**
     * Series rows in display order; a stacked group's rows are inserted in reverse at the group's
     * start index.
     */
    private ArrayList<ChartSeriesLayout> seriesBars = new ArrayList<>();
    private ArrayList<ChartSeriesLayout> stackBars = new ArrayList<>();

    private float spacing;
    private RectF plotArea;
    /**
     * Widest series label end plus cell padding; it is the label column width and the x where
     * value cells begin.
     */
    private float maxExtent;
    /**
     * Count of axis values whose type is not 0; it divides the band width and sets the number of
     * cell columns.
     */
    private int numericCount;

    ChartAxisLayout(ChartModel model, ChartAxis chartAxis, RenderContext4 renderContext, RectF plotRect, boolean rotated)
            throws Exception
    {
        chart = model;
        context = renderContext;
        plotArea = plotRect;
        isRotated = rotated;
        axis = chartAxis;

        // A quarter of this line height on each side (2 * spacing / 4) is the gap used between all
        // rows.
        spacing = ChartCalculator.getLineHeight(chart.getPlotArea().getTextProperties(), context);

        CellValue[] values = chartAxis.getAxisSettings().getValues();
        numericCount = countNumericValues(values);

        // Fills seriesBars and maxExtent, which computeBandWidth and createGroup depend on.
        layoutSeries();
    }

    private void layoutSeries() throws Exception
    {
        // Holds each series' measured legend key so the second loop can reuse it; it is filled
        // only when legend keys are shown.
        HashMap<ChartSeries, ShapeResizer> cellCache = new HashMap<>();
        float maxCellWidth = 0, maxCellHeight = 0;
        // measure the series keys and keep the largest width and height
        float defaultStringWidth = MergeUtil.getDefaultTextWidth(chart.getPlotArea().getTextProperties(), context);
        double maxFontSize = chart.getPlotArea().getTextProperties().getRunProperties().getFont().getSize();
        if (chart.getPlotArea().showLegendKeys())
        {
            for (ChartBase group : chart.getNonEmptyGroups())
            {
                for (ChartSeries series : group.getSeriesCollection())
                {
                    ShapeResizer barSize = MergeUtil.measureLegendKey(
                            group,
                            series.getIndex(),
                            series.getSeriesFormat(),
                            defaultStringWidth,
                            maxFontSize,
                            context);
                    maxCellWidth = Math.max(maxCellWidth, barSize.getWidth());
                    maxCellHeight = Math.max(maxCellHeight, barSize.getHeight());
                    cellCache.put(series, barSize);
                }
            }
        }
        // the packed size keeps a float in its low 32 bits; the text may take a third of it
        float maxTextWidth = Float.intBitsToFloat((int)context.getEncodedSize()) / 3;
        // Number of series in earlier groups, which is the index where the current group's rows
        // begin.
        int prevSeriesCount = 0;
        for (ChartBase _group : chart.getNonEmptyGroups())
        {
            ChartBase group = _group;
            // A stacked group counts indices down from its last series, so with three series it
            // passes base+2, base+1, base+0; other groups pass base+0, base+1, base+2.
            int insertPosition = _group.hasValidStacking() ? _group.getSeriesCollection().getCount() - 1 : 0;
            for (ChartSeries series : group.getSeriesCollection())
            {
                // Without legend keys, each name is laid out with no key buffer.
                ShapeResizer buffer = chart.getPlotArea().showLegendKeys() ? (ShapeResizer)ObjectUtil.getValue(cellCache, series) : null;
                TextLineLayout seriesText = TextLineLayout.create(
                        series.getName(),
                        new RenderContext5(
                            chart.getPlotArea().getTextProperties(),
                            new ShapeProperties10(),
                            context.getStyle().getParagraphFormat().getLineSpacing(),
                            context.getStyle().getParagraphFormat().getNameAlignment(),
                            context.getStyle().getVerticalAlignment(),
                            maxTextWidth),
                        buffer,
                        spacing,
                        context);

                seriesText.layout(maxCellWidth, maxCellHeight, spacing * .45f, 0, context);

                ChartSeriesLayout seriesBar = ChartSeriesLayout.create(this, series, seriesText, prevSeriesCount + insertPosition);
                if (group.hasValidStacking())
                {
                    // Inserting at the group's start pushes earlier rows down: A, B, C become C,
                    // B, A, and C gets base+0, so each index matches its position.
                    seriesBars.add(prevSeriesCount, seriesBar);
                    insertPosition--;
                }
                else
                {
                    // Appending keeps the position equal to prevSeriesCount + insertPosition,
                    // matching the index passed to create.
                    ListUtil.add(seriesBars, seriesBar);
                    insertPosition++;
                }
                // The end position is packed, so its low 32 bits are reinterpreted as a float
                // before padding is added.
                maxExtent = Math.max(maxExtent, Float.intBitsToFloat((int)seriesText.getEndPosition()) + context.getStyle().cellPadding);
            }
            prevSeriesCount += group.getSeriesCollection().getCount();
        }
    }

    /**
     * stackPosition and stackOffset are added to here, not reset, and bandWidth is stored for
     * createGroup.
     */
    final void layoutAxis(boolean left, float axisStartPos, float axisSpan) throws Exception
    {
        // A context level of 2 keeps axisSpan as the base length and, in computeStart, the given
        // start position.
        boolean isFakeAxis = context.getLevel() == 2;
        // When left is false, the between-categories start is always used.
        boolean betweenCategories = axis.isBetweenCategories() || !left;
        float bandBaseLength, bandBaseStart;
        if (isRotated)
        {
            // With zero base values, the band is the full plot width per value, e.g. width 1200
            // and 4 numeric values gives 300.
            bandBaseLength = 0;
            bandBaseStart = 0;
        }
        else
        {
            bandBaseLength = !left && !isFakeAxis ? (76200) : axisSpan;
            bandBaseStart = computeStart(betweenCategories, left, axisStartPos);
        }

        bandWidth = computeBandWidth(bandBaseLength, bandBaseStart);
        layoutStacks(bandWidth);
        layoutBars(bandWidth);
    }

    private void layoutStacks(float areaWidth) throws Exception
    {
        int stackCount = 1;
        // Uses the largest element count among the values, but at least 1; counts 2 and 3 give
        // three stack rows.
        for (CellValue value : getValues())
            stackCount = Math.max(stackCount, value.getCount());

        for (int i = 0; i < stackCount; i++)
        {
            // Row i takes the i-th element of every axis value.
            CellValue[] stackValues = new CellValue[getValues().length];
            for (int j = 0; j < stackValues.length; j++)
                stackValues[j] = getValues()[j].getElement(i);

            ChartSeriesLayout stackBar = ChartSeriesLayout.createEmpty(this, i);
            stackBar.addValues(areaWidth, stackValues, axis.getReverseOrder());
            stackPosition += stackBar.getHeight() + 2 * (spacing / 4);
            ListUtil.add(stackBars, stackBar);
        }
        stackPosition -= 2 * (spacing / 4);
        // Moves the series start below the stack block by one gap.
        stackOffset += getNextOffset();
    }

    private void layoutBars(float areaWidth) throws Exception
    {
        for (ChartSeriesLayout seriesBar : seriesBars)
        {
            seriesBar.addValues(areaWidth, getValues(), axis.getReverseOrder());
            stackOffset += seriesBar.getHeight() + 2 * (spacing / 4);
        }
    }

    final EmptyRenderResult createGroup(float offset, float axisWidth, float tickLength, boolean reflected, float tickMark) throws Exception
    {
        // A rotated axis recomputes the band width from the given offset and width; otherwise the
        // value stored by layoutAxis is used.
        float barBaseWidth = isRotated ? computeBandWidth(offset, axisWidth) : bandWidth;
        EmptyRenderResult groupLayout = new EmptyRenderResult();
        addBarShapes(barBaseWidth, groupLayout);
        addSeriesBars(barBaseWidth, groupLayout);
        // computeOffset receives reflected, tickLength and tickMark as its left, axisBegin and
        // tickWidth parameters.
        float y = computeOffset(reflected, tickLength, tickMark);

        float x;
        // Reflected or rotated groups shift left so the label column ends at offset.
        if (reflected || isRotated)
            x = offset - maxExtent;
        else
            x = 76200;
        groupLayout.setTransform(new Transform3());
        groupLayout.getTransform().translate(x, y, 0);
        return groupLayout;
    }

    /**
     * Returns plot height minus y, so y is measured up from the plot bottom; not rotated, with
     * left true and not between categories, y is just stackOffset.
     */
    private float computeOffset(boolean left, float axisBegin, float tickWidth) throws Exception
    {
        float offset = plotArea.getHeight();
        float xOffset = ObjectUtil.pointsToEmu(1.0);
        float y;
        if (isRotated)
            y = left ? axisBegin : -(tickWidth + xOffset);
        else
            y = stackOffset + (left && !axis.isBetweenCategories() ? 0 : 76200 - xOffset) + (left ? 0 : xOffset);
        return offset - y;
    }

    private float computeStart(boolean betweenCategories, boolean left, float startPos)
    {
        float n = ObjectUtil.pixelsToEmu(10) + (left ? 0 : (76200));
        // When between categories and not at level 2, the start is derived from the plot's right
        // edge, the width packed in the low 32 bits of the encoded size, the context spacing and
        // n.
        return betweenCategories && context.getLevel() != 2 ? plotArea.getRight() - Float.intBitsToFloat((int)context.getEncodedSize()) + context.getSpacing() + n : startPos;
    }

    /**
     * Stack rows go one below another with a gap, then one set of cell borders spans the whole
     * stack block with height stackPosition.
     */
    private void addBarShapes(float maxValue, EmptyRenderResult groupLayout) throws Exception
    {
        float offset = 0;
        EmptyRenderResult barsLayout = new EmptyRenderResult();
        for (ChartSeriesLayout stackBar : stackBars)
        {
            EmptyRenderResult barShapes = stackBar.arrange(maxValue, maxExtent);
            barShapes.setTransform(new Transform3());
            barShapes.getTransform().translate(0, offset, 0);
            groupLayout.addChild(barShapes);
            offset += stackBar.getHeight() + 2 * (spacing / 4);
        }
        // Bar index 0 makes these cells count as the top row for border choice.
        addCellRects(maxValue, stackPosition, 0, barsLayout);
        groupLayout.addChild(barsLayout);
    }

    private void addSeriesBars(float maxValue, EmptyRenderResult groupLayout) throws Exception
    {
        // Series rows start one gap below the stack block.
        float offset = getNextOffset();
        for (ChartSeriesLayout seriesBar : seriesBars)
        {
            EmptyRenderResult seriesLayout = seriesBar.arrange(maxValue, maxExtent);

            // The label cell gets cell index 0 of a count of 1, so it is both the leftmost and the
            // rightmost cell.
            addBorders(new RectF(0, 0, maxExtent, seriesBar.getHeight() + 2 * (spacing / 4)), seriesBar.getIndex(), 0, 1, seriesLayout);
            addCellRects(maxValue, seriesBar.getHeight(), seriesBar.getIndex(), seriesLayout);
            seriesLayout.setTransform(new Transform3());
            seriesLayout.getTransform().translate(0, offset, 0);
            groupLayout.addChild(seriesLayout);
            offset += seriesBar.getHeight() + 2 * (spacing / 4);
        }
    }

    /**
     * A null value gives a default shape; the layout width is the larger of maxWidth less 2 pixels
     * and the measured text width.
     */
    final ShapeLayout4 createLabel(float maxWidth, CellValue value) throws Exception
    {
        if (value == null)
            return ShapeLayout4.createDefault();
        String text = formatLabel(maxWidth, value);
        // Type-2 values without a custom format are measured as one line; the rest are measured
        // wrapped within maxWidth.
        float textWidth = value.getValueType() == 2 && !value.hasCustomFormat()
                ? ChartCalculator.measureText(text, chart.getPlotArea().getTextProperties(), context)
                : MergeUtil.measureWrappedText(text, chart.getPlotArea().getTextProperties(), context, maxWidth);
        maxWidth = Math.max(maxWidth - ObjectUtil.pixelsToEmu(2), textWidth);
        LabelLines labelLines = ChartCalculator.splitLines(text);
        return ShapeLayout4.layoutBasic(labelLines, new RenderContext5(
            chart.getPlotArea().getTextProperties(),
            chart.getPlotArea().getShapeProperties(),
            context.getStyle().getParagraphFormat().getLineSpacing(),
            context.getStyle().getParagraphFormat().getValueAlignment(),
            context.getStyle().getVerticalAlignment(),
            maxWidth),
            context, false);
    }

    /**
     * Only type-2 values with a general format code are shortened; other values return their
     * stored string unchanged.
     */
    private String formatLabel(float maxTextWidth, CellValue value) throws Exception
    {
        int digitCount;
        String newText = value.getStringValue();
        if (value.getValueType() == 2)
        {
            FormattedNumber numericValue = (FormattedNumber)value;
            if (NumberFormatUtils.isGeneralFormat(numericValue.getFormatCode()))
            {
                // drop digits until the number fits
                digitCount = 9;
                // Each pass reformats with 9, 8, …, 0 digits while the text is wider than
                // maxTextWidth, so at most ten reformats happen and the last may still be too
                // wide.
                for (float currentTextWidth = ChartCalculator.measureTextWidth(newText, chart.getPlotArea().getTextProperties(), context);
                        currentTextWidth > maxTextWidth && digitCount >= 0;
                        digitCount--, currentTextWidth = ChartCalculator.measureTextWidth(newText, chart.getPlotArea().getTextProperties(), context))
                    newText = NumberParser.format(numericValue.getValue(), digitCount);
            }
        }
        return newText;
    }

    final float getHeight()
    {
        return stackOffset;
    }

    /**
     * Serves as a lower bound for the axis width in computeBandWidth when the axis is not rotated.
     */
    final float getAvailableWidth()
    {
        return maxExtent - context.getOffsetX();
    }

    private static int countNumericValues(CellValue[] values)
    {
        int n = 0;
        for (int i = 0; i < values.length; i++)
            if (values[i].getValueType() != 0)
                n++;
        return n;
    }

    /**
     * For example, plot width 1000, axisWidth 200 (raised to getAvailableWidth if that is larger),
     * next width 100 and 3 numeric values give 700 / 3 ≈ 233.3.
     */
    private float computeBandWidth(float axisWidth, float nextAxisWidth)
    {
        float plotHeight = plotArea.getWidth();
        if (!isRotated)
            axisWidth = Math.max(axisWidth, getAvailableWidth());
        return (plotHeight - (axisWidth + nextAxisWidth)) / numericCount;
    }

    /**
     * Adds one cell per value whose type is not 0, left to right from maxExtent; cellIndex counts
     * only those cells so the last one matches numericCount - 1.
     */
    private void addCellRects(float cellWidth, float cellHeight, int barIndex, EmptyRenderResult layout) throws Exception
    {
        int cellIndex = 0;
        float offset = maxExtent;
        for (int j = 0; j < getValues().length; j++)
        {
            if (getValues()[j].getValueType() != 0)
            {
                addBorders(new RectF(offset, 0, cellWidth, cellHeight + 2 * (spacing / 4)), barIndex, cellIndex, numericCount, layout);
                offset += cellWidth;
                cellIndex++;
            }
        }
    }

    private float getNextOffset()
    {
        return stackPosition + 2 * (spacing / 4);
    }

    private CellValue[] getValues() throws Exception
    {
        return axis.getAxisSettings().getValues();
    }

    /**
     * Inner cells draw only their left and top edges when vertical or horizontal borders are on,
     * and outer right and bottom edges come only from the outline, so shared edges are never drawn
     * twice.
     */
    private void addBorders(RectF rect, int barIndex, int cellIndex, int barCount, EmptyRenderResult shapes) throws Exception {
        boolean topBar = barIndex == 0;
        // The bottom row is found from the series row count, so the stack block, drawn as bar 0,
        // is a bottom row only when there is at most one series row.
        boolean bottomBar = barIndex == seriesBars.size() - 1;
        boolean leftCell = cellIndex == 0;
        boolean rightCell = cellIndex == barCount - 1;

        boolean drawLeft = (chart.getPlotArea().hasOutline() && leftCell) || (chart.getPlotArea().hasVerticalBorders() && !leftCell);
        boolean drawRight = chart.getPlotArea().hasOutline() && rightCell;
        boolean drawTop = (chart.getPlotArea().hasOutline() && topBar) || (chart.getPlotArea().hasHorizontalBorders() && !topBar);
        boolean drawBottom = chart.getPlotArea().hasOutline() && bottomBar;

        // Each endpoint's x and y are packed into one long.
        if (drawLeft)
            addLine(FloatBits.pack(rect.getLeft(), rect.getBottom()), FloatBits.pack(rect.getLeft(), rect.getTop()), shapes);
        if (drawRight)
            addLine(FloatBits.pack(rect.getRight(), rect.getBottom()), FloatBits.pack(rect.getRight(), rect.getTop()), shapes);
        if (drawTop)
            addLine(FloatBits.pack(rect.getLeft(), rect.getTop()), FloatBits.pack(rect.getRight(), rect.getTop()), shapes);
        if (drawBottom)
            addLine(FloatBits.pack(rect.getLeft(), rect.getBottom()), FloatBits.pack(rect.getRight(), rect.getBottom()), shapes);
    }

    private void addLine(long p1, long p2, EmptyRenderResult shapes) throws Exception
    {
        ShapeItem2 _shape = ShapeItem2.createLine(p1, p2);
        // The stroke combines the plot area's shape properties with the style's border color.
        _shape.setStroke(ChartCalculator.createStroke(chart.getPlotArea().getShapeProperties(), context.getStyle().getBorderColor(), 0));
        shapes.addChild(_shape);
    }
}
