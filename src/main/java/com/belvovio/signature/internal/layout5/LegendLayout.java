/*
 * Lays out a chart legend from the legend model and the owning chart's series, then places it in
 * the current render cell. The constructor does the whole layout: it measures text and symbol
 * sizes, hands itself to every chart through applyToLayout and renderPoint, collects
 * TextLineLayout entries added through addEntry, groups them into LegendColumn objects, stacks
 * those groups and appends the border. The fields maxHeight, contentHeight, columns, entries and
 * order are shared state written during layout and read by the later placement. addTo must come
 * after construction, and it adds the position transform only once.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.ArrayList;

/**
 * Manages the layout and rendering of chart legends.
 */
final class LegendLayout {

    /**
     * Total size computed by measureLegend from row count, line height and per-column weights;
     * exposed through getRequiredSize.
     */
    private float requiredSize;
    /**
     * Widest text measure over the default style and every non-null model entry, hidden ones
     * included.
     */
    private float maxTextWidth;
    /**
     * Horizontal extent of the legend box, used as the box width by placeLegendItems and
     * getLegendBounds; in a wrap layout it is overwritten with the plot-area width.
     */
    private float maxHeight;
    /**
     * Vertical extent of the stacked groups; used to centre or bottom-align the legend and as the
     * height of its bounds.
     */
    private float contentHeight;
    /**
     * Only stored here and returned by isInverted; no layout step reads it.
     */
    private boolean inverted;
    private RectF plotArea;
    /**
     * Index of the next model entry; it advances on every addEntry call, hidden entries included,
     * so the i-th call always reads model entry i.
     */
    private int entryIndex;
    private ChartLegend legend;
    /**
     * Largest entry-width measure over the default and per-entry styles; bounds each entry's
     * layout and sets the spacing subtracted in arrangeColumns.
     */
    private float maxEntryWidth;

    /**
     * Permutation of indices into entries. getEntry reads through it, so reversing stacked runs
     * changes the display order without moving the list items.
     */
    private int[] order;

    // Tracks the maximum sizes of all labels added via addEntry().
    private float maxLabelWidth = 0;
    private float maxLabelHeight = 0;

    /**
     * Guards placeLegendItems so the position transform is added to legendElements only once.
     */
    private boolean laidOut = false;

    private float maxSymbolSize;
    /**
     * Entries per LegendColumn group, decided in layoutColumns; measureLegend declares a local of
     * the same name and does not touch this field.
     */
    private int columnCount = 1;
    private EmptyRenderResult legendElements;
    private EmptyRenderResult entryElements;
    private RenderContext4 chartContext;
    private ArrayList<TextLineLayout> entries = new ArrayList<>();
    private ArrayList<LegendColumn> columns = new ArrayList<>();

    /**
     * Creates an instance of LegendLayout.
     *
     * @param chartShape   The parent shape containing the chart legend.
     * @param metrics   The render context for chart calculations.
     * @param entryPlotArea The area available for the chart plot.
     * @throws Exception If an error occurs during layout.
     */
    LegendLayout(Shape2 chartShape, RenderContext4 metrics, RectF entryPlotArea) throws Exception {
        // The legend may be null; then layoutLegend returns at once and addTo adds nothing.
        legend = chartShape.getParent().getLegend();
        chartContext = metrics;
        legendElements = new EmptyRenderResult();
        entryElements = new EmptyRenderResult();

        // 1. Calculate the plot area available to the legend.
        plotArea = ChartCalculator.calculatePlotArea(entryPlotArea, getLayoutOptions(), chartContext);

        // 2. Read the inversion flag from the owning chart.
        inverted = chartShape.getParent().getOwner().isSingleSeries();

        // 3. Measure maximum text and symbol sizes for layout calculations.
        maxTextWidth = TableUtil.measureWidth(getDefaultTextStyle(), chartContext);
        maxEntryWidth = ChartCalculator.measureEntryWidth(getDefaultTextStyle(), chartContext);
        maxSymbolSize = ChartCalculator.measureSymbolSize(getDefaultTextStyle(), chartContext);

        // Every non-null entry raises the maxima here, even one that addEntry later skips as
        // hidden.
        if (legend != null) {
            for (ChartLegendEntry entry : legend.getLegendEntries().getItems()) {
                if (entry != null) {
                    maxTextWidth = Math.max(maxTextWidth, TableUtil.measureWidth(entry.ensureItemTxPr(), chartContext));
                    maxEntryWidth = Math.max(maxEntryWidth, ChartCalculator.measureEntryWidth(entry.ensureItemTxPr(), chartContext));
                    maxSymbolSize = Math.max(maxSymbolSize, ChartCalculator.measureSymbolSize(entry.ensureItemTxPr(), chartContext));
                }
            }
        }

        // 4. Perform the actual layout of the legend entries and background.
        layoutLegend(chartShape);
    }

    /**
     * Adds the legend's rendered elements to the current cell in the chart context.
     */
    final void addTo() {
        // Both checks run before placement, so a missing legend or position 0 leaves the cell
        // unchanged.
        if (legend == null) return;
        if (legend.getPosition() == 0) {
            // Legend position not set: nothing to place.
            return;
        }
        // Position the legend entries based on their layout and position.
        placeLegendItems();
        // Add the legend's visual elements to the current cell for rendering.
        if (legendElements.getCount() > 0) {
            chartContext.getCurrentCell().add(legendElements);
        }
    }


    /**
     * Adds a legend entry with the given size and text.
     *
     * @param symbolSize The size of the symbol for the legend entry.
     * @param labelText The text for the legend entry.
     * @throws Exception If an error occurs during text rendering.
     */
    final void addEntry(ShapeResizer symbolSize, String labelText) throws Exception {
        // Delegates with no series, so the entry takes no part in the stacked-run reversal.
        addEntry(symbolSize, labelText, null);
    }

    /**
     * Adds a legend entry with the given size, text, and associated chart base.
     *
     * @param symbolSize The size of the symbol for the legend entry.
     * @param labelText The text for the legend entry.
     * @param chartSeries The chart base associated with this legend entry, or null.
     * @throws Exception If an error occurs during text rendering.
     */
    final void addEntry(ShapeResizer symbolSize, String labelText, ChartBase chartSeries) throws Exception {
        // Retrieve the entry from the legend model; hidden entries are skipped.
        ChartLegendEntry entry = legend.getEntry(entryIndex);
        // Incremented before the hidden check so skipped entries still consume their model index.
        entryIndex++;

        if (entry != null && entry.isHidden()) {
            return;
        }

        // The maxima updated below are read only later in layoutEntries, after all entries exist,
        // so updating them after this entry is created does not change its layout.
        addEntryItem(entry != null ? entry.ensureItemTxPr() : getDefaultTextStyle(),
                labelText, symbolSize, chartSeries);

        // Update the tracked maximum label sizes.
        maxLabelWidth = Math.max(maxLabelWidth, symbolSize.getWidth());
        maxLabelHeight = Math.max(maxLabelHeight, symbolSize.getHeight());
    }


    /**
     * Adds one Transform3 and sets its translation from the position code; any code outside the
     * five cases leaves the transform at its default position.
     */
    private void placeLegendItems() {
        //Calculate placement of legend entries
        if (laidOut) {
            return;
        }

        legendElements.add(new Transform3());
        // Explicit layout options pin the legend to the plot area's top-left corner, whatever the
        // position code.
        if (hasLayoutOptions()) {
            legendElements.last().setPosition(plotArea.getLeft(), plotArea.getTop(), 0);
        } else {
            switch (getPosition()) {
                case 5:
                {
                    // Right-aligned with a 0.3-line-spacing gap and top-aligned; for example, left
                    // 10, width 200, spacing 10 and maxHeight 60 give x = 10 + 200 - 3 - 60 = 147.
                    legendElements.last().setPosition(plotArea.getLeft() + plotArea.getWidth() - getSpacing() * 0.3F - maxHeight, plotArea.getTop(), 0);
                    break;
                }
                case 3:
                {
                    // Same x as case 5, but vertically centred using contentHeight.
                    legendElements.last().setPosition(plotArea.getLeft() + plotArea.getWidth() - getSpacing() * 0.3F - maxHeight, plotArea.getTop() + (plotArea.getHeight() - contentHeight) / 2.0F, 0);
                    break;
                }
                case 4:
                {
                    // Horizontally centred and top-aligned; with left 10, width 200 and maxHeight
                    // 60, x = 10 + 70 = 80.
                    legendElements.last().setPosition(plotArea.getLeft() + (plotArea.getWidth() - maxHeight) / 2.0F, plotArea.getTop(), 0);
                    break;
                }
                case 2:
                {
                    // Left-aligned with a 0.3-line-spacing inset and vertically centred.
                    legendElements.last().setPosition(plotArea.getLeft() + getSpacing() * 0.3F, plotArea.getTop() + (plotArea.getHeight() - contentHeight) / 2.0F, 0);
                    break;
                }
                case 1:
                {
                    // Horizontally centred and bottom-aligned, so its top lies contentHeight above
                    // the plot area's bottom edge.
                    legendElements.last().setPosition(plotArea.getLeft() + (plotArea.getWidth() - maxHeight) / 2.0F, plotArea.getTop() + plotArea.getHeight() - contentHeight, 0);
                    break;
                }
            }
        }

        laidOut = true;
    }

    /**
     * The steps depend on each other. Entries must exist before measuring. measureLegend builds
     * the unwrapped groups. The second layoutColumns call rebuilds them only for a wrap layout.
     * arrangeColumns needs the groups. The border goes last so it precedes the entries in
     * legendElements.
     */
    private void layoutLegend(Shape2 chartShape) throws Exception {
        if (legend == null) {
            return;
        }

        layoutEntries(chartShape);
        measureLegend();
        layoutColumns(true);
        arrangeColumns();
        placeLegendBorder();
    }

    private void layoutEntries(Shape2 chartShape) throws Exception {
        // With explicit layout options, a plot area smaller than 1.8 symbol sizes in both
        // dimensions gets no entries at all.
        float minLegendSize = this.maxSymbolSize * 1.8F;

        if (hasLayoutOptions()
                && plotArea.getHeight() < minLegendSize &&
                plotArea.getWidth() < minLegendSize)
            return;

        // All charts run applyToLayout before any chart runs renderPoint.
        for (ChartBase chart : chartShape.getParent().getOwner().getCharts()) {
            chart.applyToLayout(this, chartContext);
        }
        for (ChartBase chart : chartShape.getParent().getOwner().getCharts()) {
            chart.renderPoint(this, chartContext);
        }

        float legendLeftRight = 0;
        order = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            // Every entry is laid out with the final maxima, which are known only after both chart
            // passes.
            entries.get(i).layout(maxLabelWidth, maxLabelHeight, 0, maxEntryWidth, chartContext);
            // The entry's end position is narrowed to int and its bits are read as a float; this
            // is its width measure here and in computeColumnWidths.
            legendLeftRight = Math.max(legendLeftRight, Float.intBitsToFloat((int) entries.get(i).getEndPosition()));
            order[i] = i;
        }

        // Handle stacked data in a column.
        if (entries.size() > 0) {
            reverseOrderedRuns(legendLeftRight);
        }
    }

    /**
     * For positions 1 and 4 only, and only when the widest entry reaches 45% of the encoded size,
     * each run of consecutive entries sharing one stacked ChartBase is reversed. For example,
     * series A, A, A (stacked) followed by B turns order [0,1,2,3] into [2,1,0,3].
     */
    private void reverseOrderedRuns(float legendWidth) {
        if (!isVerticalPosition()) {
            return;
        }

        float legendSpace = Float.intBitsToFloat((int) chartContext.getEncodedSize()) * 0.45f;
        if (legendWidth < legendSpace) {
            return;
        }

        ChartBase prevBase = getEntry(0).getExtraInfo();
        int startStack = -1;
        int endStack = -1;
        for (int i = 0; i < entries.size(); i++) {
            ChartBase curBase = getEntry(i).getExtraInfo();
            // A change of series closes the open run; the last entry closes any run still open
            // below.
            if (curBase != prevBase && startStack != -1) {
                reverseRange(startStack, endStack);
                startStack = -1;
                endStack = -1;
            }
            if (curBase != null && curBase.hasValidStacking()) {
                startStack = startStack == -1 ? i : startStack;
                endStack = i;
            }
            if (i == (entries.size() - 1) && startStack != -1) {
                reverseRange(startStack, endStack);
            }
            prevBase = curBase;
        }
    }

    /**
     * Swaps inclusive ends inward; start equal to end or greater than end changes nothing.
     */
    private void reverseRange(int start, int end) {
        int s = start;
        int e = end;
        while (s < e) {
            int stack = this.order[s];
            this.order[s] = this.order[e];
            this.order[e] = stack;
            s++;
            e--;
        }
    }

    /**
     * An unwrapped layout is built once, so the second call from layoutLegend returns here. A wrap
     * layout is always rebuilt.
     */
    private void layoutColumns(boolean prepWrappedLayout) {
        if (!isWrapLayout() && columns.size() > 0) {
            return;
        }

        boolean isWrappedLayout = isWrapLayout() && prepWrappedLayout;
        columns.clear();
        // Single-column mode puts one entry in each group; otherwise it starts with every entry in
        // one group and shrinks below.
        columnCount = isSingleColumn() ? 1 : entries.size();

        float horizontalSpacing = isWrappedLayout ? getSpacing() * 0.55F : maxSymbolSize / 4.4F;

        if (columnCount == 1 && !isWrappedLayout) {
            horizontalSpacing = Math.max(getSpacing() * 1.1F, maxSymbolSize * 0.3F);
        }

        float[] columnWidths = computeColumnWidths();
        // The unwrapped width reads the encoded size's bits as a float, takes 90% and subtracts
        // 0.4 line spacings.
        float availableWidth = isWrappedLayout
                ? plotArea.getWidth()
                : Float.intBitsToFloat((int) chartContext.getEncodedSize()) * 0.9F - getSpacing() * 0.4F;
        float columnWidthSum = 0;

        if (!isSingleColumn()) {
            columnWidthSum = sumColumnWidths(columnWidths, horizontalSpacing, isWrappedLayout);
            //Iteratively reduce the number of columns to make this fit.
            while (columnWidthSum > availableWidth && columnCount > 1) {
                // Drops one entry per group until the summed widths fit or one remains.
                columnCount--;
                columnWidthSum = sumColumnWidths(computeColumnWidths(), horizontalSpacing, isWrappedLayout);
            }
            // balance columns
            int desiredRows = (int) Math.ceil((double) entries.size() / columnCount);
            // Rebalances the rows; for example, 7 entries at count 5 give ceil(7/5) = 2 rows, then
            // ceil(7/2) = 4 entries per group, so the groups hold 4 and 3.
            columnCount = (int) Math.ceil((double) entries.size() / desiredRows);
            columnWidths = computeColumnWidths();
            columnWidthSum = sumColumnWidths(columnWidths, horizontalSpacing, isWrappedLayout);
        }

        // Compute total width taken by separation between columns
        float horizontalColumnSpacing = computeColumnGap(isWrappedLayout, columnWidthSum, availableWidth);
        placeColumns(columnWidths, horizontalColumnSpacing, horizontalSpacing, isWrappedLayout);
    }

    /**
     * Splits entries, read through order, into consecutive groups of columnWidths.length. Each
     * entry is stored with a packed size of its column width plus gap and its own unpacked end
     * position.
     */
    private void placeColumns(float[] columnWidths, float horizontalColumnSpacing, float horizontalSpacing, boolean isWrappedLayout) {
        //Place entries in the columns determined above.
        int i = 0;
        while (i < entries.size()) {
            // Stop adding columns once they no longer fit the plot height.
            if (isWrappedLayout && (plotArea.getHeight() < (maxSymbolSize * (columns.size() + 1) * 0.85223F)) && (i > 0)) {
                break;
            }

            LegendColumn cur = new LegendColumn();
            ListUtil.add(columns, cur);
            // Add distance between columns if needed.
            if (!isSingleColumn()) {
                cur.addSpacing(horizontalColumnSpacing);
            }

            //Add entries to this column.
            for (int j = 0; j < columnWidths.length && (i + j) < entries.size(); j++) {
                cur.addSpacing(horizontalSpacing);
                TextLineLayout text = getEntry(i + j);
                cur.add(text.getDrawingState(), 0,
                        BitConverter2.pack(columnWidths[j] + horizontalColumnSpacing,
                                BitConverter2.unpack(text.getEndPosition())));
            }
            // Advances by the full group size, so the last group may hold fewer entries.
            i += columnWidths.length;
        }
    }

    /**
     * Explicit layout options give an even share of the leftover plot width in a wrap layout and 0
     * otherwise. One group entry gets 0.75 line spacing. One entry per column gets the smaller of
     * 0.75 symbol size and the even leftover share. Any other count gets 0.
     */
    private float computeColumnGap(boolean isWrappedLayout, float columnWidthSum, float availableWidth) {
        float horizontalColumnSpacing;
        if (hasLayoutOptions()) {
            horizontalColumnSpacing = isWrappedLayout
                    ? (plotArea.getWidth() - columnWidthSum) / (columnCount + 1)
                    : 0;
        } else if (columnCount == 1) {
            horizontalColumnSpacing = getSpacing() * 0.75F;
        } else if (columnCount == entries.size()) {
            horizontalColumnSpacing = Math.min(maxSymbolSize * 0.75F,
                    (availableWidth - columnWidthSum) / (columnCount + 1));
        } else {
            horizontalColumnSpacing = 0;
        }
        return horizontalColumnSpacing;
    }

    private TextLineLayout getEntry(int index) {
        return entries.get(order[index]);
    }

    /**
     * With one entry per column each width is that entry's own; otherwise every column takes the
     * widest entry's width.
     */
    private float[] computeColumnWidths() {
        float[] columnWidths = new float[columnCount];
        if (columnCount == entries.size()) {
            for (int i = 0; i < entries.size(); i++) {
                columnWidths[i] = Float.intBitsToFloat((int) getEntry(i).getEndPosition());
            }
        } else {
            float max = 0;
            for (int i = 0; i < entries.size(); i++) {
                max = Math.max(max, Float.intBitsToFloat((int) getEntry(i).getEndPosition()));
            }
            for (int i = 0; i < columnCount; i++) {
                columnWidths[i] = max;
            }
        }
        return columnWidths;
    }

    /**
     * Each column adds its width plus the spacing; wrapped legends that are not in position 1 or 4
     * get half a line spacing more.
     */
    private float sumColumnWidths(float[] columnWidths, float horizontalColumnSpacing, boolean isWrappedLayout) {
        float columnWidthSum = 0;
        for (float columnWidth : columnWidths) {
            columnWidthSum += horizontalColumnSpacing + columnWidth;
        }

        // Add half a line of extra margin for wrapped, non-vertical legends.
        if (!isVerticalPosition() && isWrappedLayout) {
            columnWidthSum += chartContext.getMetrics().lineSpacing * 0.5F;
        }

        return columnWidthSum;
    }

    // Determine measurements of column content.
    private void arrangeColumns() {
        if (columns.size() == 0) {
            return;
        }

        float columnWidthMax = 0;
        float spacingHalf = maxEntryWidth / 2.0F;
        float intercolumnSpacing = chartContext.getMetrics().lineSpacing * 1.2F;

        for (LegendColumn column : columns) {
            // maxHeight takes the float bits of each packed size, while columnWidthMax takes the
            // unpacked component.
            maxHeight = Math.max(maxHeight, Float.intBitsToFloat((int) column.getPackedSize()));
            columnWidthMax = Math.max(columnWidthMax, BitConverter2.unpack(column.getPackedSize()));
        }
        float columnWidth = isSingleColumn() ?
                columnWidthMax + intercolumnSpacing :
                columnWidthMax - (columnWidthMax > maxSymbolSize ? spacingHalf * 2.0F : spacingHalf);

        int numOfColumns = computeColumnCount(columnWidth, intercolumnSpacing);

        if (isWrapLayout()) {
            // With wrapping, spacing is 0 when the plot height is below the largest group plus
            // half an entry width; otherwise the leftover height is shared among the shown groups.
            intercolumnSpacing = plotArea.getHeight() < columnWidthMax + maxEntryWidth / 2.0F
                    ? 0
                    : (plotArea.getHeight() - columnWidthMax * numOfColumns) / numOfColumns;
            maxHeight = plotArea.getWidth(); // Binding the layouter (maxHeight) to the legend's plotArea.width / height.
            contentHeight = plotArea.getHeight();
        } else {
            float columnHeight = ((columnWidthMax + intercolumnSpacing) * numOfColumns);
            // contentHeight keeps the value from computeColumnCount unless the stacked total is
            // smaller than the plot height.
            if (columnHeight < plotArea.getHeight()) {
                contentHeight = columnHeight;
            }
        }

        float offset = 0;
        for (int i = 0; i < numOfColumns; i++) {
            LegendColumn column = columns.get(i);
            float vSpace = offset + intercolumnSpacing / 2.0F; // center the column within its spacing.

            column.getElements().add(new Transform3());
            column.getElements().last().setPosition(0, vSpace, 0);

            entryElements.add(column.getElements()); // add this column's elements as one cell.
            // Each group advances by columnWidthMax plus the spacing; with 12 and 6, the y
            // positions are 3, 21, 39.
            offset = vSpace + (columnWidthMax + intercolumnSpacing / 2.0F);
        }
    }

    private int computeColumnCount(float columnWidth, float intercolumnSpacing) {
        // A zero column width divides to infinity, which becomes Integer.MAX_VALUE and is then
        // capped at the group count; a negative width falls back to 1.
        int numOfColumns = Math.max(1, (int) (getAvailableSize() / columnWidth));
        numOfColumns = Math.min(numOfColumns, columns.size());
        contentHeight = numOfColumns * columnWidth;

        if (numOfColumns >= columns.size()) {
            return numOfColumns;
        }

        // Tests whether one more group, including its spacing and unpacked size, still fits; if
        // MathUtils.fits agrees, the count and contentHeight grow to include it.
        float availSpaceRemaining = contentHeight + intercolumnSpacing + BitConverter2.unpack(columns.get(numOfColumns).getPackedSize());
        if (MathUtils.fits(getAvailableSize(), availSpaceRemaining)) {
            numOfColumns++;
            contentHeight = availSpaceRemaining;
        }

        return numOfColumns;
    }

    private void measureLegend() throws Exception {
        // Builds the unwrapped groups that this measurement and arrangeColumns rely on.
        layoutColumns(false);
        float maxColumnWidth = 0;
        for (LegendColumn column : columns) {
            maxColumnWidth = Math.max(maxColumnWidth, BitConverter2.unpack(column.getPackedSize()));
        }
        // Counts the groups that fit into a third of the encoded size plus two line spacings, at
        // least 1 and at most the group count; a zero width gives infinity and therefore the cap.
        int columnCount = Math.max((int) (
                (BitConverter2.unpack(chartContext.getEncodedSize()) / 3 + 2 * getSpacing()) /
                        maxColumnWidth), 1);
        columnCount = Math.min(columns.size(), columnCount);

        float entryHeight = ChartCalculator.measureLineHeight(getDefaultTextStyle(), chartContext);
        // Rows per column come from the widest group divided by the larger of line height and
        // symbol size, rounded up.
        float entryRowsPerColumn = (float) Math.ceil(maxColumnWidth / Math.max(entryHeight, maxSymbolSize));
        float columnSpacing = 0;

        float shapeTopBottom = ObjectUtil.getWeight(240);
        float columnGap = ObjectUtil.getWeight(90);
        float shapeRightLeft = ObjectUtil.getWeight(120);

        // The first column adds getWeight(240), the second getWeight(90), and every further column
        // getWeight(120).
        for (int i = 0; i < columnCount; ++i) {
            switch (i) {
                case 0:
                    columnSpacing += shapeTopBottom;
                    break;

                case 1:
                    columnSpacing += columnGap;
                    break;

                default:
                    columnSpacing += shapeRightLeft;
                    break;
            }
        }

        // For example, 2 columns of 3 rows at line height 10 give 2 * 3 * 0.99 * 10 = 59.4 plus
        // the two weights.
        requiredSize = columnCount * entryRowsPerColumn * 0.99F * entryHeight + columnSpacing;
    }

    private void placeLegendBorder() throws Exception {
        RectF legendSize = getLegendBounds();
        // With empty bounds neither the border nor entryElements is added, so addTo then places
        // only the position transform.
        if (legendSize.isEmpty()) {
            return;
        }

        ShapeItem2 legendBounds = ShapeItem2.fromRect(legendSize);
        ReferenceRecordAdapter styleRecord = chartContext.getMetrics().getRecordAdapter();

        RectF boundsTemp = styleRecord.getRecord().getBounds();
        // The shared style record holds the legend bounds while the border and outline are
        // computed, and is restored afterwards so other users see its previous bounds.
        styleRecord.getRecord().setBounds(legendSize);

        // Calculate the bounds and outline of the legend box.
        legendBounds.setBounds(ChartCalculator.computeBorder(legend.getFormat(), styleRecord, 0, legendBounds));
        legendBounds.setOutline(ChartCalculator.computeBounds(legend.getFormat(), styleRecord, 0));

        styleRecord.getRecord().setBounds(boundsTemp);

        if (ChartCalculator.needsBorder(legendBounds)) {
            ChartCalculator.applyBorder(legendBounds, legendElements, legend.getFormat(), styleRecord);
        }

        // Adding the entries after the border keeps them after the border in the element list.
        this.legendElements.add(entryElements); // add the elements of all the columns as one cell.
    }

    private RectF getLegendBounds() {
        RectF columnDimensions = RectF.EMPTY;
        if (hasLayoutOptions()) {
            // Explicit layout options size the box to the whole plot area from the origin.
            columnDimensions = new RectF(FloatBits.pack(0, 0), plotArea.getSize());
        } else if (columns.size() != 0) {
            // Shifts left by half the difference between the box width and the first group's float
            // size; 80 and 60 give left = -10, and no shift happens when the group is wider.
            float left = -Math.max((maxHeight - Float.intBitsToFloat((int) columns.get(0).getPackedSize())) / 2.0F, 0);
            columnDimensions = new RectF(left, 0, maxHeight, contentHeight);
        }
        return columnDimensions;
    }

    private void addEntryItem(TextProperties textStyle,
                              String entryLabel,
                              ShapeResizer symbolSize,
                              ChartBase chartSeries) throws Exception {
        // The text width left beside the symbol; the same value is passed to RenderContext5 and
        // used as the truncation limit.
        float o = getLayoutExtent() - symbolSize.getWidth();

        RenderContext5 c = new RenderContext5(
                textStyle,
                new ShapeProperties10(),
                chartContext.getMetrics().getStyleSheet().getDefaultFont(),
                chartContext.getMetrics().getStyleSheet().getDefaultSize(),
                chartContext.getMetrics().getRecordAdapter(),
                getLayoutExtent() - symbolSize.getWidth());

        String legendString = fitText(textStyle, entryLabel, o);

        TextLineLayout cur = TextLineLayout.create(legendString, c, symbolSize, maxSymbolSize, chartContext, chartSeries);
        ListUtil.add(entries, cur);
    }

    private String fitText(TextProperties ts, String entry, float o) throws Exception {
        float stringLen = ChartCalculator.measureText(entry, ts, chartContext);
        String legendString = entry;

        // The "#REF!" label is never shortened; other labels are shortened only when wider than
        // the limit.
        if (!"#REF!".equals(entry) && o < stringLen) {
            float ellipsisWidth = ChartCalculator.measureTextExtent("...", ts, chartContext);
            // Drops the last character first, then removes one more per pass while the text plus
            // ellipsis exceeds the limit. At most one character is always kept, so a one-character
            // entry that is too wide becomes just the ellipsis.
            legendString = entry.substring(0, entry.length() - 1);

            while (ChartCalculator.measureText(legendString, ts, chartContext) +
                    ellipsisWidth > o && legendString.length() > 1) {
                // Reduce the legend string until it fits within the width of the box.
                int diff = entry.length() - legendString.length() + 1;
                legendString = entry.substring(0, entry.length() - diff);
            }

            // Add an ellipsis to denote the fact that the string has been truncated.
            legendString = StringUtil.format("{0}...", legendString);
        }

        return legendString;
    }

    /**
     * Uses the entry's own text style if the model has one at this index, else the legend default.
     */
    private double getEntryFontSize(int entryIndex) {
        ChartLegendEntry entry = legend.getEntry(entryIndex);
        TextProperties ts = entry != null ? entry.ensureItemTxPr() : getDefaultTextStyle();
        return ts.getStyles().getFont().getSize();
    }

    final float getRequiredSize() {
        return requiredSize;
    }

    final float getMaxTextWidth() {
        return maxTextWidth;
    }

    final float getMaxHeight() {
        return maxHeight;
    }

    final int getPosition() {
        if (legend == null) {
            return 0;
        }

        return legend.getPosition();
    }

    final boolean getOverlay() {
        if (legend != null && legend.getOverlay()) {
            return true;
        }
        return false;
    }

    final boolean isInverted() {
        return inverted;
    }

    final RectF getPlotArea() {
        return plotArea;
    }

    /**
     * entryIndex points at the next entry to be added, so this is the font size for the upcoming
     * addEntry call.
     */
    final double getCurrentEntryFontSize() {
        return getEntryFontSize(entryIndex);
    }

    private TextProperties getDefaultTextStyle() {
        if (legend != null) {
            return legend.getTextProperties();
        }
        // Without a legend, a new default TextProperties is created on each call.
        return new TextProperties();
    }

    private ShapeBounds2 getLayoutOptions() {
        if (legend != null) {
            return legend.getShapeBounds();
        }
        return null;
    }

    private boolean hasLayoutOptions() {
        if (getLayoutOptions() != null) {
            return true;
        }
        return false;
    }

    /**
     * Wrapping requires explicit layout options that set a height or a width.
     */
    private boolean isWrapLayout() {
        return hasLayoutOptions()
                && (getLayoutOptions().hasHeight() || getLayoutOptions().hasWidth());
    }

    /**
     * Single-column mode is any unwrapped layout whose position is neither 1 nor 4.
     */
    private boolean isSingleColumn() {
        return !isWrapLayout() && !isVerticalPosition();
    }

    private boolean isVerticalPosition() {
        switch (legend.getPosition()) {
            case 1:
            case 4:
                return true;

            default:
                return false;
        }
    }

    private float getLayoutExtent() {
        if (isWrapLayout()) {
            // Wrapped entries may extend 1.7 line spacings beyond the plot width.
            return plotArea.getWidth() + getSpacing() * 1.7F;
        }

        if (isSingleColumn()) {
            // Reads the encoded size's bits as a float; for example, 300 and spacing 12 give 100 +
            // 24 = 124.
            return Float.intBitsToFloat((int) chartContext.getEncodedSize()) / 3.0F + 2.0F * getSpacing();
        }

        return plotArea.getWidth();
    }

    private float getAvailableSize() {
        // Wrapped layouts use the plot height plus 0.4 spacing. Single-column layouts use 95% of
        // the height plus two spacings. Positions 1 and 4 use a third of the height plus 8/3
        // spacings.
        return isWrapLayout()
                ? plotArea.getHeight() + getSpacing() * 0.4F
                : (isSingleColumn()
                ? 0.95F * (plotArea.getHeight() + getSpacing() * 2.0F)
                : plotArea.getHeight() / 3.0F + (getSpacing() * 8.0F / 3.0F));
    }

    private float getSpacing() {
        return chartContext.getMetrics().lineSpacing;
    }
}
